package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text helpers for menu texts, titles and exported text files. */
public final class TextUtils {

	private TextUtils() {
	}

	/** The text trimmed; with html set, escaped and wrapped for a Swing label. */
	public static String format(String text, boolean html) {
		// A null text counts as empty, so the result is never null; trimming comes before
		// escaping.
		String t = text == null ? "" : text.trim();
		if (!html)
			return t;
		// The ampersand is replaced first; replaced later, it would turn the "&lt;" and "&gt;"
		// just made into "&amp;lt;" and "&amp;gt;".
		return "<html>" + t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</html>";
	}

	/** The text cut to at most max characters, the cut marked with an ellipsis. */
	public static String truncate(String text, int max) {
		if (text == null || text.length() <= max)
			return text;
		return max <= 1 ? text.substring(0, Math.max(0, max)) : text.substring(0, max - 1) + "\u2026";
	}

	/** Writes the text to the file (UTF-8); false when it cannot be written. */
	public static boolean write(String text, File file) {
		try {
			Files.write(file.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			// Only the message is logged; the caller learns of the failure just from the false
			// result.
			Log.logger.error(e.getMessage());
			return false;
		}
	}
}
