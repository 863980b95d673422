package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** Opens files and folders with the desktop's programs. */
public final class Browser {

	private Browser() {
	}

	/** Opens the file (or folder); false when the desktop cannot. */
	public static boolean open(File file) {
		// Checked first, so a desktop without open support returns false rather than throwing.
		if (file == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			return false;
		try {
			Desktop.getDesktop().open(file);
			return true;
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
