package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

import geometry.Vertex;

import org.jogamp.vecmath.Point3d;

/**
 * Reader of RVM plant model files into a tree of items. An RVM file is a sequence of chunks, each headed by
 * its four-letter name (one big-endian int per letter), the offset of the next chunk and one more int:
 * CNTB opens a group (version, name, translation, material), CNTE closes it, PRIM is a primitive of the
 * open group (version, kind, 3x4 placement matrix, bounding box, the kind's parameters), END: ends the file.
 * Strings are an int count of 4-byte words followed by the words (zero padded). A group becomes an item
 * (its children listed as indexed entries), a primitive a shape of its group whose points are the corners
 * of its placed bounding box, scaled by the registry's scale and moved by its matrix.
 */
public class ModuleRegistry {

	/** Groups holding only one group are left out when the tree is shown. */
	public static boolean pullUpOnlyChild;
	public static boolean debugEnabled;
	private static Config4[] configs;

	/** The application the shapes belong to. */
	public AppContext appContext;
	/** The depth of each item read (the root 0). */
	public final Map<Item, Integer> depths = new HashMap<>();

	private final AppContext3 app;
	private final Project project;
	private final double scale;
	private final Context2 writer;
	private final boolean structureOnly;
	private final Item root = new Item();
	private ColorPalette listener;
	private PropertyMap options = new PropertyMap();
	private BiConsumer<Long, Long> progressListener = ProjectNode.defaultProgress;
	private Matrix matrix;
	private File outputFile;
	private int totalCount;
	private int processedCount;

	public ModuleRegistry(AppContext3 app, Project project, double scale, boolean merge, boolean ordered, Context2 writer) {
		this.app = app;
		this.project = project;
		this.scale = scale;
		this.structureOnly = false;
		this.writer = writer;
	}

	/** A registry reading the structure only (no shapes) when {@code structureOnly}. */
	public ModuleRegistry(AppContext context, Project project, boolean structureOnly, boolean merge, boolean ordered,
			Context2 writer) {
		this.app = null;
		this.appContext = context;
		this.project = project;
		this.scale = 1.0;
		this.structureOnly = structureOnly;
		this.writer = writer;
	}

	/** The module marks (the same as the configs: none unless set). */
	public static Config4[] getModules() {
		// This returns the same array as getConfigs, and null until something sets it.
		return configs;
	}

	public static Config4[] getConfigs() {
		return configs;
	}

	public Item getRootItem() {
		return root;
	}

	public void setListener(ColorPalette listener) {
		this.listener = listener;
	}

	public void setOptions(PropertyMap options) {
		this.options = options == null ? new PropertyMap() : options;
	}

	public void setProgressListener(BiConsumer<Long, Long> listener) {
		this.progressListener = listener == null ? ProjectNode.defaultProgress : listener;
	}

	/** The placement applied to the shapes' points. */
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getProcessedCount() {
		return processedCount;
	}

