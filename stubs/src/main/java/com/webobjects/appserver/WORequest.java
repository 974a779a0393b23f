/*
 * Stand-in for WebObjects' WORequest: method, path, headers (any case), the remote address and
 * the form values of the query string and of a url-encoded POST body.
 */
package com.webobjects.appserver;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WORequest {
	private final String method;
	private final URI uri;
	private final Map<String, String> headers = new HashMap<>();
	private final Map<String, String> formValues = new HashMap<>();
	private final String remoteAddress;

	public WORequest(String method, String uri, Map<String, String> headers, String body, String remoteAddress) {
		this.method = method;
		this.uri = URI.create(uri);
		this.remoteAddress = remoteAddress;
		headers.forEach((k, v) -> this.headers.put(k.toLowerCase(Locale.ROOT), v));
		addFormValues(this.uri.getRawQuery());
		String type = headerForKey("content-type");
		// Only url-encoded bodies give form values here; WebObjects also parses
		// multipart/form-data.
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) addFormValues(body);
	}

	private void addFormValues(String encoded) {
		if (encoded == null || encoded.isEmpty()) return;
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			// A repeated key keeps its first value only; WebObjects keeps all of them.
			formValues.putIfAbsent(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public String method() {
		return method;
	}

	/** The decoded path, without the query. */
	public String path() {
		return uri.getPath();
	}

	public String stringFormValueForKey(String key) {
		return formValues.get(key);
	}

	public void setFormValueForKey(String value, String key) {
		formValues.put(key, value);
	}

	public String headerForKey(String key) {
		return headers.get(key.toLowerCase(Locale.ROOT));
	}

	public String remoteAddress() {
		return remoteAddress;
	}
}
