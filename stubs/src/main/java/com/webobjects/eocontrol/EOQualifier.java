/*
 * Stand-in for WebObjects' EOQualifier: a condition evaluated in memory on a record.
 */
package com.webobjects.eocontrol;

public interface EOQualifier {
	boolean evaluateWithObject(Object object);
}
