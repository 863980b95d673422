package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The node of a compilation that says in which folder its layers are. */
public class Locator implements NodeItem {

	/** The folder as written; relative ones are resolved once bound to the compilation file. */
	public static class Location {
		private final Path path;
		private Path base;

		public Location(String path) {
			// A null folder stays null and never resolves.
			this.path = path == null ? null : Paths.get(path);
		}

		/** Relative locations are taken relative to the folder of the file. */
		public void bind(Path file) {
			// Binding null unbinds. The base is the file's absolute parent, taken against the
			// working folder at the time of binding.
			base = file == null ? null : file.toAbsolutePath().getParent();
		}

		public boolean isResolved() {
			// Absolute paths need no base; relative ones resolve only after bind().
			return path != null && (path.isAbsolute() || base != null);
		}

		/** The folder; null when it is not resolved. */
		public Path toPath() {
			if (!isResolved())
				return null;
			// "layers" bound to /data/a.cmp gives /data/layers; "../x" gives /x after normalize.
			return path.isAbsolute() ? path : base.resolve(path).normalize();
		}

		@Override
		public String toString() {
			// The path as written, not resolved; "null" when there is none.
			return String.valueOf(path);
		}
	}

	private final Location location;
	private final LocatorVersion version;

	public Locator(String folder, LocatorVersion version) {
		this.location = new Location(folder);
		this.version = version;
	}

	public Location getLocation() {
		return location;
	}

	/** Where relative locations are bound. */
	public Location getBinding() {
		// The same object as getLocation(), so binding it binds the locator's location.
		return location;
	}

	public LocatorVersion getVersion() {
		return version;
	}

	@Override
	public NodeType getType() {
		return NodeType.LOCATOR;
	}

	@Override
	public String toString() {
		return version + " " + location;
	}
}
