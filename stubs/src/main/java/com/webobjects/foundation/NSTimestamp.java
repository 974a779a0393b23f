/*
 * Stand-in for WebObjects' NSTimestamp: a point in time.
 */
package com.webobjects.foundation;

import java.sql.Timestamp;

public class NSTimestamp extends Timestamp {
	public NSTimestamp(long time) {
		super(time);
	}
}
