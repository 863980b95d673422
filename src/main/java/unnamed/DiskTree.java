package unnamed;

import java.nio.file.Path;

/** A tree of tiles stored on disk under a root folder, as a map preview shows it. */
public class DiskTree {

	private final Path root;

	public DiskTree(Path root) {
		this.root = root;
	}

	public Path getRoot() {
		return root;
	}

	/** The formats the node files of a tree of that layout may have at a level: those its points fit in. */
	public static Defaults.Format[] resolve(LayoutBuilder layout, int level, Defaults.Format[] formats) {
		// Keeps the formats whose type is at least the record size: with 16 bytes, 16 and 32 stay,
		// 12 goes. None may fit.
		return java.util.Arrays.stream(formats).filter(f -> f.getType() >= layout.recordBytes())
				.toArray(Defaults.Format[]::new);
	}
}
