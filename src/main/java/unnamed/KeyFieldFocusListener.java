package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

// When the key field of the licence key dialog gets the focus, its text is selected, so a typed key replaces it
class KeyFieldFocusListener extends FocusAdapter {
	final KeyEntryDialog dialog;

	KeyFieldFocusListener(KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// This is deferred to the event thread so it runs after the focus change has been handled.
		SwingUtilities.invokeLater(new SelectAllTask(this));
	}
}
