package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An entry of a checkpoint archive. */
public class ZipItem {

	private final ZipEntry entry;

	public ZipItem(ZipEntry entry, Path relative) {
		this.entry = entry;
	}

	/**
	 * The entry as it was given, not a copy.
	 */
	public ZipEntry getEntry() {
		return entry;
	}
}
