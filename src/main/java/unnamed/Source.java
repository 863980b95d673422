package unnamed;

import java.util.ArrayList;
import java.util.List;

import app.effect.FilterMode;

/**
 * A point filter: the shapes (boundaries, boxes) whose inside the points of a point tree, or of a connected
 * source given by its id, are isolated to or excluded by. Filters may be nested under a parent filter.
 */
public class Source {

	private final BaseProcessor processor;
	private final String sourceId;
	private final Source parent;
	/**
	 * Not final, unlike the other fields: setEnabled and apply change it.
	 */
	private boolean enabled;
	private final String name;
	/**
	 * Touched only under the object's lock; getEntries hands out a copy.
	 */
	private final List<SourceEntry> entries = new ArrayList<>();

	/** A filter of the points of a point tree. */
	public Source(BaseProcessor processor, Source parent, boolean enabled, String name) {
		// Only this constructor sets a processor; sourceId stays null.
		this.processor = processor;
		this.sourceId = null;
		this.parent = parent;
		this.enabled = enabled;
		this.name = name;
	}

	/** A filter of the points of the connected source with the id. */
	public Source(String sourceId, Source parent, boolean enabled, String name) {
		// Only this constructor sets a source id; processor stays null.
		this.processor = null;
		this.sourceId = sourceId;
		this.parent = parent;
		this.enabled = enabled;
		this.name = name;
	}

	public BaseProcessor getProcessor() {
		return processor;
	}

	public String getSourceId() {
		return sourceId;
	}

	public Source getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The filter becomes the one shape with the mode. */
	public synchronized void setFilter(BoundaryBuilder shape, FilterMode mode) {
		// Cleared first, so a null shape leaves the filter with no shapes at all.
		entries.clear();
		add(shape, mode);
	}

	/** Adds a shape with what the filter does with the points inside it. */
	public synchronized void add(BoundaryBuilder shape, FilterMode mode) {
		// A null shape is ignored, so the list never holds an entry for one.
		if (shape != null)
			entries.add(new SourceEntry(shape, mode));
	}

	public synchronized List<SourceEntry> getEntries() {
		// A copy made under the lock, so callers can iterate it while shapes are added.
		return new ArrayList<>(entries);
	}

	/**
	 * Applies the mode to the shapes of the filter for the given data: the filter is on unless the mode is
	 * NONE. True when there was data and a shape to apply it to.
	 */
	public synchronized boolean apply(Object data, FilterMode mode) {
		// Every shape takes the same mode; each entry stores a null mode as NONE.
		for (SourceEntry entry : entries)
			entry.setMode(mode);
		// On for any mode but null or NONE, even when there are no shapes.
		enabled = mode != null && mode != FilterMode.NONE;
		// Does not depend on the mode: only on data being given and at least one shape.
		return data != null && !entries.isEmpty();
	}

}
