package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads a scene file: one axis tree in the layout AxisItem.readTree reads (each axis with its child axes
 * and constraint items). The tree hangs under a root scene node.
 */
public class SceneReader {

	private final Path file;
	private final SceneNode root = new SceneNode(null, null);

	private SceneReader(Path file) {
		this.file = file;
	}

	/** Reads the file; a file that cannot be read gives an empty root (the error is logged). */
	public static SceneReader read(Path file) {
		SceneReader reader = new SceneReader(file);
		// Both streams are closed whether the read succeeds or not.
		try (InputStream in = new BufferedInputStream(Files.newInputStream(file)); DataReader input = new DataReader(in)) {
			AxisItem tree = AxisItem.readTree(input, null, null, null, null, null, null, null, false, false, false,
					file, null, null, null, null, null, null, null, null, null, null, null);
			// The whole file is one tree, added as the root's only axis.
			reader.root.getAxes().add(tree);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(file + ": " + Log.describe(e));
		}
		return reader;
	}

	public Path getFile() {
		return file;
	}

	public SceneNode root() {
		return root;
	}
}
