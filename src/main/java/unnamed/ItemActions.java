/*
 * Swing entry points for acting on a project's Layer items: opening an editor or list window,
 * detaching and reattaching, exporting to a file, removing an entry from the entry table, and
 * deleting after confirmation. Opening the editor and deleting both ask the Project2 for
 * references first, and stop with an information dialog when any are found. All dialog titles,
 * messages and the export suffix come from the strings array, which the static initializer fills
 * once when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Actions on items
 */
public class ItemActions {

	/**
	 * Filled only by the static initializer; methods read it by fixed index, so each slot's
	 * position is what ties a message to its use.
	 */
	private static final String[] strings;

	public static void openView(final MainWindow3 window, final Layer item) {
		final Project2 project = window.getProject();

		// Any reference found blocks the editor: the user sees an information dialog and no frame
		// is created.
		if (project.findReferences(item, true, true).size() > 0) {
			new JOptionPane();
			JOptionPane.showMessageDialog(
					window,
					ItemActions.strings[6],
					ItemActions.strings[0],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		final TrackEditorFrame frame = new TrackEditorFrame(project, item);
		frame.setVisible(true);
		frame.pack();
	}

	public static void openWindow(final Project2 project, final Layer item) {
		final ItemListFrame frame = new ItemListFrame(project, item);
		frame.setVisible(true);
		frame.pack();
	}

	/**
	 * Detaches the given item and attaches the result back to the project.
	 */
	public static void detach(final Project2 project, final Layer item) {
		// The value returned by detach is what gets attached, not the original item.
		project.attach(project.detach(item), true);
	}

	/**
	 * Exports an item.
	 */
	public static void exportToFile(final MainWindow3 window,
			final Layer item) {
		final PathFileChooser fc = new PathFileChooser();
		fc.setDialogTitle(Messages.format(
				ItemActions.strings[4], new Object[0]));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainWindow3.tertiaryFilter);
		fc.setFileFilter(MainWindow3.tertiaryFilter);

		// Preselects a file named after the item, resolved against the working directory.
		fc.setSelectedFile(new File(item.getName())
		.getAbsoluteFile());

		// Show dialog
		final int returnVal = fc.showDialog(window, Messages.format(
				ItemActions.strings[1], new Object[0]));

		if (returnVal == PathFileChooser.APPROVE_OPTION) {
			// The suffix from table entry 5 is appended to whatever path the user chose, even if
			// that path already ends with it.
			final String outFile = fc.getSelectedFile().getAbsolutePath()
					+ ItemActions.strings[5];

			// try-with-resources closes the stream on success and on failure; any exception,
			// including one from write, is logged and not rethrown, so callers never see export
			// errors.
			try (final FileOutputStream output = new FileOutputStream(outFile)){
				item.write(new OutputSink(output), ItemActions.strings[11], ItemActions.strings[7], null,
							false, null);

					System.out.println(
							ItemActions.strings[8]);

			} catch (Exception ex) {
				Log.logger
						.error(ItemActions.strings[3] + Log.describe(ex));
			}

			fc.setVisible(true);
		}
	}

	/** Takes the item's entry out of the entry table (ShowItemAction selects it there). */
	public static void removeItem(final AxisItem item) {
		final EntryTable store = AppContext4.getStore();
		// Finds the item's entry first, then removes that entry from the shared store.
		store.remove(store.findByItem(item));
	}

	/**
	 * Opens dialog for deleting given item
	 */
	public static void deleteWithConfirm(final MainWindow3 window, final Layer item) {

		final Project2 project = window.getProject();

		// First check: any reference from this lookup blocks deletion outright.
		final Collection<Layer> refRemovableItems = project.findReferences(item, true, false);
		if (refRemovableItems.size() > 0) {
			new JOptionPane();
			JOptionPane.showMessageDialog(
					window,
					ItemActions.strings[9],
					ItemActions.strings[10],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		final int confirmYesNo = JOptionPane.showConfirmDialog(window,
				ItemActions.strings[2],
				ItemActions.strings[14],
				JOptionPane.YES_NO_OPTION);

		if (confirmYesNo == JOptionPane.YES_OPTION) {
			// A second lookup with different flags; if it finds anything, a further confirmation
			// naming the item is shown, so removal then needs two yes answers instead of one.
			final Collection<Layer> removables = project.findReferences(item, false,
					false);

			if (removables.size() > 0) {
				final int retReference = JOptionPane
						.showConfirmDialog(
								window,
								ItemActions.strings[16]
										+item.getName() + ItemActions.strings[15]
										+ ItemActions.strings[12],
								ItemActions.strings[13],
								JOptionPane.YES_NO_OPTION);

				if (retReference == JOptionPane.YES_OPTION) {
					project.remove(item);
				}
			} else {
				project.remove(item);
			}
		}
	}

	// Decodes the string table: two encoded blocks of length-prefixed chunks
	static {
		// Seventeen slots cover index 16, the highest index the methods read.
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int length = data.length();
		// The first chunk's length is fixed here; each later length is read from the character
		// that follows the previous chunk.
		char chunkLength = 11;
		int pos = -1;
		int key = 86;
		boolean secondBlock = false;
		while (true) {
			if (pos + 1 + chunkLength > length) break;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 116; break;
				case 1:
					mask = 38; break;
				case 2:
					mask = 78; break;
				case 3:
					mask = 61; break;
				case 4:
					mask = 101; break;
				case 5:
					mask = 43; break;
				default:
					mask = 36;
				}
				// Each character is XORed with the block key combined with one of seven masks
				// picked by position modulo 7; for example, a first-block chunk's first character
				// uses 86 ^ 116 = 34.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			// pos now sits on the length character, and the pos++ at the top of the loop steps
			// past it before the next chunk is read.
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// When the first block is used up, the loop switches once to the second block with its
			// own key and starting length; the secondBlock flag ends the loop once that block is
			// used up too.
			data = "";
			length = data.length();
			chunkLength = 2;
			pos = -1;
			key = 30;
			secondBlock = true;
		}
		strings = decoded;
	}
}
