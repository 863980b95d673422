package unnamed;

import java.nio.file.Path;

/** The files of a tiled image. */
public final class FileFiles {

	private FileFiles() {
	}

	/** The JPEG file of the tile in the row and column: prefix, the item's name and the kind, the tag, row and column. */
	public static Path tilePath(int row, int column, Path folder, String prefix, String tag, String name, Lookup2 kind) {
		String base = NameSpec.fileName(kind, name == null ? "" : name, false);
		// A null prefix, tag or name counts as empty; e.g. prefix "p", tag "T", row 2, column 3
		// give "p" + base + "T_2_3" and the JPG extension.
		return folder.resolve((prefix == null ? "" : prefix) + base + (tag == null ? "" : tag) + '_' + row + '_' + column
				+ ImageFormat.JPG.getExtension());
	}
}
