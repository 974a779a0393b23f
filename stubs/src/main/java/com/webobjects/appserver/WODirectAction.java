/*
 * Stand-in for WebObjects' WODirectAction: performActionNamed("x") calls the method xAction.
 */
package com.webobjects.appserver;

import java.lang.reflect.InvocationTargetException;

public abstract class WODirectAction {
	private final WORequest request;
	private final WOContext context;

	public WODirectAction(WORequest request) {
		this.request = request;
		this.context = WOApplication.application().createContextForRequest(request);
	}

	public WORequest request() {
		return request;
	}

	public WOContext context() {
		return context;
	}

	public abstract WOActionResults defaultAction();

	public WOActionResults performActionNamed(String actionName) {
		try {
			return (WOActionResults) getClass().getMethod(actionName + "Action").invoke(this);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No action " + actionName, e);
		}
	}
}
