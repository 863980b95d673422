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
}
