package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// The feature matrix window fills its table when it opens; closing it does what its cancel button does
class ExportFrameWindowListener extends WindowAdapter {
	private final ExportFrame frame;

	ExportFrameWindowListener(ExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// windowOpened comes only on the first time the window is shown, so the table is filled
		// once.
		frame.populateTable();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.closeDialog();
	}
}
