/*
 * Stand-in for WebObjects' WOElement: a part of a page that writes itself into a response.
 */
package com.webobjects.appserver;

public abstract class WOElement {
	public void appendToResponse(WOResponse response, WOContext context) {}
}
