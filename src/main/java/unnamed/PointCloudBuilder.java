package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Sorts the points of an import's scans into an octree (a RequestDispatcher with its workers reads the scans
 * tile by tile; each point goes to the first node from the root down that has room), whose nodes are written
 * to the import's folder as GraphLoader reads them. Keeps the tiles finished, the nodes written and the time.
 */
public class PointCloudBuilder {

	/** The loading mode and the padding of the image loads (0: the normal ones); set by nothing here. */
	private static int mode, padding;

	private final PointCloudImporter<?> importer;
	private final PointCloudImporter.Timer timer = new PointCloudImporter.Timer();
	private final ArrayList<String> finished = new ArrayList<>();
	private final Queue<String> swapped = new ConcurrentLinkedQueue<>();
	private RequestDispatcher dispatcher;
	private ProgressState state = new ProgressState();
	private int pageTotal;
	private long totalPoints;
	/**
	 * -1 until the run ends; elapsed() then reports this frozen end time instead of the running
	 * timer.
	 */
	private long endMillis = -1;

	public PointCloudBuilder(PointCloudImporter<?> importer) {
		this.importer = importer;
	}

	public static int getMode() {
		return mode;
	}

	public static int getPadding() {
		return padding;
	}

	/** Adds the text to the named log file of the folder; a null folder or name writes nothing. */
	public static void appendLog(String folder, String fileName, String text) {
		if (folder == null || fileName == null || text == null)
			return;
		try {
			Path dir = Paths.get(folder);
			Files.createDirectories(dir);
			Files.writeString(dir.resolve(fileName), text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(folder + ": " + Log.describe(e));
		}
	}

	/**
	 * Runs the import: the bounds (the options' own, or those of the scans), the octree over them, the scans
	 * read and sorted. The state gets the source read and the points read and written; log the messages.
	 * @return completes with null when the tree is built, else with the failure
	 */
	public CompletableFuture<Exception> run(ProgressState state, Consumer<String> log) {
		// A null state gets a fresh one, so pop() and writeProgress() always have a state to
		// update.
		this.state = state == null ? new ProgressState() : state;
		Config2 options = importer.options;
		Deque<TileSource> sources = importer.sources();
		pageTotal = sources.size();
		try {
			BoundingBox bounds = options.bounds;
			// Bounds not given are gathered scan by scan: an E57 scan's own bounds when they are
			// valid, else the bounds its request returns.
			if (!BoundingBox.isValid(bounds)) {
				bounds = new BoundingBox();
				for (TileSource source : sources)
					if (source instanceof E57Scan && BoundingBox.isValid(((E57Scan) source).getBounds()))
						bounds.include(((E57Scan) source).getBounds());
					else
						bounds.include(source.request(options, null));
			}
			// Still invalid means no scan gave points; the run fails before any folder is made.
			if (!BoundingBox.isValid(bounds))
				return CompletableFuture.completedFuture(new IOException("no points to import"));
			Files.createDirectories(importer.info.folder);
			// The output folder also serves as the options' id.
			options.id = importer.info.folder;
			// Without a point filter of its own, the general filter is used.
			if (options.pointFilter == null)
				options.pointFilter = options.filter;
			Node root = Node.around(importer.info.folder, bounds, options.depth, options.pointThreshold);
			importer.root = root;
			for (TileSource source : sources)
				totalPoints += source.totalCount();
			int threads = Math.max(1, options.threads);
			// The executor has two threads whatever the option; options.threads, at least 1, is
			// handed to the dispatcher separately.
			ExecutorService executor = Executors.newFixedThreadPool(2);
			dispatcher = new RequestDispatcher(executor, threads, new ArrayDeque<>(), new ArrayList<>(), options, root);
			dispatcher.setReporter(this.state, log == null ? s -> {
			} : log);
			this.state.setActive(true);
			Deque<TileSource> queue = new ArrayDeque<>(sources);
			// The size is in bytes: for example, 1,000,000 points × 20 bytes per record =
			// 20,000,000.
			return dispatcher.start2(new TrackedSources(queue), totalPoints * PointRecord.BYTES, 500, threads)
					.handle((worked, thrown) -> {
						// The dispatcher is marked draining and the executor shut down whatever
						// the outcome.
						dispatcher.draining = true;
						executor.shutdown();
						endMillis = timer.millis();
						// Success only when start2 completes with TRUE. A thrown failure gives its
						// cause when that is an Exception; otherwise the result is the
						// dispatcher's failure or a generic IOException.
						if (Boolean.TRUE.equals(worked))
							return (Exception) null;
						if (thrown != null)
							return thrown.getCause() instanceof Exception ? (Exception) thrown.getCause() : new Exception(thrown);
						return dispatcher.getFailure() != null ? dispatcher.getFailure() : new IOException("import failed");
					});
		} catch (IOException | RuntimeException e) {
			return CompletableFuture.completedFuture(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return CompletableFuture.completedFuture(e);
		}
	}

	/** The sources of a run; a source taken is counted as finished when the next is taken (or at the end). */
	private class TrackedSources extends ArrayDeque<TileSource> {
		private static final long serialVersionUID = 1L;

		TrackedSources(Deque<TileSource> sources) {
			super(sources);
		}

		@Override
		public TileSource pop() {
			// A source counts as read and finished at the moment it is taken, before its points
			// are sorted.
			TileSource source = super.pop();
			state.addRead(source.totalCount());
			// finished is also read by finished() on other threads; both lock it.
			synchronized (finished) {
				finished.add(source.getName());
			}
			return source;
		}
	}

	public PointCloudImporter<?> importer() {
		return importer;
	}

	/** The tiles taken by the workers. */
	public ArrayList<?> finished() {
		synchronized (finished) {
			// Returns a copy, so callers can iterate it without holding the lock.
			return new ArrayList<>(finished);
		}
	}

	/** The chunks of points waiting for the workers. */
	public Queue<?> pending() {
		return dispatcher == null ? new ArrayDeque<>() : dispatcher.getPendingQueue();
	}

	/** The nodes written out so far. */
	public Queue<?> swapped() {
		if (importer.root != null) {
			// Rebuilt on each call from the nodes with written points, level by level.
			swapped.clear();
			importer.root.traverse(SortMode.LEVEL_BY_LEVEL, n -> {
				if (((Node) n).getWritten() > 0)
					swapped.add(((Node) n).getName());
				return true;
			});
		}
		return swapped;
	}

	/** The number of tiles (at least 1). */
	public int pageTotal() {
		return Math.max(1, pageTotal);
	}

	public PointCloudImporter.Timer timer() {
		return timer;
	}

	/** Milliseconds the import has taken. */
	public long elapsed() {
		return endMillis >= 0 ? endMillis : timer.millis();
	}

	/** Percent of the scans read. */
	public float readProgress() {
		return dispatcher == null ? 0 : dispatcher.getProgress() * 100f;
	}

	/** Percent of the points that are written to the node files (the run's state gets their number). */
	public float writeProgress() {
		// Gives 0 before the tree exists or when no points were counted, so it never divides by
		// zero.
		if (importer.root == null || totalPoints == 0)
			return 0;
		long[] written = new long[1];
		importer.root.traverse(SortMode.LEVEL_BY_LEVEL, n -> {
			written[0] += ((Node) n).getWritten();
			return true;
		});
		// Adds only the increase since the last call. For example, with 400 in the state and 1,000
		// in the tree, it adds 600.
		state.addWritten(written[0] - state.getWritten());
		// Capped at 100.
		return Math.min(100f, written[0] * 100f / totalPoints);
	}
}
