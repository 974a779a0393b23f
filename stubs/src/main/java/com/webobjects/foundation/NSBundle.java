/*
 * Stand-in for WebObjects' NSBundle: the main bundle is the application's working directory
 * (the Tordavan.woa folder that the build lays out).
 */
package com.webobjects.foundation;

import java.io.File;

public class NSBundle {
	private static final NSBundle MAIN = new NSBundle();

	public static NSBundle mainBundle() {
		return MAIN;
	}

	public String bundlePath() {
		return new File("").getAbsolutePath();
	}
}
