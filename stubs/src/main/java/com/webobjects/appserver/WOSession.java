/*
 * Stand-in for WebObjects' WOSession: created at first use in a request; it holds the request's
 * editing context.
 */
package com.webobjects.appserver;

import com.webobjects.eocontrol.EOEditingContext;

public class WOSession {
	private EOEditingContext defaultEditingContext;

	public EOEditingContext defaultEditingContext() {
		if (defaultEditingContext == null) defaultEditingContext = new EOEditingContext();
		return defaultEditingContext;
	}
}
