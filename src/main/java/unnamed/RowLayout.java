package unnamed;

import java.awt.FlowLayout;

/** Lays the components out in one row from the left, with the gap between them. */
public class RowLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public RowLayout(int gap) {
		// The same gap lies between components and between them and the container's edges,
		// horizontally and vertically.
		super(FlowLayout.LEFT, gap, gap);
	}
}
