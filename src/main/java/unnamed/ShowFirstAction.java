package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the browser window: shows the first kind of boxes of the selection in the preview or not. */
class ShowFirstAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow7 window;

	ShowFirstAction(MainWindow7 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be an AbstractButton, else the cast fails. The preview is
		// refreshed after the flag changes so it shows the new state.
		window.setShowFirst(((AbstractButton) e.getSource()).isSelected());
		window.refresh(false);
	}
}
