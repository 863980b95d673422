package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar button of the browser window: stops showing the progress of the run (the indicator goes). */
class StopAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow7 window;

	StopAction(MainWindow7 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Indeterminate mode is cleared as well, so showing the bar again does not bring that mode
		// back.
		window.model.setIndeterminate(false);
		window.model.setVisible(false);
	}
}
