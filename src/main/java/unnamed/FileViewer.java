/*
 * Builds a non-modal dialog, titled with the file's name, that shows the whole file decoded as
 * UTF-8 in a read-only monospaced text area inside a scroll pane.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a text file (the report written by FileCompareFrame) read only.
 */
class FileViewer extends JDialog {
	private static final long serialVersionUID = 1L;

	FileViewer(File file, JFrame owner) {
		super(owner, file.getName(), false);
		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		try {
			// If reading fails, the error is logged and the dialog is still built, with an empty
			// text area.
			textArea.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
		// Puts the caret at the start so the view opens at the top of the text.
		textArea.setCaretPosition(0);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 400);
	}
}
