package unnamed;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import bench.ClBuffer;
import bench.ClConstants;
import bench.ClContext;
import bench.ClException;

import com.jogamp.opencl.CLMemory;

import geometry.DoubleMatrix;

/**
 * A processor that computes a value for each point of the pages' point trees from a set of constraint items
 * (its entries), e.g. how near each point comes to them. The subclass computes (on an OpenCL device); this
 * base keeps the entries, a cache structure per page, the kernel's parameter buffers and the activation
 * state, and runs the computation when something changed ({@link #resetTimer()}).
 */
public abstract class AbstractVertexProcessor {

	public enum ActivationState {
		UNACTIVATED,
		INITIALIZING,
		ACTIVE,
		PAUSED
	}

	/** Floats of the kernel's parameters: lowest and highest opacity, base size, interval. */
	private static final int CONTEXT_FLOATS = 4;

	/**
	 * Copy-on-write lets contains, refreshAll2 and resetTimer iterate while entries are being
	 * added.
	 */
	protected final List<ConstraintEntry> entries = new CopyOnWriteArrayList<>();
	/** The entries as the filter kernel indexes them, and whether each of them may be selected. */
	protected List<ConstraintEntry> allEntries = new ArrayList<>();
	protected boolean[] selectable = new boolean[0];
	protected boolean gpuEnabled = true;
	/** The kernel's parameters and the view matrix on the device. */
	protected ClBuffer<FloatBuffer> kernelContext;
	protected ClBuffer<FloatBuffer> viewTransform;

	/**
	 * Volatile so that pause and resume from other threads are seen by resetTimer.
	 */
	private volatile ActivationState activationState = ActivationState.UNACTIVATED;
	private final Map<Page, CacheStructure> structures = new ConcurrentHashMap<>();
	private volatile boolean changed;
	private float minOpacity;
	/**
	 * With no upper bound until setOpacity is called.
	 */
	private float maxOpacity = Float.MAX_VALUE;
	private float pixelBaseSize = 1f;
	private float interval = 1f;

	// ----- life -----

	public synchronized boolean initialize() {
		// Only finishInitialization makes the processor ACTIVE. Until then resetTimer computes
		// nothing.
		activationState = ActivationState.INITIALIZING;
		return true;
	}

	protected void finishInitialization() {
		activationState = ActivationState.ACTIVE;
	}

	public ActivationState getActivationState() {
		return activationState;
	}

	public void onResume() {
		// Marked changed so the next resetTimer computes again, including changes made while
		// paused.
		activationState = ActivationState.ACTIVE;
		markChanged(true);
	}

	public void onPause() {
		activationState = ActivationState.PAUSED;
	}

	public abstract void enable();

	public abstract void disable();

	public abstract ProcessorOwner getOwner();

	public abstract String getLabel();

	public abstract String getTooltip();

	public abstract String getStatus();

	public abstract String getCategory();

	protected void reportError(String message) {
		Log.logger.error(message);
	}

	// ----- settings -----

	/** The range the computed opacities are kept in. */
	public void setOpacity(float lowest, float highest, boolean refresh) {
		minOpacity = lowest;
		maxOpacity = highest;
		refreshBuffers();
		markChanged(true);
		if (refresh)
			resetTimer();
	}

	/**
	 * Sets the base size of a point (and the interval, when given) for every page.
	 * @param refresh compute again at once
	 */
	public void setBaseSize(float size, Float interval, boolean refresh) {
		pixelBaseSize = size;
		if (interval != null)
			this.interval = interval;
		// The size and interval are shared by all pages. Passing newPage false keeps the per-page
		// step from marking a change; the change is marked once below.
		for (Page page : structures.keySet())
			onPageAdded(page, pixelBaseSize, this.interval, false);
		refreshBuffers();
		markChanged(true);
		if (refresh)
			resetTimer();
	}

	// ----- pages -----

	public void onPageAdded(Page page, Float pixelBaseSize, Float interval, boolean newPage) {
		// Creates the page's structure if it has none. The values given overwrite those set for
		// every page.
		getCacheStructure(page);
		if (pixelBaseSize != null)
			this.pixelBaseSize = pixelBaseSize;
		if (interval != null)
			this.interval = interval;
		if (newPage)
			markChanged(true);
	}

	/** What is kept for the page's point tree. */
	protected CacheStructure getCacheStructure(Page page) {
		return structures.computeIfAbsent(page, CacheStructure::new);
	}

	// ----- entries -----

	/** Whether the item can be a constraint: a valid item with components. */
	public boolean accepts(ConstraintItem item) {
		// instanceof is false for null, so null is never accepted.
		return item instanceof Component2 && item.isValid();
	}

	public boolean contains(Identifiable item) {
		for (ConstraintEntry e : entries)
			if (e.getItem() != null && e.getItem().getId() == item.getId())
				return true;
		return false;
	}

	protected boolean isTracked(ConstraintEntry entry) {
		return entries.contains(entry);
	}

