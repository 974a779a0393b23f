/*
 * Stand-in for XTro's page URLs: / for the site, /<lang>/<id> for a section, none for the rest.
 */
package it.xplants.xtro.extensions;

import it.xplants.xtro.XTContainer;

public final class XTHyperlink {
	private XTHyperlink() {}

	public static String containerURL(XTContainer c, String languageCode) {
		if (c.isSite()) return "/";
		return c.isSection() ? "/" + languageCode + "/" + c.idXTContainer() : null;
	}
}
