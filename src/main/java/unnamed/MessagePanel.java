/*
 * Builds a notification panel with a title label, an icon button and a wrapped message area, and
 * acts for a PanelListener as an ErrorSink of type MESSAGE. The constructor nests MigLayout panels
 * whose layout texts come from the STRINGS table, which the static block fills once. configureFor
 * sets the icon button and border for a display mode and returns the inner panel. The setters
 * change the widgets, then call refresh, which goes to the presenter.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements ErrorSink {


	private static final long serialVersionUID = 2703316629242484504L;
	private List<String> items = new ArrayList<String>();
	private int index = -1;
	private static final NotificationType messageBoxType = NotificationType.MESSAGE;
	private JPanel panel;
	private JTextArea textArea;
	private JLabel label;
	private PanelListener presenter;
	private JButton button;
	private JPanel panel_1;

	/** The decoded texts used by this panel. */
	private static final String[] STRINGS;

	static {
		// Both decode calls fill this one array, and the second starts at the count returned by
		// the first, so it must hold every chunk of both.
		String[] strings = new String[14];
		int count = decode("", '\r', 83, strings, 0);
		decode("", '\b', 59, strings, count);
		STRINGS = strings;
	}
	
	public MessagePanel(PanelListener presenter) {
		
		label = new JLabel(STRINGS[9]);
		this.presenter = presenter;
		items.add(STRINGS[1]);
		
		// Set up the layout manager
		panel = new JPanel();
		panel.setLayout(new MigLayout("", STRINGS[2], STRINGS[8]));
		
		panel_1 = new JPanel();
		panel.add(panel_1, STRINGS[11]);
		panel_1.setLayout(new MigLayout("", STRINGS[13], STRINGS[10]));
		
		
		Component horizontalGlue = Box.createHorizontalGlue();
		
		Box horizontalBox = Box.createHorizontalBox();
		panel_1.add(horizontalBox, STRINGS[0]);
		horizontalBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		horizontalBox.add(label);
		horizontalBox.add(horizontalGlue);
		
		button = new JButton("");
		panel_1.add(button, STRINGS[12]);
		
		// Let the presenter handle the button
		button.addActionListener(presenter.createListener(this));
		
		// Add an area to display the message.
		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		panel.add(textArea, STRINGS[3]);
		// Set the default value of its contents
		textArea.setLineWrap(true);
		textArea.setText(STRINGS[7]);
		textArea.setOpaque(false);
		
		panel.validate();
	}
	
	@Override
	public void setIndex(int i) {
		index = i;
	}
	@Override
	public int getIndex() {
		// Any negative index, whether the default or a value that was set, reads back as -1, so
		// setIndex(-5) then getIndex() gives -1.
		return (index < 0) ? -1 : index;
	}

	@Override
	public NotificationType getType() {
		return messageBoxType;
	}

	@Override
	public void setMessage(String message) {
		textArea.setMaximumSize(ListHost.MAX_SIZE);
		textArea.setText(message);
		refresh();
	}
	
	@Override
	public void setTitle(String title) {
		// A 45-character title keeps its first 40 characters plus the STRINGS[5] suffix, and a
		// 40-character title stays as it is; a null title throws NullPointerException.
		if(title.length() > 40) title = title.substring(0, 40) + STRINGS[5];
		
		label.setText(title);
		refresh();
	}

	@Override
	public String getText() {
		// Returns the message area's text, not the title.
		return textArea.getText();
	}
	
	@Override
	public JPanel configureFor(DisplayMode mode) {
		String[] strings = Strings2.getStrings();
		switch(mode) {
			case HOVER: {
				getIconButton().setText("");
				getIconButton().setIcon(null);
				// Hover mode goes on to the list setup only while strings are set
				if (strings == null) {
					break;
				}
			}
			// Any mode other than HOVER or LIST skips both cases, leaving the icon button as it
			// was, and only the border and alignment below are set.
			case LIST: {
				getIconButton().setText("");
				getIconButton().setIcon(IconLoader.loadIconFromDir(STRINGS[4], STRINGS[6], 16));
			}
		}
		panel.setBorder(
				new CompoundBorder(
						BorderFactory.createBevelBorder(BevelBorder.RAISED),		
								BorderFactory.createEmptyBorder(1, 5, 0, 5)
								));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		getPreferredSize();
		// Returns the inner panel rather than this object, so the border and alignment above apply
		// to the component the caller receives.
		return panel;
	}
	
	@Override
	public void refresh() {
		presenter.refresh();
	}

	@Override
	public AbstractButton getIconButton() {
		return button;
	}

	@Override
	public void handleMessage(String title, String message) {
	}

	@Override
	public void notifyPresenter() {
		presenter.onNotify(this);
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		// Duplicates are kept, so a second STRINGS[1] can sit beside the one the constructor adds.
		items.add(item);
	}

	@Override
	public void addItems(String[] items) {
		for(String string : items) {
			addItem(string);
		}
	}

	@Override
	public void removeItem(String item) {
		// List.remove drops only the first equal entry, so an item added twice needs two removals,
		// and an absent item changes nothing.
		items.remove(item);
	}

	@Override
	public void removeItems(String[] items) {
		for(String string : items) {
			removeItem(string);
		}
	}

	@Override
	public ActionSet getExtra() {
		return null;
	}

	/**
	 * Decodes the length-prefixed chunks of the data into the array, starting at the given count.
	 *
	 * @return the new count
	 */
	private static int decode(String data, int firstLength, int key, String[] out, int count) {
		// The first chunk's length is firstLength; after that, the char following each chunk gives
		// the next chunk's length, until the data runs out or the next chunk would pass its end.
		int length = firstLength;
		int pos = 0;
		while (true) {
			if (pos + length > data.length()) return count;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				// The mask index restarts at 0 for each chunk; with key 83, the first char is
				// XORed with 83 ^ 8 = 91.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		// The mask repeats every 7 positions, so index 9 uses the same value as index 2, which is
		// 101.
		switch (index % 7) {
			case 0:
				return 8;
			case 1:
				return 59;
			case 2:
				return 101;
			case 3:
				return 125;
			case 4:
				return 108;
			case 5:
				return 73;
			default:
				return 104;
		}
	}
}