	/** Adds the entry; with {@code refresh} the values are computed again at once. */
	public boolean addEntry(ConstraintEntry entry, boolean refresh) {
		// Null and duplicates (by equals) are refused with false.
		if (entry == null || entries.contains(entry))
			return false;
		entries.add(entry);
		indexEntries();
		markChanged(true);
		if (refresh) {
			refreshBuffers();
			resetTimer();
		}
		return true;
	}

	/**
	 * Rebuilt on every add so that selectable[i] belongs to allEntries.get(i). An entry's validity
	 * is taken when it is added.
	 */
	private synchronized void indexEntries() {
		allEntries = new ArrayList<>(entries);
		selectable = new boolean[allEntries.size()];
		for (int i = 0; i < selectable.length; i++)
			selectable[i] = allEntries.get(i).isValid();
	}

	public abstract boolean tryAdd(ConstraintItem item);

	/** The entries' items changed: the processor decides what to compute again. */
	protected abstract void onModified(List<? extends ConstraintEntry> changed, ChangeKind why);

	protected abstract boolean matchesEntry(CatalogEntry entry, boolean acceptMetadata);

	// ----- computing -----

	protected void markChanged(boolean changed) {
		this.changed = changed;
	}

	/** Every entry is to be computed again. */
	protected void refreshAll2() {
		for (ConstraintEntry e : entries)
			e.setDirty(true);
		markChanged(true);
	}

	/**
	 * Computes the values again when something changed since the last run.
	 * @return whether it ran
	 */
	protected boolean resetTimer() {
		// Does nothing while not ACTIVE. A change made while paused stays marked until the
		// processor is active again.
		if (!changed || activationState != ActivationState.ACTIVE)
			return false;
		// Cleared before the run, so a change made during the run marks the flag again and is not
		// lost.
		changed = false;
		// The run gets a snapshot; entries added later wait for the next run.
		return runOn(new ArrayList<>(entries));
	}

	public abstract boolean prepareAndRun(ConstraintEntry entry, List<ConstraintEntry> runOn);

	public abstract boolean runOn(List<ConstraintEntry> runOn);

	/** Computes the values of the pages' points for the entries and shows them. */
	protected void process(List<ConstraintEntry> runOn) {
		boolean any = anyPickable(Collections.emptyList(), runOn);
		// Every page's structure is marked built, even when no page was computed.
		for (CacheStructure structure : structures.values())
			structure.markBuilt();
		if (any)
			updateView();
	}

	/** Computes for the pages; true when any page was computed. */
	protected abstract boolean anyPickable(Iterable<Query> pickRay, List<ConstraintEntry> pickable);

	/** Shows the new values: the windows are drawn again. */
	protected void updateView() {
		AppContext3.getInstance().update();
	}

	// ----- buffers -----

	/** Makes the parameter buffers on the device (once) and writes them; false without a device. */
	protected boolean ensureBuffers() {
		// Without an OpenCL context there are no buffers, and the setters only keep their values.
		if (!ClContext.isInitialized())
			return false;
		try {
			// Created once and kept until releaseBuffers.
			if (kernelContext == null)
				kernelContext = ClContext.createFloatBuffer(CONTEXT_FLOATS, ClConstants.CL_FLOAT, 1,
						CLMemory.Mem.READ_ONLY);
			if (viewTransform == null)
				viewTransform = ClContext.createFloatBuffer(DoubleMatrix.FLOATS, ClConstants.CL_FLOAT, 1,
						CLMemory.Mem.READ_ONLY);
		} catch (ClException e) {
			reportError(e.getMessage());
			return false;
		}
		return refreshBuffers();
	}

	/** Writes the parameters and the view matrix to the device; false when there are no buffers. */
	public boolean refreshBuffers() {
		// Before ensureBuffers has made the buffers, the settings are only stored and are written
		// later.
		if (kernelContext == null || viewTransform == null)
			return false;
		FloatBuffer parameters = kernelContext.map();
		// The order and the count (CONTEXT_FLOATS, 4) must match the kernel's parameters. rewind
		// makes the write start at the first float.
		parameters.put(minOpacity).put(maxOpacity).put(pixelBaseSize).put(interval).rewind();
		FloatBuffer view = viewTransform.map();
		new DoubleMatrix().writeTo(view);
		view.rewind();
		// The && stops early: if the parameters fail to write, the view matrix is not written.
		return ClContext.writeBuffer(kernelContext, false) && ClContext.writeBuffer(viewTransform, false);
	}

	public void releaseBuffers() {
		// The fields take what releaseBuffer returns. ensureBuffers makes a new buffer only when a
		// field is null.
		kernelContext = releaseBuffer(kernelContext);
		viewTransform = releaseBuffer(viewTransform);
	}

	protected <B extends Buffer> ClBuffer<B> releaseBuffer(ClBuffer<B> buffer) {
		return ClContext.releaseBuffer(buffer);
	}
}
