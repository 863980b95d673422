package unnamed;

import geometry.Coordinate2;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/** Puts text on the system clipboard. */
public final class ClipboardUtil {

	private ClipboardUtil() {
	}

	public static void copy(String text) {
		StringSelection contents = new StringSelection(text);
		// No owner is passed, so nothing is told when other content replaces this text.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
	}

	/** Copies the coordinate as the row text it is shown with. */
	public static void copy(Coordinate2 coordinate) {
		// The same text the row shows.
		copy(RowFormatter.format(coordinate));
	}
}
