package unnamed;

import java.util.List;

/** Helpers over the E57 files an import reads. */
public class FileCache {

	/** The bounds of all scans of the files, in world coordinates; gridded when a scan is. */
	public static BoundingBox bounds(List<E57Reader> files) {
		BoundingBox box = new BoundingBox();
		// A null list gives an empty box.
		if (files == null)
			return box;
		for (E57Reader file : files)
			for (E57Scan scan : E57Scan.of(file)) {
				box.include(scan.getBounds());
				// One gridded scan makes the whole box gridded.
				if (scan.isGridded())
					box.setGrid(true);
			}
		return box;
	}
}