	/** Reads the file's tree (groups and shapes) below the root item. */
	public void setOutputFile(File file) throws IOException {
		this.outputFile = file;
		// Clearing first keeps a second read from appending to the previous file's tree.
		root.getChildren().clear();
		root.setName(file.getName());
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			read(new DataInputStream(in), file.length());
		}
	}

	/** Reads the file and gets its tree ready. */
	public void load(String filePath) throws IOException {
		setOutputFile(new File(filePath));
		finish(root);
	}

	/** Gets the tree below the item ready in the background: depths, ordered entries, shapes prepared. */
	public Future<Boolean> startAsync(Item item, ExecutorService executor) {
		// Runs on the executor's thread, so depths and processedCount are written there.
		return executor.submit(() -> finish(item));
	}

	private boolean finish(Item item) {
		// Depths are rebuilt from this item, which gets depth 0 even when it is not the root.
		depths.clear();
		processedCount = 0;
		Deque<Item> pending = new ArrayDeque<>();
		pending.add(item);
		depths.put(item, 0);
		IndexComparator order = new IndexComparator(this);
		while (!pending.isEmpty()) {
			Item current = pending.poll();
			int depth = depths.get(current);
			// Entries are sorted once per item, before its children are queued.
			current.getIndexed().sort(order);
			for (ConstraintItem shape : current.getSubItems())
				shape.prepare();
			processedCount++;
			// The total counts only the groups read, while this loop also counts the starting
			// item. With 3 groups, the count reaches 4, and max keeps the reported total at least
			// the count.
			progressListener.accept((long) processedCount, (long) Math.max(totalCount, processedCount));
			for (Item child : current.getChildren()) {
				depths.put(child, depth + 1);
				pending.add(child);
			}
		}
		return true;
	}

	private void read(DataInputStream in, long size) throws IOException {
		Deque<Item> open = new ArrayDeque<>();
		open.push(root);
		long position = 0;
		totalCount = 0;
		while (true) {
			String id;
			long next;
			try {
				id = chunkName(in);
				// Masked to unsigned, so offsets past 2^31 stay positive.
				next = in.readInt() & 0xffffffffL;
				in.readInt();
			} catch (EOFException e) {
				// A file cut off inside a header ends reading quietly. A cut inside a chunk body
				// still throws.
				break;
			}
			// The header is six ints: four letters, the next-chunk offset, and one more.
			position += 24;
			CountingInput chunk = new CountingInput(in);
			// Checked before the switch, so any name starting with END stops reading.
			if (id.startsWith("END"))
				break;
			switch (id) {
				case "CNTB": {
					chunk.readInt();
					String name = chunk.readString();
					float x = chunk.readFloat(), y = chunk.readFloat(), z = chunk.readFloat();
					chunk.readInt();
					Item group = new Item();
					group.setName(name);
					// The group's translation is scaled like the primitive points.
					group.setValue(new Point3d(x * scale, y * scale, z * scale));
					Item parent = open.peek();
					// The index is the child count before the add, so entry i names child i.
					parent.getIndexed().add(new IndexedEntry(parent.getChildren().size(), name));
					parent.addChild(group);
					open.push(group);
					totalCount++;
					break;
				}
				case "CNTE":
					chunk.readInt();
					// The root is never popped, so an unmatched CNTE is ignored.
					if (open.size() > 1)
						open.pop();
					break;
				case "PRIM":
					// With structureOnly, the body is left unread; the skip below moves past it,
					// since chunk.count stays 0.
					if (!structureOnly)
						open.peek().addSubItem(readPrimitive(chunk));
					break;
				default:
					break;
			}
			position += chunk.count;
			// This skips whatever the chunk's fields did not consume. When next is at or before
			// position (e.g. 0), nothing is skipped and reading goes on from here.
			if (next > position) {
				in.skipNBytes(next - position);
				position = next;
			}
			// A size of 0 reports no progress.
			if (size > 0)
				progressListener.accept(Math.min(position, size), size);
		}
	}

	/** A shape of the primitive: named by its kind, its points the corners of its placed bounding box. */
	private ConstraintItem readPrimitive(CountingInput in) throws IOException {
		in.readInt();
		int kind = in.readInt();
		double[] m = new double[12];
		// Twelve floats are read as the column layout noted below.
		for (int i = 0; i < 12; i++)
			m[i] = in.readFloat();
		double[] box = new double[6];
		for (int i = 0; i < 6; i++)
			box[i] = in.readFloat();
		ConstraintItem shape = new ConstraintItem(app, project);
		shape.setName(String.valueOf(kind));
		shape.setValue(kind);
		List<Vertex> corners = new ArrayList<>();
		for (int c = 0; c < 8; c++) {
			// Bit 0 of c picks min or max x, bit 1 y, bit 2 z. For example, c = 5 is (max x, min
			// y, max z).
			double x = box[(c & 1) == 0 ? 0 : 3], y = box[(c & 2) == 0 ? 1 : 4], z = box[(c & 4) == 0 ? 2 : 5];
			// the matrix is stored column by column: three axes, then the translation
			Point3d p = new Point3d((m[0] * x + m[3] * y + m[6] * z + m[9]) * scale,
					(m[1] * x + m[4] * y + m[7] * z + m[10]) * scale, (m[2] * x + m[5] * y + m[8] * z + m[11]) * scale);
			// The registry's matrix is applied after the primitive's own matrix and the scale.
			if (matrix != null)
				matrix.transform(p);
			corners.add(new Vertex((float) p.x, (float) p.y, (float) p.z));
		}
		shape.setVertices(corners);
		return shape;
	}

	private static String chunkName(DataInputStream in) throws IOException {
		char[] name = new char[4];
		for (int i = 0; i < 4; i++)
			name[i] = (char) in.readInt();
		return new String(name);
	}

	/** Reads the fields of one chunk, counting the bytes read. */
	private static final class CountingInput {
		private final DataInputStream in;
		long count;

		CountingInput(DataInputStream in) {
			this.in = in;
		}

		int readInt() throws IOException {
			count += 4;
			return in.readInt();
		}

		float readFloat() throws IOException {
			count += 4;
			return in.readFloat();
		}

		String readString() throws IOException {
			int words = readInt();
			// Each word is 4 bytes, so 3 words give 12 bytes. The name stops at the first zero
			// byte.
			byte[] bytes = new byte[words * 4];
			in.readFully(bytes);
			count += bytes.length;
			int end = 0;
			while (end < bytes.length && bytes[end] != 0)
				end++;
			// ISO-8859-1 maps every byte to one char, so no byte is rejected.
			return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
		}
	}
}
