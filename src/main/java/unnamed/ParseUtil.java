package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reading of settings files and numbers in them. */
public final class ParseUtil {

	private ParseUtil() {
	}

	/** The number a text holds; 0 for a blank text or one that holds no number. */
	public static Number parseNumber(String text) {
		if (text == null || text.isBlank())
			return 0;
		try {
			// Always a Double, so "3" comes back as 3.0; texts such as "NaN" or "Infinity" parse
			// as numbers too.
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Reads a settings file (key=value lines) into the map; returns its text. */
	public static String parseFile(File file, PropertyMap settings) {
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			settings.parse(text);
			return text;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			// On a read failure parse is never called, so the map stays as it was, and null is
			// returned instead of text.
			return null;
		}
	}
}
