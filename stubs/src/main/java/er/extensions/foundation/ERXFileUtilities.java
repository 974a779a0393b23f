/*
 * Stand-in for Wonder's ERXFileUtilities.
 */
package er.extensions.foundation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ERXFileUtilities {
	private ERXFileUtilities() {}

	public static String stringFromFile(File f) throws IOException {
		return Files.readString(f.toPath());
	}

	public static void stringToFile(String s, File f) throws IOException {
		Files.writeString(f.toPath(), s);
	}
}
