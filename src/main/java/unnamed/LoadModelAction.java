/*
 * Swing action that loads model files chosen through a multi-select dialog limited to the shared
 * secondary filter. For each file it opens a stream, wraps it in a DataReader, and calls the
 * window state's loadModel. The result goes into ready, and a list entry is added. The string
 * table comes from two chained decode calls, and errors for a single file are logged while the
 * loop goes on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class LoadModelAction extends AbstractAction {
	final MainWindow3	frame;
	private final MainWindow3	parent;
	/**
	 * Slot 0 is the title key, slot 1 the button key, slot 2 the error prefix and slot 3 the list
	 * entry text.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decode("", 34, 66, decoded, 0);
		// Continues at the returned count, so its strings follow the first call's in the same
		// array.
		decode("", 34, 22, decoded, count);
		strings = decoded;
	}

	LoadModelAction(MainWindow3 frame, String name, MainWindow3 parent) {
		super(name);
		this.frame = frame;
		this.parent = parent;
	}

	// Decodes consecutive length-prefixed segments of data into target, starting at slot count.
	private static int decode(String data, int firstLength, int mask, String[] target, int count) {
		int position = 0;
		int segmentLength = firstLength;
		while (true) {
			// A segment that would extend beyond data ends decoding before its slot is written.
			if (position + segmentLength > data.length()) return count;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int shift;
				switch (index % 7) {
				case 0:
					shift = 33;
					break;
				case 1:
					shift = 15;
					break;
				case 2:
					shift = 6;
					break;
				case 3:
					shift = 48;
					break;
				case 4:
					shift = 104;
					break;
				case 5:
					shift = 44;
					break;
				default:
					shift = 124;
					break;
				}
				// Each char is XORed with mask combined with a shift chosen by its index modulo 7.
				chars[index] = (char) (chars[index] ^ (mask ^ shift));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= data.length()) {
				return count;
			}
			// A char value of 8 here means the next eight chars form the following segment.
			segmentLength = data.charAt(position);
			position++;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PathFileChooser openDialog = new PathFileChooser();
		openDialog.setDialogTitle(Messages.get(strings[0], new Object[0x0]));
		openDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		openDialog.setAcceptAllFileFilterUsed(false);
		openDialog.setMultiSelectionEnabled(true);
		openDialog.addChoosableFileFilter(MainWindow3.secondaryFilter);
		openDialog.setFileFilter(MainWindow3.secondaryFilter);
		int returnValue = openDialog.showDialog(parent,Messages.get(strings[1], new Object[0x0]));

		if ((returnValue == JFileChooser.APPROVE_OPTION)){
				File[] selection = openDialog.getSelectedFiles();

				for (File file : selection) {

					String path = file.getAbsolutePath();

					// The stream is closed automatically whether loadModel returns or throws.
					try (FileInputStream is = new FileInputStream(path);) {
						DataReader reader = new DataReader(is);
						// Loading happens only when the window has a timeline; otherwise the file
						// is just opened and closed.
						if (frame.timeline != null) {
							// Later files overwrite ready, so only the last successful load's
							// result is kept.
							frame.ready = frame.state.loadModel(reader, null);
							ListHost host = ListHost.getInstance();
							host.add(host.createEntry(strings[3]));
						}
					} catch (Exception ex) {
						// Caught per file, so one bad file does not stop the rest of the
						// selection.
						Log.logger.error(strings[2] + Log.describe(ex));
					}
				}
				frame.setVisible(true);
		}
	}
}
