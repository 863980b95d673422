package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders (to scan further) and the image files of a known format.
 */
class ImageFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		// Folders always pass so a scan can go into them; files need a known extension.
		return file.isDirectory() || ImageFormat.fromFile(file) != ImageFormat.UNKNOWN;
	}
}
