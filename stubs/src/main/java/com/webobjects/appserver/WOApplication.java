/*
 * Stand-in for WebObjects' WOApplication with the routes of the web server's rewrite and of the
 * WebObjects adaptor:
 *   /                       -> defaultAction
 *   /<lang>/<id>            -> viewSectionAction, with form values lang and id
 *   /Apps/WebObjects/<name>.woa/wa/<action>           -> <action>Action of DirectAction
 *   /Apps/WebObjects/<name>.woa/_wr_/wodata=<path>    -> a file under the project's web server resources
 *   /WebObjects/<name>.woa/Contents/WebServerResources/<path> -> a file of the bundle's ones
 *   anything else           -> pageNotFoundAction
 * Any failure answers 500.
 */
package com.webobjects.appserver;

import com.webobjects.foundation.NSBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WOApplication {
	private static final Pattern SECTION = Pattern.compile("/([a-z]{3})/(\\d+)");
	private static final Logger LOG = Logger.getLogger(WOApplication.class);
	private static WOApplication application;
	private final WOResourceManager resourceManager = new WOResourceManager();

	public WOApplication() {
		application = this;
	}

	public static WOApplication application() {
		return application;
	}

	/** The bundle's folder name less .woa. */
	public String name() {
		return new File(NSBundle.mainBundle().bundlePath()).getName().replaceFirst("\\.woa$", "");
	}

	public WOResourceManager resourceManager() {
		return resourceManager;
	}

	public void didFinishLaunching() {}

	protected Class<? extends WOSession> _sessionClass() {
		return WOSession.class;
	}

	public WOSession createSessionForRequest(WORequest request) {
		try {
			return _sessionClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public WOContext createContextForRequest(WORequest request) {
		return new WOContext(request);
	}

	/**
	 * Unlike WebObjects, which hands a request to the handler named by the key after the
	 * application name and passes failures to handleException, this stub routes by matching whole
	 * paths and answers any exception with an empty 500.
	 */
	public WOResponse dispatchRequest(WORequest request) {
		try {
			String path = request.path();
			String app = "/Apps/WebObjects/" + name() + ".woa/";
			String bundle = "/WebObjects/" + name() + ".woa/Contents/WebServerResources/";
			Matcher m = SECTION.matcher(path);
			if (path.equals("/")) return perform("default", request);
			if (m.matches()) {
				request.setFormValueForKey(m.group(1), "lang");
				request.setFormValueForKey(m.group(2), "id");
				return perform("viewSection", request);
			}
			if (path.startsWith(app + "wa/")) return perform(path.substring(app.length() + 3), request);
			if (path.startsWith(app + "_wr_/wodata=")) return file(new File(path.substring(app.length() + 12)), WOResourceManager.projectWebServerResources());
			if (path.startsWith(bundle)) return file(new File(WOResourceManager.bundleWebServerResources(), path.substring(bundle.length())), WOResourceManager.bundleWebServerResources());
			return perform("pageNotFound", request);
		} catch (Exception e) {
			LOG.error("Request failed: " + request.path(), e);
			WOResponse r = new WOResponse();
			r.setStatus(500);
			return r;
		}
	}

	private WOResponse perform(String action, WORequest request) throws ReflectiveOperationException {
		Class<?> cls = Class.forName(getClass().getPackageName() + ".DirectAction");
		WODirectAction da = (WODirectAction) cls.getConstructor(WORequest.class).newInstance(request);
		return da.performActionNamed(action).generateResponse();
	}

	/** A file under root, nothing outside it. */
	private static WOResponse file(File f, File root) throws IOException {
		WOResponse r = new WOResponse();
		if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
			r.setStatus(404);
			return r;
		}
		String n = f.getName();
		String type = n.endsWith(".css") ? "text/css" : n.endsWith(".js") ? "text/javascript" : n.endsWith(".png") ? "image/png" : "application/octet-stream";
		r.setHeader(type, "content-type");
		r.setContent(Files.readAllBytes(f.toPath()));
		return r;
	}
}
