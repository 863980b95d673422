/*
 * Shows text in a read-only, monospaced, scrolling window that does not block its owner; append
 * adds text and keeps the view at its end, and clear empties it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Non-modal window holding the trace of FileCompareFrame2's last comparison run.
 */
class LogDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JTextArea textArea = new JTextArea();

	LogDialog(JFrame owner) {
		super(owner, false);
		textArea.setEditable(false);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		// Closing only hides the window, so the same dialog and its text can be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(600, 400);
		setLocationRelativeTo(owner);
	}

	public void clear() {
		textArea.setText("");
	}

	public void append(String text) {
		textArea.append(text);
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}
}
