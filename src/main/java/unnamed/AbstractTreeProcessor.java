package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Base of the tree importers: one file source is read into a tree of items ({@link #getRoot()}), which is
 * turned into a tree of axes below the source's target. Holds the counts of the run and reports to the
 * source's progress context and result.
 */
public abstract class AbstractTreeProcessor {

	private final FileSource context;
	/** The colour palette of the tree's items; none unless set. */
	protected ColorPalette listener;
	/** Told the amount read and the total while a file is read. */
	protected BiConsumer<Long, Long> progressListener;
	/** Set once the processing runs (a progress is attached). */
	protected boolean running;
	protected int totalCount;
	protected int processedCount;

	protected AbstractTreeProcessor(FileSource context) {
		this.context = context;
	}

	/** Reads the source and returns the root of the axes made; null when it cannot be read. */
	public abstract AxisItem getRoot();

	public FileSource getContext() {
		return context;
	}

	/** The report of the run: the source's progress context, else the console. */
	public Context2 getWriter() {
		Context2 monitor = context.getProgressInfo();
		return monitor != null ? monitor : Context2.DEFAULT;
	}

	/** The file read: the source's current file. */
	public File getOutputFile() {
		return context.getFile();
	}

	/** Starts the run: the amount read goes to the source's progress context as a percentage. */
	protected void attachProgress(FileSource source) {
		running = true;
		Context2 monitor = source.getProgressInfo();
		progressListener = (done, total) -> {
			// A null or zero total is skipped, so there is no division by zero. For example, 512
			// read of 2048 sets 25.
			if (monitor != null && total != null && total > 0)
				monitor.setProgress(100f * done / total);
		};
	}

	public void setListener(ColorPalette listener) {
		this.listener = listener;
	}

	/** Whether the nodes' placements are combined with their parents' (accumulated down the tree). */
	public boolean isPaused() {
		return false;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getProcessedCount() {
		return processedCount;
	}

	/**
	 * The loaded count is the processed count.
	 */
	public int getLoadedCount() {
		return processedCount;
	}

	/** Logs the counts of the run. */
	protected void logCounts() {
		Log.logger.info("{}: {} / {}", getClass().getSimpleName(), processedCount, totalCount);
	}

	/** Adds a message of the level (a {@link LogLevel} key) to the source's result, and logs it. */
	protected void writeLog(String level, String message) {
		context.getResult().add(level, message);
		if (LogLevel.ERROR.getKey().equals(level))
			Log.logger.error(message);
		else if (LogLevel.WARN.getKey().equals(level))
			Log.logger.warn(message);
		else
			Log.logger.info(message);
	}

	/**
	 * Makes the axis of an item and those of its children below the parent cursor: named as the items, with
	 * their attributes as properties, the item's shapes as the axis's constraints, in the colour given.
	 * With {@link ModuleRegistry#pullUpOnlyChild} a group holding only one group is left out (its child takes
	 * its place). Items without name are reported, and left out when strict.
	 */
	protected AxisItem process(AppContext3 app, Item item, Cursor2 parent, Color color, boolean verbose, boolean strict,
			Context2 writer, Map<Item, Integer> depths, boolean backup, Context2 progress) {
		if (item == null)
			return null;
		// With pullUpOnlyChild set, a group with exactly one child and no shapes is replaced by
		// that child, again and again. A chain of such groups collapses to its first item with
		// shapes or with zero or several children, and that item's name and path are used.
		while (ModuleRegistry.pullUpOnlyChild && item.getChildren().size() == 1 && item.getSubItems().isEmpty())
			item = item.getChild(0);
		// An unnamed item is always reported by its path. When not strict it still gets an axis,
		// created with a null name.
		if (item.getName() == null) {
			writer.reportWarning(String.valueOf(item.getPath()));
			if (strict)
				return null;
		}
		AxisItem axis = new AxisItem(app);
		Cursor2 cursor = Cursor2.create(axis, null, app, item.getName(), null, color, parent, true, false);
		for (Map.Entry<String, String> attribute : item.getAttributes().entrySet())
			if (attribute.getKey() != null)
				axis.setProperty(attribute.getKey(), attribute.getValue(), false);
		for (ConstraintItem shape : item.getSubItems())
			axis.addConstraint(shape);
		// Counted before the children, so the count follows the tree in pre-order.
		processedCount++;
		if (verbose) {
			Integer depth = depths == null ? null : depths.get(item);
			writer.logEntry(item.getPath(), String.valueOf(depth == null ? 0 : depth));
		}
		// The totalCount check avoids a division by zero. For example, 3 of 12 items sets 25.
		if (progress != null && totalCount > 0)
			progress.setProgress(100f * processedCount / totalCount);
		// The children's axes hang below this item's cursor, so their return values are not
		// needed. With strict, an unnamed child is dropped together with its whole subtree.
		for (Item child : item.getChildren())
			process(app, child, cursor, color, verbose, strict, writer, depths, backup, progress);
		return axis;
	}
}
