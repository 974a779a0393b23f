/*
 * Stand-in for WebObjects' key-value coding. An object that implements this interface answers
 * whole key paths itself; Utility reads and sets keys on any other object: a map by key, else the
 * public method of that name, else the public field; setters are set<Key>(value), else the field.
 */
package com.webobjects.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public interface NSKeyValueCodingAdditions {
	Object valueForKeyPath(String keyPath);

	class Utility {
		private Utility() {}

		public static Object valueForKey(Object object, String key) {
			if (object == null) return null;
			if (object instanceof Map) return ((Map<?, ?>) object).get(key);
			try {
				// Only a public no-argument method named exactly as the key, then a public field,
				// is tried; WebObjects also tries getKey, isKey and underscore forms, and throws
				// UnknownKeyException instead.
				return invoke(object, object.getClass().getMethod(key));
			} catch (NoSuchMethodException e) {
				try {
					return object.getClass().getField(key).get(object);
				} catch (ReflectiveOperationException f) {
					throw new IllegalArgumentException(object.getClass().getName() + " has no key " + key);
				}
			}
		}

		public static Object valueForKeyPath(Object object, String keyPath) {
			while (!(object instanceof NSKeyValueCodingAdditions)) {
				int dot = keyPath.indexOf('.');
				if (dot < 0) return valueForKey(object, keyPath);
				object = valueForKey(object, keyPath.substring(0, dot));
				keyPath = keyPath.substring(dot + 1);
			}
			return ((NSKeyValueCodingAdditions) object).valueForKeyPath(keyPath);
		}

		public static void takeValueForKey(Object object, Object value, String key) {
			// WebObjects also tries _setKey and underscore fields before giving up.
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			for (Method m : object.getClass().getMethods()) {
				if (m.getName().equals(setter) && m.getParameterCount() == 1) {
					invoke(object, m, value);
					return;
				}
			}
			try {
				object.getClass().getField(key).set(object, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(object.getClass().getName() + " cannot set key " + key, e);
			}
		}

		public static void takeValueForKeyPath(Object object, Object value, String keyPath) {
			int dot = keyPath.lastIndexOf('.');
			if (dot >= 0) object = valueForKeyPath(object, keyPath.substring(0, dot));
			takeValueForKey(object, value, keyPath.substring(dot + 1));
		}

		private static Object invoke(Object object, Method m, Object... args) {
			try {
				return m.invoke(object, args);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
				throw new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
