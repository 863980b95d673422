package unnamed;

import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A panel whose rows are stacked along an axis (BoxLayout); refresh updates its fields from the settings. */
public class FloatingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Window owner;
	private final Runnable refresher;

	/**
	 * @param owner the window the panel belongs to
	 * @param axis  {@link BoxLayout#X_AXIS} or {@link BoxLayout#Y_AXIS} ...
	 * @param refresher updates the fields
	 */
	public FloatingPanel(Window owner, int axis, Runnable refresher) {
		this.owner = owner;
		this.refresher = refresher;
		// BoxLayout is bound to this panel as its target. Sharing the layout with another
		// container makes it throw an AWTError.
		setLayout(new BoxLayout(this, axis));
	}

	public void refresh() {
		// A null refresher makes refresh do nothing.
		if (refresher != null)
			refresher.run();
	}
}
