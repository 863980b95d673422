package unnamed;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.stream.Stream;

/**
 * An item that stands for a model of the project (a layer of a point cloud): what it shows of the model
 * (its render data), its display factor and mode, its properties as values with edit states, and the hooks
 * its kinds fill in (text and binary forms, margins, styles, filter mode).
 */
public abstract class ModelItem extends ConstraintItem {

	/** What the item shows of its model; none until read or parsed. */
	protected RenderData renderData;
	/** The application the render data is made for. */
	protected AppContext3 renderContext;
	protected int displayMode;
	private float displayFactor = 1f;

	protected ModelItem() {
	}

	protected ModelItem(AppContext3 context, Model model) {
		// A null model gives the parent a null session, and setModel then runs with null.
		super(context, model == null ? null : model.getSession());
		this.renderContext = context;
		setModel(model);
	}

	/** Takes over the name, label, place, shape and look of another item. */
	public void copyFrom(ConstraintItem other) {
		setName(other.getName(), false);
		setLabel(other.getLabel(true), false);
		setParent(other.getParent());
		setTransform(other.getTransform());
		setVertices(other.getVertices());
		setColor(other.getColor(), false, false);
		setVisible(other.isVisible());
		// Only fills in a missing model; an item that already has one keeps it.
		if (getModel() == null)
			setModel(other.getModel());
	}

	/** All property keys of the item. */
	public Stream<Entry> streamAll() {
		return getProperties();
	}

	/** Whether other items are kept under this one. */
	public boolean isContainer() {
		return false;
	}

	/** Puts the item under an axis (added to its items when add is set), selected or made active. */
	public void attach(AxisItem axis, Object position, boolean add, boolean select, boolean activate, boolean notify) {
		setParent(axis);
		// The contains check stops the item from being added to the axis twice when attach is
		// repeated.
		if (add && axis != null && !axis.getItems().contains(this))
			axis.addConstraint(this);
		if (select)
			ActiveManager.getInstance().select(this);
		if (activate)
			activate();
		if (notify)
			refresh(false, true);
	}

	/** Reads the item's text lines ("key value"): each sets the property of that key. */
	public void readProperties(List<String> lines, Parser parser) {
		for (String line : lines) {
			// The limit of 2 keeps spaces inside the value: "name a b" gives key "name" and value
			// "a b". Blank lines and lines with a key but no value give one element and are
			// skipped.
			String[] kv = line.trim().split("\\s+", 2);
			if (kv.length == 2)
				setProperty(kv[0], kv[1], false);
		}
	}

	/** Reads the item's own part of a binary record; true when it could. */
	public boolean readFrom(DataInputStream in, String device, String local) {
		return true;
	}

	/** Writes the item's own part of a binary record, after the common one. */
	public void writeTo(OutputContext out) {
	}

	@Override
	public void write(WriteOptions options) {
		super.write(options);
		// writeTo runs after super.write, so the kind's own part always follows the common record
		// in the output.
		writeTo(new OutputContext(options.getOutput(), null, options));
	}

	/** The filter mode changed; with refresh the item is drawn again. */
	public void updateMode(boolean refresh) {
		if (refresh)
			invalidate();
	}

	/** Takes the filter mode off. */
	public void clearMode(boolean chain) {
		// chain is passed on as refresh, so it decides whether the item is drawn again.
		updateMode(chain);
	}

	/** Brings the derived flags (render data) up to the item's state. */
	public void updateFlags() {
		if (renderData != null)
			renderData.updateFlags();
	}

	@Override
	public void applyStyle(PropertyType prop, boolean on, boolean propagate) {
		super.applyStyle(prop, on, propagate);
		// The item is always marked dirty after a style change, whatever on is.
		onDrawModeChanged(prop, true, propagate);
	}

	/** One of the drawn flags changed. */
	public void onDrawModeChanged(PropertyType type, boolean dirty, boolean chain) {
		if (dirty)
			setDirty(true);
	}

	/** Whether the render data follows the item's drawn flags. */
	protected boolean isFlagged() {
		return true;
	}

	public boolean canAccept(OverlayRenderer renderer, Query view) {
		return true;
	}

	/** The vertex of the item with that index (in world coordinates); null when there is none. */
	public geometry.Vertex findChild(int id, boolean recurse) {
		// An index out of range gives null, not an exception; negative indexes count as out of
		// range.
		return id >= 0 && id < getVertexCount() ? getVertex(id, true) : null;
	}

	/** How many axes are above the item. */
	public int getDepth() {
		int depth = 0;
		// Counts every ancestor up to the first null parent, so the parent chain has to end.
		for (AxisItem p = getParent(); p != null; p = p.getParent())
			depth++;
		return depth;
	}

	public int getLeftMargin() {
		return 0;
	}

	public int getRightMargin() {
		return 0;
	}

	public int getTopMargin() {
		return 0;
	}

	public int getBottomMargin() {
		return 0;
	}

	/** The mesh the item is drawn with in that style; none unless the kind has one. */
	public Mesh createStyle(boolean ecs, boolean ca, double pow, int first, double inc, boolean ds, boolean label) {
		return null;
	}

	public EditMode getState(Entry key, Object value) {
		// The answer rests only on whether editing is allowed; key and value play no part here.
		return isReadOnly() ? EditMode.READ_ONLY : EditMode.ENABLED;
	}

	public boolean setState(Entry key, Object value, boolean chain) {
		return setPropertyValue(key, value, chain);
	}

	public Object getValue(Entry key) {
		return getPropertyValue(key);
	}

	public boolean isReadOnly() {
		return !isEditingAllowed();
	}

	/** The property of that name. */
	public Object findProperty(String key) {
		return getProperty(key);
	}

	public void firePropertyChanged(Entry key, Object old, boolean dirty, boolean notify, boolean chain) {
		if (dirty)
			setDirty(true);
		if (notify)
			firePropertyChange(key, old);
	}

	public float getDisplayFactor() {
		return displayFactor;
	}

	public void setDisplayFactor(float factor, boolean notify) {
		// The factor is stored as given, with no range check, and the item is redrawn only when
		// notify is set.
		this.displayFactor = factor;
		if (notify)
			invalidate();
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/** The bounding box of the item. */
	public BoundingBox getBox() {
		return getBounds();
	}

	/** Writes the half sizes of the box (x, z, y); false when the item has no bounds. */
	public boolean writeBounds(ByteBuffer out) {
		BoundingBox b = getBounds();
		if (!BoundingBox.isValid(b))
			return false;
		// Twelve bytes in the order width, depth, height, each halved: width 4, depth 2 and height
		// 6 write 2, 1, 3. The buffer needs room for three floats, and nothing is written when the
		// method returns false.
		out.putFloat((float) b.getWidth() / 2).putFloat((float) b.getDepth() / 2).putFloat((float) b.getHeight() / 2);
		return true;
	}

	public boolean supportsCopy() {
		return false;
	}

	public boolean isEnabledInModel() {
		return true;
	}

	public boolean isHidden() {
		return !isVisible();
	}

	public int getPriority() {
		return 0;
	}

	/** Whether the item is kept in the project file. */
	public boolean isPersistent() {
		return false;
	}
}
