/*
 * Stand-in for WebObjects' WOResponse: status, headers and content of an HTTP answer.
 */
package com.webobjects.appserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WOResponse implements WOActionResults {
	private int status = 200;
	private final Map<String, String> headers = new LinkedHashMap<>();
	private final ByteArrayOutputStream content = new ByteArrayOutputStream();

	public WOResponse() {
		setHeader("text/html; charset=UTF-8", "content-type");
	}

	public int status() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setHeader(String value, String key) {
		headers.put(key.toLowerCase(Locale.ROOT), value);
	}

	public Map<String, String> headers() {
		return headers;
	}

	/**
	 * Always UTF-8 in this stub; WebObjects encodes with the response's content encoding.
	 */
	public void appendContentString(String s) {
		content.writeBytes(s.getBytes(StandardCharsets.UTF_8));
	}

	public void setContent(byte[] bytes) {
		content.reset();
		content.writeBytes(bytes);
	}

	public byte[] content() {
		return content.toByteArray();
	}

	public WOResponse generateResponse() {
		return this;
	}
}
