/*
 * Stand-in for WebObjects' WOActionResults: what a direct action answers with.
 */
package com.webobjects.appserver;

public interface WOActionResults {
	WOResponse generateResponse();
}
