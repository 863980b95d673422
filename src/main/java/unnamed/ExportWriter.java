package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.function.Consumer;

/**
 * Combines a sorted point tree (loaded by its importer's initialize) into one point file in the output folder:
 * all points of all nodes, level by level, as the root node of a one-node tree (GraphLoader and MainWindow8
 * read it as such).
 */
public class ExportWriter {

	private final PointCloudImporter<?> loader;
	private final Path folder;
	/**
	 * volatile, because progress() may be read from another thread while run writes it.
	 */
	private volatile float progress;
	/**
	 * end starts at -1, so elapsed counts up to now until run finishes.
	 */
	private long start, end = -1;

	public ExportWriter(PointCloudImporter<?> loader, Path folder) {
		this.loader = loader;
		this.folder = folder;
	}

	/**
	 * Writes the combined file; progress gets the percent written, messages what is done. A failure is logged
	 * and told to messages.
	 */
	public void run(Consumer<Float> progressSink, Consumer<String> messages) {
		start = System.currentTimeMillis();
		Defaults root = loader.getLoaded();
		// With no tree the total is 0, and progress goes straight to 100.
		long total = root == null ? 0 : root.totalCount();
		// An array, because the lambda cannot change a captured local variable.
		long[] done = new long[1];
		Path file = GraphLoader.nodeFile(folder, GraphLoader.ROOT);
		try {
			Files.createDirectories(folder);
			// Resources close in reverse order, so data flushes its buffer before out closes; both
			// close even when a write fails.
			try (OutputStream out = Files.newOutputStream(file);
					DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out))) {
				if (root != null)
					root.visitInOrder(SortMode.LEVEL_BY_LEVEL, n -> {
						Defaults node = (Defaults) n;
						for (Iterator<Element2> it = node.iterator(); it.hasNext();) {
							Element2 e = it.next();
							try {
								// Keys that are not Integers are written as 0.
								new PointRecord(e.getX(), e.getY(), e.getZ(), e.getColor(), e.getDensity(),
										e.getKey() instanceof Integer ? (Integer) e.getKey() : 0).write(data);
							} catch (IOException ex) {
								// The visitor cannot throw IOException, so it is wrapped here and
								// caught below together with the others.
								throw new java.io.UncheckedIOException(ex);
							}
							done[0]++;
						}
						// Each node is released right after its points are written, before the
						// next node is visited.
						node.release();
						// Example: 250 of 1000 points written gives 25.0.
						progress = total == 0 ? 100f : done[0] * 100f / total;
						if (progressSink != null)
							progressSink.accept(progress);
						return true;
					});
			}
			// Reached only when every node was written without error.
			progress = 100f;
			if (messages != null)
				messages.accept(done[0] + " points -> " + file);
		} catch (IOException | java.io.UncheckedIOException e) {
			Log.logger.error(file + ": " + Log.describe(e));
			if (messages != null)
				messages.accept(file + ": " + Log.describe(e));
		}
		// Also set after a failure, so elapsed stops counting either way.
		end = System.currentTimeMillis();
	}

	/** Percent written. */
	public float progress() {
		return progress;
	}

	/** Milliseconds the export has taken. */
	public long elapsed() {
		// Before run, start is 0 and the result is 0. While running it is now minus start: a start
		// of 1000 ms and a current time of 4000 ms give 3000.
		return start == 0 ? 0 : (end >= 0 ? end : System.currentTimeMillis()) - start;
	}
}
