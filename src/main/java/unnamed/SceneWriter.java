package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Writes model streams: a header (the count of its fields, then each field as a key and a text), then the
 * item tree in the layout {@link AxisItem#readTree} reads (for each axis its name, its child axes, then its
 * items as {@link ConstraintItem#write} writes them).
 */
public final class SceneWriter {

	private SceneWriter() {
	}

	/** Writes a header with the given fields (null ones left out). */
	public static void writeHeader(String name, String source, int version, String title, Object type, String agent,
			String info, AppContext3 app, DataOutputStream out, String prefix) {
		PropertyMap header = new PropertyMap();
		header.put("name", name);
		header.put("source", source);
		header.put("version", String.valueOf(version));
		header.put("title", title);
		header.put("type", type == null ? null : String.valueOf(type));
		header.put("agent", agent);
		header.put("info", info);
		header.put("prefix", prefix);
		writeHeader(header, out);
	}

	private static void writeHeader(PropertyMap header, DataOutputStream out) {
		// Null fields are dropped before the count is written, so the count matches the pairs that
		// follow.
		header.values().removeIf(v -> v == null);
		try {
			// The field count comes first so that readHeader knows how many key and text pairs to
			// read.
			out.writeInt(header.size());
			for (Map.Entry<Object, Object> field : header.entrySet()) {
				out.writeUTF(String.valueOf(field.getKey()));
				out.writeUTF(String.valueOf(field.getValue()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads a header; null (and the error reported to the sink, if any) when the stream holds none. */
	public static PropertyMap readHeader(DataReader in, ErrorSink sink) {
		try {
			int count = in.readInt();
			// A negative count or one above 10000 is taken to mean the stream holds no header, so
			// no fields are read.
			if (count < 0 || count > 10000) {
				if (sink != null)
					sink.error(String.valueOf(count));
				return null;
			}
			PropertyMap header = new PropertyMap();
			for (int i = 0; i < count; i++)
				header.put(in.readUTF(), in.readUTF());
			return header;
		} catch (IOException e) {
			if (sink != null)
				sink.report(e);
			return null;
		}
	}

	/** The stream of the tree: a header naming it (and the session and format it was converted in), then the tree. */
	public static byte[] serialize(AxisItem root, boolean withItems, boolean withIds, boolean debug, Object sessionId,
			String formatName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		PropertyMap header = new PropertyMap();
		header.put("name", root.getName());
		header.put("session", sessionId == null ? null : String.valueOf(sessionId));
		header.put("format", formatName);
		writeHeader(header, out);
		writeTree(root, withItems, out);
		out.flush();
		return bytes.toByteArray();
	}

	private static void writeTree(AxisItem axis, boolean withItems, DataOutputStream out) throws IOException {
		// writeUTF throws on null, so an axis with no name is written as an empty text.
		out.writeUTF(axis.getName() == null ? "" : axis.getName());
		out.writeInt(axis.getChildren().size());
		for (AxisItem child : axis.getChildren())
			writeTree(child, withItems, out);
		// Without items a zero count is still written, so the stream keeps the layout the reader
		// expects.
		if (!withItems) {
			out.writeInt(0);
			return;
		}
		out.writeInt(axis.getItems().size());
		WriteOptions options = new WriteOptions().withOutput(out).withPrefix("").withSuffix("");
		for (ConstraintItem item : axis.getItems())
			item.write(options);
	}

	/** Writes the tree's stream to the file. */
	public static void write(AxisItem root, File file) throws IOException {
		Files.write(file.toPath(), serialize(root, true, true, false, null, null));
	}

	/**
	 * Saves a scene object into the folder: its stream (a tree, or a single item) goes to the target name
	 * with the filter's extension (kept when the file is there and existing files are skipped). Returns the
	 * stream; null when it cannot be written.
	 */
	public static byte[] save(SceneObject source, boolean withItems, boolean keepPosition, String agent, Path folder,
			String targetName, EntryFilter filter, String userAgent, String prefix, AppContext3 app, boolean skipExisting,
			BiConsumer<Float, String> progress, boolean deleteSource, boolean finished, boolean debug) {
		try {
			byte[] data;
			if (source instanceof AxisItem) {
				data = serialize((AxisItem) source, withItems, keepPosition, debug, null, null);
			} else if (source instanceof ConstraintItem) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				((ConstraintItem) source).write(new WriteOptions().withOutput(out)
						.withPrefix(prefix == null ? "" : prefix).withSuffix(""));
				out.flush();
				data = bytes.toByteArray();
			} else {
				// Any other kind of scene object writes nothing and creates no folder.
				return null;
			}
			Files.createDirectories(folder);
			Path file = folder.resolve(filter.resolve(targetName, false));
			// An existing file is kept only when skipExisting is set; otherwise it is overwritten.
			if (!(skipExisting && Files.exists(file)))
				Files.write(file, data);
			// Progress is reported and the stream returned even when an existing file was kept.
			if (progress != null)
				progress.accept(1f, targetName);
			return data;
		} catch (IOException | UncheckedIOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Writes the report of the scene object (its items and their points) into the folder. */
	public static void writeReport(SceneObject source, File folder) throws IOException {
		Files.createDirectories(folder.toPath());
		// A source with no name is written to a file named ".txt".
		String name = source.getName() == null ? "" : source.getName();
		ReportWriter2.writeReportDefault(new File(folder, name + ".txt"), source, null);
	}
}
