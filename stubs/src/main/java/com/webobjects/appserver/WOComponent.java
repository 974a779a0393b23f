/*
 * Stand-in for WebObjects' WOComponent: renders its template <Name>.wo/<Name>.html from the
 * classpath (see WOTemplate), reads and sets its keys by key-value coding, and knows the parent
 * component and the body of the tag that embeds it.
 */
package com.webobjects.appserver;

import com.webobjects.foundation.NSKeyValueCodingAdditions;

public class WOComponent extends WOElement implements WOActionResults {
	private final WOContext context;
	WOComponent parent;
	WOElement content;

	public WOComponent(WOContext context) {
		this.context = context;
	}

	public WOContext context() {
		return context;
	}

	public WOApplication application() {
		return WOApplication.application();
	}

	public WOSession session() {
		return context.session();
	}

	public WORequest request() {
		return context.request();
	}

	public WOComponent parent() {
		return parent;
	}

	public Object valueForKey(String key) {
		return NSKeyValueCodingAdditions.Utility.valueForKey(this, key);
	}

	public Object valueForKeyPath(String keyPath) {
		return NSKeyValueCodingAdditions.Utility.valueForKeyPath(this, keyPath);
	}

	public void takeValueForKeyPath(Object value, String keyPath) {
		NSKeyValueCodingAdditions.Utility.takeValueForKeyPath(this, value, keyPath);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		WOComponent previous = context.component;
		context.component = this;
		try {
			WOTemplate.forComponent(getClass()).appendToResponse(response, context);
		} finally {
			context.component = previous;
		}
	}

	public WOResponse generateResponse() {
		WOResponse response = new WOResponse();
		appendToResponse(response, context);
		return response;
	}
}
