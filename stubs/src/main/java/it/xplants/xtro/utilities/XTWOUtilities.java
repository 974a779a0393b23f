/*
 * Stand-in for XTro's request utilities.
 */
package it.xplants.xtro.utilities;

import com.webobjects.appserver.WORequest;

public final class XTWOUtilities {
	private XTWOUtilities() {}

	/** The first X-Forwarded-For entry, else the remote address. */
	public static String GetClientAddress(WORequest request) {
		String forwarded = request.headerForKey("x-forwarded-for");
		return forwarded != null ? forwarded.split(",")[0].trim() : request.remoteAddress();
	}

	public static String protocol(WORequest request) {
		return "https".equals(request.headerForKey("x-forwarded-proto")) ? "https://" : "http://";
	}

	public static String host(WORequest request) {
		return request.headerForKey("host");
	}

	/** The request's form value lang, else ita. */
	public static String languageCode(WORequest request) {
		String lang = request.stringFormValueForKey("lang");
		return lang != null ? lang : "ita";
	}
}
