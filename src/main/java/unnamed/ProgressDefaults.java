package unnamed;

import app.progress.LogWriter;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Base of the loaders of binary model streams: the state shared while a stream is read (its dictionary and
 * bundle, the effect applied to the items, the records counted so far), the messages of the load (its
 * sink), what it produced (results by key, resources and references met) and the record of the load.
 */
public abstract class ProgressDefaults {

	/** The records read so far. */
	protected final Counter progress = new Counter();
	/**
	 * The results are kept in the order they were added.
	 */
	protected final Results results = new Results();
	/** The dictionary and bundle the stream's names are looked up in. */
	protected String dictionary;
	protected String bundle;
	/** The transform applied to each item read; none by default. */
	protected Matrix effect;
	/** Told the records read and the bytes left while the stream is read. */
	protected BiConsumer<Long, Long> listener;
	protected LoadRecord loadRecord;

	private final LogWriter writer;
	/**
	 * Each loader has its own sink, and the sink keeps the messages of every load it makes.
	 */
	private final ErrorSink sink = new LogSink();
	/**
	 * Linked collections keep the order in which files were met; a reference met twice is kept
	 * once.
	 */
	private final Map<String, Path> resources = new LinkedHashMap<>();
	private final Set<Path> references = new LinkedHashSet<>();
	private ExportOptions options = new ExportOptions();

	protected ProgressDefaults() {
		this(null);
	}

	protected ProgressDefaults(LogWriter writer) {
		this.writer = writer;
	}

	/** The root of the item structure read. */
	public abstract Item getRootNode();

	/** Reads the stream into an axis tree; null when it cannot be read. */
	public abstract AxisItem load(DataReader input) throws Exception;

	/** Reads a text stream. */
	public abstract void readStream(InputStreamReader reader) throws Exception;

	/** Where the messages of the load go (and are kept). */
	public ErrorSink getSink() {
		return sink;
	}

	public Results getResult() {
		return results;
	}

	public void setOptions(ExportOptions options) {
		// null falls back to fresh default options, so getOptions never returns null.
		this.options = options == null ? new ExportOptions() : options;
	}

	public ExportOptions getOptions() {
		return options;
	}

	/** The data files met, by name. */
	public Map<String, Path> getResources() {
		// The map itself is returned, so changes made by callers are seen by the loader.
		return resources;
	}

	/** The files the stream refers to. */
	public Set<Path> getReferences() {
		return references;
	}

	public LogWriter getWriter() {
		return writer;
	}

	/** Counts one more record read and tells the listener (records read, bytes left). */
	protected void updateProgress(DataReader input, Counter counter, BiConsumer<Long, Long> listener, ErrorSink sink) {
		// The given counter is stepped first, then its value is copied into progress.
		counter.increment();
		progress.setValue(counter.getValue());
		if (listener != null) {
			long left;
			try {
				// A failure to tell the bytes left is reported to the sink and counted as 0 left.
				left = input.available();
			} catch (java.io.IOException e) {
				sink.report(e);
				left = 0;
			}
			listener.accept((long) counter.getValue(), left);
		}
	}

	/** What a load produced, by key. */
	public static class Results extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		/** The result of that key when it is of the type; else null. */
		public <T> T find(String key, Class<T> type) {
			Object value = get(key);
			// A missing key and a value of another type both give null; for example, find(key,
			// String.class) on an Integer gives null.
			return type.isInstance(value) ? type.cast(value) : null;
		}
	}

	/** The messages of a load: logged, and kept as the lines of the notice. */
	private static final class LogSink extends NoOpErrorSink {
		/**
		 * Every access below holds this sink's lock.
		 */
		private final List<String> items = new ArrayList<>();
		private final ActionSet extra = new ActionSet();

		@Override
		public NotificationType getType() {
			return NotificationType.MESSAGE;
		}

		@Override
		public synchronized String getText() {
			// The lines are joined by newlines; with no items the text is empty.
			return String.join("\n", items);
		}

		@Override
		public JPanel configureFor(DisplayMode mode) {
			JPanel panel = new JPanel();
			// The text is taken when the panel is built; later items do not show in it.
			JTextArea text = new JTextArea(getText());
			text.setEditable(false);
			panel.add(new JScrollPane(text));
			return panel;
		}

		@Override
		public void handleMessage(String title, String message) {
			// The base handles the message first, then it is kept as an item; the title is not
			// kept.
			super.handleMessage(title, message);
			addItem(message);
		}

		@Override
		public synchronized List<String> getItems() {
			// A copy is returned, so callers can iterate while loads add lines.
			return new ArrayList<>(items);
		}

		@Override
		public synchronized void addItem(String item) {
			items.add(item);
		}

		@Override
		public synchronized void addItems(String[] lines) {
			for (String line : lines)
				items.add(line);
		}

		@Override
		public synchronized void removeItem(String item) {
			// Only the first equal line is removed, here and in removeItems.
			items.remove(item);
		}

		@Override
		public synchronized void removeItems(String[] lines) {
			for (String line : lines)
				items.remove(line);
		}

		@Override
		public ActionSet getExtra() {
			return extra;
		}
	}
}
