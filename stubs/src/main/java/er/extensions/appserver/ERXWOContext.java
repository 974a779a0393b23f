/*
 * Stand-in for Wonder's ERXWOContext: the current request's context and its dictionary.
 */
package er.extensions.appserver;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORequest;
import com.webobjects.foundation.NSMutableDictionary;

public class ERXWOContext extends WOContext {
	private static final ThreadLocal<ERXWOContext> CURRENT = new ThreadLocal<>();
	private final NSMutableDictionary<String, Object> dictionary = new NSMutableDictionary<>();

	public ERXWOContext(WORequest request) {
		super(request);
		CURRENT.set(this);
	}

	public static ERXWOContext currentContext() {
		return CURRENT.get();
	}

	/**
	 * Throws with no context on this thread; Wonder creates the dictionary.
	 */
	public static NSMutableDictionary<String, Object> contextDictionary() {
		return CURRENT.get().dictionary;
	}
}
