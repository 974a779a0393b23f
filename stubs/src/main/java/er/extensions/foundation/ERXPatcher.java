/*
 * Stand-in for Wonder's ERXPatcher: classes registered under a name, which templates resolve
 * before the enclosing component's package.
 */
package er.extensions.foundation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ERXPatcher {
	private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<>();

	private ERXPatcher() {}

	public static void setClassForName(Class<?> cls, String name) {
		CLASSES.put(name, cls);
	}

	public static Class<?> classForName(String name) {
		return CLASSES.get(name);
	}
}
