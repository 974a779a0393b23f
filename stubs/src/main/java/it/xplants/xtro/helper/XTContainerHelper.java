/*
 * Stand-in for XTro's container helper: a container's texts and file in a language.
 */
package it.xplants.xtro.helper;

import it.xplants.xtro.XTContainer;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public final class XTContainerHelper {
	private XTContainerHelper() {}

	/** The title; plain strips its markup. */
	public static String title(XTContainer c, String languageCode, boolean plain) {
		return text(c.localized("title", languageCode), plain);
	}

	public static String subtitle(XTContainer c, String languageCode, boolean plain) {
		return text(c.localized("subtitle", languageCode), plain);
	}

	private static String text(String html, boolean plain) {
		return (html != null && plain) ? Jsoup.parse(html).text() : html;
	}

	public static boolean hasIntro(XTContainer c, String languageCode) {
		return StringUtils.isNotBlank(c.localized("intro", languageCode));
	}

	public static String theFileURL(XTContainer c, String languageCode) {
		return c.localized("file", languageCode);
	}

	/** The file's extension with its dot, as ".pdf"; null without one. */
	public static String fileExtension(XTContainer c, String languageCode) {
		String f = theFileURL(c, languageCode);
		int dot = (f != null) ? f.lastIndexOf('.') : -1;
		return (f != null && dot > f.lastIndexOf('/')) ? f.substring(dot).toLowerCase(Locale.ROOT) : null;
	}
}
