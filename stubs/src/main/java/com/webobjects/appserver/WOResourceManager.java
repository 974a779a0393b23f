/*
 * Stand-in for WebObjects' WOResourceManager. A resource is a file of the classpath, else of the
 * web server resources: the project's src/main/webserver-resources in development mode (so a new
 * Vite output is seen at once), else the bundle's Contents/WebServerResources.
 */
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSBundle;

import er.extensions.appserver.ERXApplication;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class WOResourceManager {
	/** The project folder: two levels above the working directory (the bundle). */
	public static File projectDirectory() {
		return new File(NSBundle.mainBundle().bundlePath()).getParentFile().getParentFile();
	}

	/** The project's web server resources, which Vite writes into. */
	public static File projectWebServerResources() {
		return new File(projectDirectory(), "src/main/webserver-resources");
	}

	/** The bundle's web server resources, copied there by the build. */
	public static File bundleWebServerResources() {
		return new File(NSBundle.mainBundle().bundlePath(), "Contents/WebServerResources");
	}

	private static File webServerResource(String name) {
		return new File(ERXApplication.isDevelopmentModeSafe() ? projectWebServerResources() : bundleWebServerResources(), name);
	}

	public URL pathURLForResourceNamed(String name, String frameworkName, NSArray<String> languages) {
		URL url = getClass().getClassLoader().getResource(name);
		if (url != null) return url;
		File f = webServerResource(name);
		try {
			return f.isFile() ? f.toURI().toURL() : null;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String urlForResourceNamed(String name, String frameworkName, NSArray<String> languages, WORequest request) {
		return "/Apps/WebObjects/" + WOApplication.application().name() + ".woa/_wr_/wodata=" + webServerResource(name).getAbsolutePath();
	}
}
