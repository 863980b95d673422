package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Loads a point-cloud octree folder: one node file per node, named after its place in the tree ("r" for the
 * root, then one octant digit 0-7 per level, e.g. "r05"), holding the node's points as {@link PointRecord}s.
 * The nodes become {@link Defaults} directories that read their points from their file when walked.
 */
public class GraphLoader<T> {

	/** Name of the root node. */
	public static final String ROOT = "r";
	/** Extension of a node file. */
	public static final String EXTENSION = ".bin";

	private final Class<T> type;
	private final Path folder;
	private Defaults root;
	private final List<NodeFile> nodes = new ArrayList<>();
	private String error;

	public GraphLoader(Class<T> type, Path folder) {
		this.type = type;
		this.folder = folder;
	}

	/** The file of the named node in a tree folder. */
	public static Path nodeFile(Path folder, String name) {
		return folder.resolve(name + EXTENSION);
	}

	/** True for the name of a node: "r" followed by octant digits. */
	public static boolean isNodeName(String name) {
		// "r" alone is a node name. Digits 8 or 9 or any other character reject the name, so "r08"
		// is not a node.
		return name.startsWith(ROOT) && name.substring(ROOT.length()).chars().allMatch(c -> c >= '0' && c <= '7');
	}

	/** Loads the tree; null when the folder holds no node files (or cannot be read). */
	public T load() {
		// Reset first, so that a failed or empty load keeps no tree from an earlier call.
		nodes.clear();
		root = null;
		error = null;
		// Sorted by name, so a parent always comes before its children ("r" before "r0" before
		// "r05"), and ids follow that order.
		Map<String, NodeFile> byName = new TreeMap<>();
		try (Stream<Path> files = Files.list(folder)) {
			// Subfolders, and files without the extension or with names that are not node names,
			// are skipped.
			files.filter(Files::isRegularFile).forEach(file -> {
				String fileName = file.getFileName().toString();
				if (!fileName.endsWith(EXTENSION))
					return;
				String name = fileName.substring(0, fileName.length() - EXTENSION.length());
				if (isNodeName(name))
					byName.put(name, new NodeFile(name, file));
			});
		} catch (IOException | RuntimeException e) {
			error = Log.describe(e);
			return null;
		}
		// No node files give null, with no error message set.
		if (byName.isEmpty())
			return null;
		// nodes whose parent has no file of its own still hang in the tree, under an empty node
		for (String name : new ArrayList<>(byName.keySet()))
			for (String parent = parentOf(name); parent != null && !byName.containsKey(parent); parent = parentOf(parent))
				byName.put(parent, new NodeFile(parent, null));
		// Once the missing parents are filled in, "r" is always present and sorts first, so the
		// root takes id 0.
		int id = 0;
		for (NodeFile node : byName.values()) {
			node.id = id++;
			String parent = parentOf(node.getLabel());
			if (parent == null)
				root = node;
			else
				byName.get(parent).addChild(node);
			nodes.add(node);
		}
		// When T is not the node type, the root is wrapped in a BaseProcessor. The cast throws if
		// that is not a T either.
		Object result = type.isInstance(root) ? root : new BaseProcessor(root, null);
		return type.cast(result);
	}

	private static String parentOf(String name) {
		// "r05" gives "r0", which gives "r". The root has no parent.
		return name.length() > ROOT.length() ? name.substring(0, name.length() - 1) : null;
	}

	public Defaults getRoot() {
		return root;
	}

	/**
	 * Writes what was loaded: the folder, the number of nodes and points, and the nodes and points of each
	 * level, each line indented by that many spaces.
	 * @return false when no tree was loaded
	 */
	public boolean printReport(PrintWriter out, int indent) {
		// A negative indent gives no padding.
		String pad = " ".repeat(Math.max(0, indent));
		out.println(pad + "Folder: " + folder);
		if (root == null) {
			out.println(pad + "No point tree" + (error == null ? "" : ": " + error));
			out.flush();
			return false;
		}
		Map<Integer, long[]> levels = new TreeMap<>();
		long points = 0;
		for (NodeFile node : nodes) {
			long[] level = levels.computeIfAbsent(node.getDepth(), d -> new long[2]);
			level[0]++;
			level[1] += node.lineCount();
			points += node.lineCount();
		}
		out.println(pad + "Nodes: " + nodes.size() + ", points: " + points + ", levels: " + levels.size());
		for (Map.Entry<Integer, long[]> level : levels.entrySet())
			out.println(pad + "  level " + level.getKey() + ": " + level.getValue()[0] + " nodes, "
					+ level.getValue()[1] + " points");
		out.flush();
		return true;
	}

	/** A node of the tree; its points stay in its file and are read each time they are walked. */
	static class NodeFile extends Defaults {

		private final Path file;
		private final long count;
		int id;

		NodeFile(String name, Path file) {
			super(name, 0, new Format(PointRecord.BYTES));
			this.file = file;
			long size = 0;
			try {
				// Nodes added only as parents have no file and hold 0 points. An unreadable size
				// is logged and also counts as 0.
				size = file == null ? 0 : Files.size(file);
			} catch (IOException e) {
				Log.logger.error(file + ": " + Log.describe(e));
			}
			// Integer division drops a trailing partial record; for instance, 100 bytes at 24
			// bytes per record give 4 points.
			this.count = size / PointRecord.BYTES;
		}

		@Override
		public int getItemId() {
			return id;
		}

		@Override
		public synchronized int getVertexCount() {
			return (int) count;
		}

		@Override
		public synchronized Iterator<Element2> iterator() {
			// The whole file is read on every call and all its points are held in memory; nothing
			// is kept between calls.
			List<Element2> points = new ArrayList<>((int) count);
			if (file != null) {
				try (InputStream in = Files.newInputStream(file);
						DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
					for (long i = 0; i < count; i++)
						points.add(PointRecord.read(data));
				} catch (IOException e) {
					Log.logger.error(file + ": " + Log.describe(e));
				}
			}
			return points.iterator();
		}
	}
}
