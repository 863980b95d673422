package unnamed;

/**
 * The document of a project as the views show it: whether it is selected or hovered, the image (locator)
 * it is at, the selection and the coordinates of the project.
 */
public class Document3 {

	private final Session2 coordinates;
	private ImageItem currentLocator;
	/**
	 * Null until setRoot is called.
	 */
	private AxisItem root;
	/**
	 * Created once and final: every getSelection call returns this same box, which callers change
	 * in place.
	 */
	private final BoundingBox selection = new BoundingBox();
	private boolean selected;
	private boolean hovered;

	public Document3(Session2 coordinates) {
		this.coordinates = coordinates;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHovered() {
		return hovered;
	}

	public ImageItem getCurrentLocator() {
		return currentLocator;
	}

	/** The top of the document's item tree. */
	public AxisItem getRoot() {
		return root;
	}

	public void setRoot(AxisItem root) {
		this.root = root;
	}

	public BoundingBox getSelection() {
		return selection;
	}

	/** The frame the document's positions are given in. */
	public Session2 getCoordinates() {
		return coordinates;
	}
}
