/*
 * Stand-in for Wonder's ERXStringUtilities.
 */
package er.extensions.foundation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ERXStringUtilities {
	private ERXStringUtilities() {}

	public static String stringFromURL(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
