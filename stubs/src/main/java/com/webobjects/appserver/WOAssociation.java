/*
 * Stand-in for WebObjects' WOAssociation: a binding of a template. "$a.b" is a key path read and
 * set on the component; "true" and "false" are booleans; any other value is a literal string.
 */
package com.webobjects.appserver;

public class WOAssociation {
	private final String keyPath;
	private final Object value;

	public WOAssociation(String binding) {
		keyPath = binding.startsWith("$") ? binding.substring(1) : null;
		value = "true".equals(binding) || "false".equals(binding) ? Boolean.valueOf(binding) : binding;
	}

	public Object valueInComponent(WOComponent component) {
		return keyPath != null ? component.valueForKeyPath(keyPath) : value;
	}

	public void setValue(Object value, WOComponent component) {
		component.takeValueForKeyPath(value, keyPath);
	}
}
