package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The sorted point tree of an import, in its folder: the scans it is built from (the E57 files of the options,
 * or the E57 files of the scan folders added), the tree built (or, for an export, the tree loaded from the
 * folder's node files, records of type T) and the time the run has taken.
 */
public class PointCloudImporter<T> {

	/** Where the tree is kept. */
	public static class Info {
		public final Path folder;

		Info(Path folder) {
			this.folder = folder;
		}
	}

	/** The time a run has taken, from its start. */
	public static class Timer {
		private final long start;

		public Timer() {
			this(System.currentTimeMillis());
		}

		private Timer(long start) {
			this.start = start;
		}

		public long millis() {
			return System.currentTimeMillis() - start;
		}

		/** A timer that goes on from the same start. */
		public Timer snapshot() {
			return new Timer(start);
		}
	}

	/** The file describing a saved tree. */
	public static final String INFO_FILE = "cloud.txt";

	private final Class<T> type;
	public final Info info;
	final Config2 options;
	public Timer timer = new Timer();
	private final List<Document2> documents = new ArrayList<>();
	/** The tree built by the import. */
	Node root;
	/** The tree loaded from the folder. */
	private Defaults loaded;

	public PointCloudImporter(Class<T> type, Path folder, Config2 options) {
		this.type = type;
		this.options = options;
		// The folder given wins, then the options' output path; with neither, the folder is null.
		this.info = new Info(folder != null ? folder : options == null ? null : options.outputPath);
	}

	public PointCloudImporter(Class<T> type, Path folder) {
		this(type, folder, null);
	}

	/** Adds the scans of a scan folder. */
	public void addDocuments(List<Document2> scans) {
		if (scans != null)
			documents.addAll(scans);
	}

	/** The scans to read, each a tile source; the scans of a scan folder are numbered as ScanConverter lists them. */
	public Deque<TileSource> sources() {
		Deque<TileSource> sources = new ArrayDeque<>();
		if (options != null && options.items != null)
			for (E57Reader file : options.items)
				sources.addAll(E57Scan.of(file, 0));
		for (int i = 0; i < documents.size(); i++)
			for (java.io.File file : documents.get(i).getFiles())
				sources.addAll(E57Scan.of(E57Reader.open(file, true), i));
		return sources;
	}

	/** Loads the tree saved in the folder. */
	public void initialize() throws IOException {
		GraphLoader<Defaults> graph = new GraphLoader<>(Defaults.class, info.folder);
		// A null load means the folder holds no saved tree.
		if (graph.load() == null)
			throw new IOException("no point tree in " + info.folder);
		loaded = graph.getRoot();
	}

	/** The tree loaded by initialize (null before). */
	public Defaults getLoaded() {
		return loaded;
	}

	public Class<T> getType() {
		return type;
	}

	/**
	 * Writes the points still held by the built tree to their node files, and the tree's description (nodes,
	 * points, time taken) to the folder.
	 * @param append whether the description is added to one already there
	 */
	public void save(Path folder, boolean append) throws IOException {
		// counts[0] holds the nodes and counts[1] the points, both gathered during the traversal.
		long[] counts = new long[2];
		try {
			if (root != null)
				root.traverse(SortMode.LEVEL_BY_LEVEL, n -> {
				try {
					((Node) n).flushPending();
				} catch (IOException e) {
					// The traversal callback cannot throw checked exceptions, so the IOException
					// is wrapped here and unwrapped below to be thrown again.
					throw new java.io.UncheckedIOException(e);
				}
				counts[0]++;
				counts[1] += ((Node) n).getCount();
				return true;
			});
		} catch (java.io.UncheckedIOException e) {
			throw e.getCause();
		}
		Files.createDirectories(folder);
		// Without append, the default options create or truncate the file, which replaces an
		// earlier description.
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(folder.resolve(INFO_FILE), StandardCharsets.UTF_8,
				append ? new java.nio.file.OpenOption[] { java.nio.file.StandardOpenOption.CREATE,
						java.nio.file.StandardOpenOption.APPEND } : new java.nio.file.OpenOption[0]))) {
			out.println("nodes=" + counts[0]);
			out.println("points=" + counts[1]);
			// The time comes from this importer's timer, not from the builder's.
			out.println("millis=" + timer.millis());
		}
	}
}
