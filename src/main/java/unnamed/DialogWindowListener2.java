package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

// Closing the dialog's window does what its Escape key does (the cancel action the dialog registers)
public class DialogWindowListener2 extends WindowAdapter {
	private final JDialog dialog;

	public DialogWindowListener2(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The cancel action is the one bound to Escape in the dialog's root pane.
		ActionListener cancel = dialog.getRootPane().getActionForKeyStroke(escape);
		// A dialog without an Escape binding does nothing on closing.
		if (cancel != null) {
			cancel.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, null));
		}
	}
}
