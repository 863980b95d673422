package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An entry of a checkpoint archive and its path below the group it is listed under. */
public class ZipItem {

	private final ZipEntry entry;
	private final Path relative;

	public ZipItem(ZipEntry entry, Path relative) {
		this.entry = entry;
		this.relative = relative;
	}

	public ZipEntry getEntry() {
		return entry;
	}

	public Path getRelative() {
		return relative;
	}
}
