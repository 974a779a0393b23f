/*
 * Stand-in for WebObjects' WOContext: one request, its session (created at first use, of the
 * application's session class) and the component being rendered.
 */
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOContext {
	private final WORequest request;
	private WOSession session;
	WOComponent component;

	public WOContext(WORequest request) {
		this.request = request;
	}

	public WORequest request() {
		return request;
	}

	public WOSession session() {
		if (session == null) session = WOApplication.application().createSessionForRequest(request);
		return session;
	}

	public String directActionURLForActionNamed(String actionName, NSDictionary<String, Object> queryDictionary, boolean isSecure, int port, boolean includeSessionID) {
		return "/Apps/WebObjects/" + WOApplication.application().name() + ".woa/wa/" + actionName;
	}
}
