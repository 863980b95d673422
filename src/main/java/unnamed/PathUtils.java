package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Checks on paths that the licence checks use. */
public final class PathUtils {
	private PathUtils() {
	}

	/** Whether the drive of a path cannot be asked for its volume (no path, no root, or the root is not there). */
	public static boolean isUnsupported(Path path) {
		// Relative paths have no root, so they always count as unsupported.
		return path == null || path.getRoot() == null || !Files.exists(path.getRoot());
	}
}
