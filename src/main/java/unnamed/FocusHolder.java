package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A panel around a component that gives the component the focus when the panel is clicked. */
class FocusHolder extends JPanel {

	private static final long serialVersionUID = 1L;

	final JComponent focusTarget;

	FocusHolder(JComponent focusTarget) {
		super(new BorderLayout());
		this.focusTarget = focusTarget;
		add(focusTarget, BorderLayout.CENTER);
		// The listener sits on the panel, so a click on the panel around the target hands the
		// focus to the target.
		addMouseListener(new FocusRequestMouseAdapter(this));
	}
}
