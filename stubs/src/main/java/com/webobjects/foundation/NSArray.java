/*
 * Stand-in for WebObjects' NSArray: an ordered list with the members that the site calls.
 */
package com.webobjects.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class NSArray<E> extends ArrayList<E> {
	public NSArray() {}

	@SafeVarargs
	public NSArray(E... objects) {
		super(Arrays.asList(objects));
	}

	public NSArray(Collection<? extends E> objects) {
		super(objects);
	}

	public static <T> NSArray<T> emptyArray() {
		return new NSArray<T>();
	}

	public E objectAtIndex(int index) {
		return get(index);
	}

	public NSArray<E> arrayByAddingObject(E object) {
		NSArray<E> result = new NSArray<E>(this);
		result.add(object);
		return result;
	}

	/** The value of the key for each element, in order. */
	public Object valueForKey(String key) {
		NSArray<Object> result = new NSArray<Object>();
		for (E e : this) result.add(NSKeyValueCodingAdditions.Utility.valueForKey(e, key));
		return result;
	}
}
