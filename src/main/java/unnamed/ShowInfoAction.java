/*
 * Opens a new track editor window on the main window's state, sizes it, and repaints the main
 * window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowInfoAction extends AbstractAction {
	final MainWindow3	frame;

	ShowInfoAction(MainWindow3 f, String s) {
		super(s);
		this.frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TrackEditorFrame frm = new TrackEditorFrame(frame.state, null);
		frm.setVisible(true);
		frm.pack();
		frame.repaint();
	}
}
