package unnamed;

/** One row of a vector editor: the component (axis) it edits on its editor, with its label and layout. */
public class AxisModel {

	/**
	 * All four are fixed at construction; the row holds no value of its own.
	 */
	private final Messages label;
	private final CoordinateAxis axis;
	private final VectorEditor owner;
	private final ArrayHelper layout;

	public AxisModel(Messages label, CoordinateAxis axis, VectorEditor owner, ArrayHelper layout) {
		this.label = label;
		this.axis = axis;
		this.owner = owner;
		this.layout = layout;
	}

	public Messages getLabel() {
		return label;
	}

	public CoordinateAxis getAxis() {
		return axis;
	}

	public VectorEditor getOwner() {
		return owner;
	}

	public ArrayHelper getLayout() {
		return layout;
	}

	/** The component's value on the editor. */
	public Object getValue() {
		// Read from the editor on each call, so it shows the editor's current component.
		return owner.getValue(axis);
	}

	/** Sets the component; false when the editor does not take the value. */
	public boolean setValue(Object value) {
		// The editor decides; its answer is returned unchanged.
		return owner.setValue(axis, value, true);
	}
}
