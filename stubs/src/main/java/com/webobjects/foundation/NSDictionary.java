/*
 * Stand-in for WebObjects' NSDictionary: a map read by key, also through key-value coding.
 */
package com.webobjects.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSDictionary<K, V> extends HashMap<K, V> {
	public NSDictionary() {}

	public NSDictionary(Map<? extends K, ? extends V> map) {
		super(map);
	}

	public V objectForKey(Object key) {
		return get(key);
	}
}
