/*
 * Out of development mode, with the CDN on: the asset tags of the Vite bundle and the logo URLs
 * carry the CDN prefix, and the server serves the bundle that the build copied. Needs
 * npm run build before the Maven build, as the README's test command does.
 */
package it.tordavan;

import static it.tordavan.Site.get;
import static it.tordavan.Site.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProductionTest {
	private static final String BUNDLE = "/WebObjects/Tordavan.woa/Contents/WebServerResources/bundle/";

	@BeforeAll
	static void start() throws Exception {
		Site.start("-er.extensions.ERXApplication.developmentMode", "false",
				"-it.xtro.useCdn", "true", "-it.xtro.cdnProtocol", "https://", "-it.xtro.cdnHost", "cdn.tordavan.example");
	}

	@Test
	void bundleAssetTagsAndLogosCarryTheCdnPrefix() {
		String home = page("/");
		String head = home.substring(0, home.indexOf("</head>"));
		String cdn = Pattern.quote("https://cdn.tordavan.example" + BUNDLE);
		Matcher css = Pattern.compile("<link rel=\"stylesheet\" crossorigin href=\"" + cdn + "(assets/[^\"]+\\.css)\">").matcher(head);
		Matcher js = Pattern.compile("<script type=\"module\" crossorigin src=\"" + cdn + "(assets/[^\"]+\\.js)\"></script>").matcher(head);
		assertTrue(css.find() && js.find(), head);
		assertTrue(home.contains("<img src=\"https://cdn.tordavan.example" + BUNDLE + "img/logo.png\""));
		assertTrue(home.contains("<img src=\"https://cdn.tordavan.example" + BUNDLE + "img/logo-white.png\""));
		assertEquals(200, get(BUNDLE + css.group(1)).statusCode());
		assertEquals(200, get(BUNDLE + js.group(1)).statusCode());
		assertEquals(200, get(BUNDLE + "img/logo.png").statusCode());
	}
}
