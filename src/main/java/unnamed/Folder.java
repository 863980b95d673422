package unnamed;

/**
 * A node of a parsed text model: an item that is a group (a block of the file) or a leaf, with the
 * placement transform read for it, and, once the tree is built, the axis and cursor made for it.
 */
public class Folder extends Item {

	private final boolean group;
	private Transform transform;
	private AxisItem axisItem;
	private Cursor2 cursor;
	/**
	 * False until setRunning marks the node.
	 */
	private boolean running;

	public Folder(String name, boolean group) {
		this.group = group;
		setName(name);
	}

	public boolean isGroup() {
		return group;
	}

	/** The placement read for the node; null when the file gives none. */
	public Transform getTransform() {
		return transform;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public AxisItem getAxisItem() {
		return axisItem;
	}

	public void setAxisItem(AxisItem axisItem) {
		this.axisItem = axisItem;
	}

	public Cursor2 getCursor() {
		return cursor;
	}

	public void setCursor(Cursor2 cursor) {
		this.cursor = cursor;
	}

	/** Marks the tree below as being processed (the processor runs on it). */
	public void setRunning(boolean running) {
		this.running = running;
		// Only child folders are reached. Children that are not folders are skipped, together with
		// anything below them.
		for (Item child : getChildren())
			if (child instanceof Folder)
				((Folder) child).setRunning(running);
	}

	public boolean isRunning() {
		return running;
	}
}
