/*
 * A modal dialog that lists one statistics panel per entry in a vertically scrolling column, with
 * a separator under each panel and a Close button below. Each entry's panel is built from
 * flags.getStats(entry) once, during construction. The window and scroll pane take their size
 * limits from the parent when one exists and otherwise use fixed 356- and 512-pixel limits. Layout
 * constraints and texts come from a string table decoded by the static initializer.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class StringListDialog extends JDialog {
	private static final String[] strings;

	// Decodes the string table, stored in two blocks that use different keys.
	static {
		// Segments follow one another, each prefixed by a one-char length except the first, whose
		// length is the initial partLength; masks repeat every seven positions.
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = 4;
		int key = 116;
		boolean secondBlock = false;
		int offset = -1;
		while (true) {
			if (offset + 1 + partLength > data.length()) break;
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 106;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 28;
			offset = -1;
			key = 77;
			secondBlock = true;
		}
		strings = decoded;
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Read once while the scroll pane is built, so later changes to the list do not appear in an
	 * open dialog.
	 */
	private List<String> entries;

	public StringListDialog(JFrame parent, PreferenceFlags flags, String... entries) {
		// Arrays.asList gives a fixed-size list backed by the varargs array.
		this(parent, flags, Arrays.asList(entries));
	}

	public StringListDialog(JFrame parent, PreferenceFlags flags, List<String> entries) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.entries = entries;
		initialize(flags);
		if (Marker.current() == null) {
			MarkerStore.set(new Marker[4]);
		}
	}

	private void initialize(PreferenceFlags flags) {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Marker[] markers = MarkerStore.get();
		setTitle(strings[9]);
		getContentPane().setLayout(new MigLayout("", strings[8], strings[0]));
		this.setResizable(false);
		if (this.getParent() != null) {
			// Places the dialog at the parent's top-left; for an 800x600 parent the maximum size
			// becomes 400x300.
			this.setBounds(this.getParent().getX(), this.getParent().getY(), 356, 356);
			this.setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
		}
		// With markers set, the default bounds are applied even when a parent exists.
		if (this.getParent() == null || markers != null) {
			this.setBounds(100, 100, 356, 356);
			this.setMaximumSize(new Dimension(512, 512));
		}

		JScrollPane scrollPane = createScrollPane(flags);
		getContentPane().add(scrollPane, strings[1]);

		JButton btnClose = new JButton(strings[10]);
		btnClose.addActionListener(e -> {
			this.dispose();
		});
		getContentPane().add(btnClose, strings[2]);
		// pack replaces the size from setBounds with the preferred size, and the location is kept.
		this.pack();
	}

	private JScrollPane createScrollPane(PreferenceFlags flags) {
		JPanel statsContainer = new JPanel();
		Marker[] markers = MarkerStore.get();
		StringBuilder colBuffer = new StringBuilder();
		// One row constraint is appended per entry after the leading part.
		colBuffer.append(strings[5]);
		// With markers set, the first row is appended before the size is checked.
		for (int i = 0; i < entries.size() || (i == 0 && markers != null); i++) {
			colBuffer.append(strings[3]);
		}
		statsContainer.setLayout(new MigLayout("", strings[6], colBuffer.toString()));
		int lastRowIdx = 0;
		// With markers set, the first entry is read before hasNext() is checked.
		boolean skipCheck = markers != null;
		for (Iterator<String> iterator = entries.iterator(); skipCheck || iterator.hasNext(); skipCheck = false) {
			String file = iterator.next();
			// Each entry is used as the lookup key for its own statistics.
			StatsPanel panel = new StatsPanel(flags.getStats(file));
			// Panels go in even rows and separators in odd rows, so three entries use rows 0 to 5.
			statsContainer.add(panel, String.format(strings[4], lastRowIdx));
			lastRowIdx++;
			statsContainer.add(new JSeparator(), String.format(strings[7], lastRowIdx));
			lastRowIdx++;
		}
		JScrollPane scrollPane = new JScrollPane(statsContainer);
		// The column never scrolls sideways, and the vertical bar is shown even when everything
		// fits.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		if (this.getParent() != null) {
			// Limits the pane to the parent's width and half its height.
			scrollPane.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
			if (markers == null) {
				return scrollPane;
			}
		}
		// Without a parent the pane is capped at 356x356.
		scrollPane.setMaximumSize(new Dimension(356, 356));
		return scrollPane;
	}

}
