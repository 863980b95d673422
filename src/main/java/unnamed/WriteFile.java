package unnamed;

import java.io.File;
import java.net.URI;

/** A file that is written (a {@link File} made by {@link LogAndPaths}). */
public class WriteFile extends File {

	private static final long serialVersionUID = 1L;

	public WriteFile(File file) {
		// Only the path is taken from the given file.
		super(file.getPath());
	}

	public WriteFile(URI uri) {
		super(uri);
	}

	public WriteFile(File parent, String child) {
		super(parent, child);
	}

	public WriteFile(String path) {
		super(path);
	}

	public WriteFile(String parent, String child) {
		super(parent, child);
	}
}
