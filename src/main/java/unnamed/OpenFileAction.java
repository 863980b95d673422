/*
 * Lets the user pick one file and loads it into the window's shared state. Only the tertiary
 * filter is offered, and cancelling the dialog does nothing. On approval the file is wrapped in a
 * DataReader. When the frame has a timeline, a list entry is added, the state is loaded with the
 * current parser, and then it is configured from TimelinePanel's static values. Any exception is
 * logged, and the frame is shown afterwards either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction {
	final MainWindow3 frame;
    private final MainWindow3 parent;

    /**
     * frame is the window whose state is loaded; parent only owns the dialog.
     */
    OpenFileAction(MainWindow3 frame, String text, MainWindow3 parent) {
		super(text);
		
		this.frame = frame;
        this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] flags	= RuntimeFlags.get();
		Parser parser	= Parsers.current();
		PathFileChooser jfc = new PathFileChooser();
		jfc.setDialogTitle(Messages.getString(strings[1], new Object[0]));
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With accept-all off, the tertiary filter is the only choice.
		jfc.setAcceptAllFileFilterUsed(false);

		jfc.addChoosableFileFilter(MainWindow3.tertiaryFilter);
		jfc.setFileFilter(MainWindow3.tertiaryFilter);
		if (jfc.showDialog(this.parent, Messages.getString(strings[2], new Object[0])) == JFileChooser.APPROVE_OPTION) {
			String input = jfc.getSelectedFile()
											.getAbsolutePath();
			try {
				// Try-with-resources closes the stream even when loading throws; the outer catch
				// then logs the error.
				try (FileInputStream fis = new FileInputStream(input)) {
					DataReader	 reader	= new DataReader(fis);

					// With no timeline the file is opened and closed, but nothing is loaded.
					if (frame.timeline != null) {
						ListHost l		= ListHost.getInstance();
						l.add(l.create(strings[0]));
						frame.ready = frame.state.load(reader, null,
								parser);
						frame.state.configure(TimelinePanel.startValue,
								TimelinePanel.endValue, TimelinePanel.baseValue,
								TimelinePanel.minValue, TimelinePanel.maxValue,
								TimelinePanel.stepValue);
					}
				}
			} catch (Exception ex) {
				Log.logger.error(strings[3] + Log.describe(ex));
			}
			// Runs after success or a logged failure, but only when a file was approved.
			frame.setVisible(true);
		}
	}

	private static final String[] strings;

	// Decodes the string table: each piece of the encoded data is xor-ed with a key and a 7-entry mask
	static {
		String[] result = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = 'F';
		int pos = -1;
		decode: while (true) {
			// Stops once the next piece would run past the end of the data, keeping the entries
			// filled so far.
			if (pos + 1 + partLength > dataLength) { strings = result; break decode; }
			int key = 23;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int k = 0;
				do {
					int mask;
					switch (k % 7) {
						case 0:
							mask = 72;
							break;
						case 1:
							mask = 52;
							break;
						case 2:
							mask = 7;
							break;
						case 3:
							mask = 45;
							break;
						case 4:
							mask = 44;
							break;
						case 5:
							mask = 58;
							break;
						default:
							mask = 39;
							break;
					}
					chars[k] = (char) (chars[k] ^ (key ^ mask));
					k++;
				} while (k < chars.length);
				String decoded = new String(chars).intern();
				switch (stage) {
					case 0:
						result[count++] = decoded;
						// The char after each piece gives the length of the next one.
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						strings = result;
						break decode;
					default:
						result[count++] = decoded;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue decode;
						}
						data = "";
						dataLength = data.length();
						partLength = '\u001b';
						pos = -1;
						break;
				}
				// Later pieces, from the second data segment, use this second key.
				key = 96;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}


}
