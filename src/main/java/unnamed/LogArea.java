package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The log pane of the batch tools: lines are appended from any thread. A text written with a trailing
 * carriage return is a progress line: the next text written replaces it.
 */
public class LogArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	/** Appends a line and scrolls to it. */
	public void addLine(String line) {
		write(line + "\n", true);
	}

	public void log(String line) {
		addLine(line);
	}

	/**
	 * Appends the text (replacing the last progress line, one that ended in a carriage return).
	 * @param scroll whether to scroll to the end
	 */
	public void write(String text, boolean scroll) {
		if (!SwingUtilities.isEventDispatchThread()) {
			// Off the event thread, the call is queued there. Lines keep their order but appear
			// later.
			SwingUtilities.invokeLater(() -> write(text, scroll));
			return;
		}
		String all = getText();
		// A text ending in a carriage return was a progress line, so it is cut from the start of
		// its own line.
		if (all.endsWith("\r")) {
			// Searches from before the trailing \r. For "a\nb 50%\r" the start is 2, which keeps
			// "a\n".
			int start = Math.max(all.lastIndexOf('\n', all.length() - 2), all.lastIndexOf('\r', all.length() - 2)) + 1;
			replaceRange("", start, all.length());
		}
		append(text);
		if (scroll)
			setCaretPosition(getDocument().getLength());
	}
}
