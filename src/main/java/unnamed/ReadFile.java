package unnamed;

import java.io.File;
import java.net.URI;

/** A file that is read (a {@link File} made by {@link LogAndPaths}). */
public class ReadFile extends File {

	private static final long serialVersionUID = 1L;

	public ReadFile(File file) {
		// Only the path of the given file is taken. A null file throws NullPointerException.
		super(file.getPath());
	}

	public ReadFile(URI uri) {
		super(uri);
	}

	public ReadFile(File parent, String child) {
		super(parent, child);
	}

	public ReadFile(String path) {
		super(path);
	}

	public ReadFile(String parent, String child) {
		super(parent, child);
	}
}
