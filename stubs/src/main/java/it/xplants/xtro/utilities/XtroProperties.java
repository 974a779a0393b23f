/*
 * Stand-in for XTro's settings, read from system properties.
 */
package it.xplants.xtro.utilities;

public final class XtroProperties {
	private XtroProperties() {}

	public static boolean useCdn() {
		return Boolean.getBoolean("it.xtro.useCdn");
	}

	public static String cdnProtocol() {
		return System.getProperty("it.xtro.cdnProtocol", "");
	}

	public static String cdnHost() {
		return System.getProperty("it.xtro.cdnHost", "");
	}
}
