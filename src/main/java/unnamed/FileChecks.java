package unnamed;

import java.io.File;

/** Checks made before a file is opened. */
public final class FileChecks {

	private FileChecks() {
	}

	/** A file that is missing, hidden or unreadable is not opened. */
	public static boolean isExcluded(File file) {
		// Null counts as excluded. The checks stop at the first one that holds.
		return file == null || !file.exists() || file.isHidden() || !file.canRead();
	}
}
