/*
 * Stand-in for WebObjects' NSMutableDictionary.
 */
package com.webobjects.foundation;

public class NSMutableDictionary<K, V> extends NSDictionary<K, V> {
	/**
	 * A null key or value is stored here; WebObjects throws.
	 */
	public void setObjectForKey(V object, K key) {
		put(key, object);
	}
}
