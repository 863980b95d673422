package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar toggle of the tag import window: keeps the window above the others while it is on. */
class ActionHandler extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow window;

	ActionHandler(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Static, so the last choice applies to every MainWindow. It is taken from the radio's
		// state rather than toggled.
		MainWindow.alwaysOnTop = window.modeRadio.isSelected();
		window.frame.setAlwaysOnTop(MainWindow.alwaysOnTop);
	}
}
