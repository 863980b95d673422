/*
 * Swing action that opens a multi-select file chooser limited to the shared secondary filter. When
 * the user approves, it passes each chosen file's absolute path to the main window's state, adds
 * one list entry per file, and then shows the window. The dialog title, button label and entry
 * text come from a string table that the static initializer fills once through the local decode
 * routine.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ImportFilesAction extends AbstractAction {
	/**
	 * Target window: it receives the file paths and is made visible at the end.
	 */
	final MainWindow3	frame;
	/**
	 * Used only as the dialog's owner, so it may differ from frame.
	 */
	private final MainWindow3	parent;
	/**
	 * Slot 0 is the approve-button key, slot 1 is the title key, and slot 2 is the text of each
	 * new list entry.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		decode("", 27, 10, decoded, 0);
		strings = decoded;
	}

	ImportFilesAction(MainWindow3 frame, String name, MainWindow3 parentFrame) {
		super(name);
		this.frame = frame;
		parent = parentFrame;
	}

	// Decodes consecutive length-prefixed segments of data into target, starting at slot count.
	private static int decode(String data, int firstLength, int mask, String[] target, int count) {
		int position = 0;
		int segmentLength = firstLength;
		while (true) {
			// A segment that would run past the end of data stops decoding without filling a slot.
			if (position + segmentLength > data.length()) return count;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int shift;
				// The shift repeats every seven characters and is XORed with mask, so each
				// character's key depends on both the call's mask and its position.
				switch (index % 7) {
				case 0:
					shift = 16;
					break;
				case 1:
					shift = 89;
					break;
				case 2:
					shift = 33;
					break;
				case 3:
					shift = 57;
					break;
				case 4:
					shift = 12;
					break;
				case 5:
					shift = 81;
					break;
				default:
					shift = 13;
					break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ shift));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= data.length()) {
				return count;
			}
			// The char just after a segment gives the next segment's length, so a char with value
			// 5 means the next five chars.
			segmentLength = data.charAt(position);
			position++;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PathFileChooser openDialog = new PathFileChooser();
		openDialog.setDialogTitle(Messages.get(strings[1], new Object[0]));
		openDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		openDialog.setAcceptAllFileFilterUsed(false);
		openDialog.setMultiSelectionEnabled(true);
		openDialog.addChoosableFileFilter(MainWindow3.secondaryFilter);
		openDialog.setFileFilter(MainWindow3.secondaryFilter);
		// showDialog blocks until the chooser closes.
		int returnValue = openDialog.showDialog(parent,Messages.get(strings[0], new Object[0]));

		if ((returnValue == JFileChooser.APPROVE_OPTION)){
			File[] selection = openDialog.getSelectedFiles();
			for (File file : selection) {

				String path = file.getAbsolutePath();
				// The path is added without being opened or checked here.
				frame.state.addFile(path);
				ListHost host = ListHost.getInstance();
				// Adds one entry with the same text for every file, so three selected files give
				// three identical entries.
				host.add(host.createEntry(strings[2]));
			}
			frame.setVisible(true);
		}
	}
}
