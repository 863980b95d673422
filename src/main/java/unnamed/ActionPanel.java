package unnamed;

import annotations.Nullable2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The <strong>ActionPanel</strong> is a notification panel with a title, a message and an action button.
 * 
 */
public class ActionPanel extends JPanel implements ErrorSink {

	/** The serial version UID. */
	private static final long serialVersionUID = -6785104035489165107L;
	
	/** The panel listener. */
	private PanelListener presenter;
	
	/** the index. */
	private int index = -1;
	
	/** the message title area. */
	private JLabel messageTitleArea;
	
	/** the message area. */
	private JTextArea messageArea;
	private final static NotificationType messageBoxType = NotificationType.MESSAGEWITHACTION;
	private JButton actionButton;
	
	/** The self. */
	private ActionPanel _this;
	
	/** The icon button. */
	private JButton iconButton;
	private List<String> items = new ArrayList<String>();
	private JPanel panel;

	/** The decoded texts used by this panel. */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[19];
		int count = decode("", 'F', 66, strings, 0);
		decode("", '\b', 67, strings, count);
		STRINGS = strings;
	}
	
	
	public ActionPanel(PanelListener presenter) {
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.presenter = presenter;
		_this = this;
		items.add(STRINGS[8]);
		items.add(STRINGS[15]);
		setLayout(new MigLayout("", STRINGS[17], STRINGS[4]));

		JPanel panel_1 = new JPanel();
		panel = panel_1;
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel_1.setOpaque(false);
		add(panel_1, STRINGS[16]);
		panel_1.setLayout(new MigLayout(STRINGS[5], STRINGS[2], STRINGS[14]));
		
		messageTitleArea = new JLabel(STRINGS[13]);
		messageTitleArea.setFont(new Font(STRINGS[3], Font.BOLD, 11));
		panel_1.add(messageTitleArea, STRINGS[6]);
		
		iconButton = new JButton("");
		add(iconButton, STRINGS[9]);
		iconButton.addActionListener(presenter.createListener(this));
		

		messageArea = new JTextArea();
		messageArea.setMinimumSize(
				new Dimension(150, (int) (_this.getSize().getHeight())));
		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);
		messageArea.setText(STRINGS[10]);
		messageArea.setOpaque(false);
		add(messageArea, STRINGS[12]);
		
		actionButton = new JButton("");
		actionButton.addActionListener(event -> {
		});
		actionButton.setIcon(new ImageIcon(ActionPanel.class.getResource(STRINGS[0])));
		actionButton.setSelectedIcon(new ImageIcon(ActionPanel.class.getResource(STRINGS[11])));
		add(actionButton, STRINGS[7]);
		if(Config4.getCurrent() == null) {
			Strings2.setStrings(new String[4]);
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.ErrorSink#setIndex(int)
	 */
	@Override
	public void setIndex(int i) {
		index = i;
	}
	
	@Override
	public int getIndex() {
		return (index < 0) ? -1 : index;
	}
	
	@Override
	public NotificationType getType() {
		return messageBoxType;
	}
	
	@Override
	public void setMessage(String newMessage) {
		messageArea.setText(newMessage);
		refresh();
	}
	
	@Override
	public void setTitle(String title) {
		title = TextUtils.truncate(title, 25);
		messageTitleArea.setText(title.toUpperCase());
		refresh();
	}
	@Override
	public String getText() {
		return messageTitleArea.getText();
	}
	
	/**
	 * Adds a listener to the action button; its events carry this panel as source.
	 *
	 * @param listener the listener for the button
	 */
	public void addActionListener(ActionListener listener) {
		actionButton.addActionListener((e) -> {
			e.setSource(_this);
			listener.actionPerformed(e);
		});
	}

	/**
	 * Configure for.
	 *
	 * @param mode the mode
	 * @return this panel
	 */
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
			case LIST: {
				getIconButton().setText("");
				getIconButton().setIcon(IconLoader.loadIconFromDir(STRINGS[18], STRINGS[1], 16));
			}
		}
		getPreferredSize();
		return _this;
	}
	
	/**
	 * Refresh.
	 */
	@Override
	public void refresh() {
		messageArea.revalidate();
		messageArea.repaint();
		presenter.refresh();
		repaint();
	}
	
	/**
	 * Returns the dialog icon button.
	 *
	 * @return the icon button for the action panel
	 */
	@Override
	public AbstractButton getIconButton() {
		return iconButton;
	}
	
	/**
	 * Gets the action button.
	 *
	 * @return the action button
	 */
	public AbstractButton getActionButton() {
		return actionButton;
	}
	public void setTooltip(String string) {
		actionButton.setToolTipText(string);
	}
	
	@Override
	public void handleMessage(String title, String message) {
	}
	public void setButtonText(String buttonText) {
		actionButton.setText(buttonText);
	}
	public void setButton(String text, Icon icon) {
		setButtonText(text);
		actionButton.setIcon(icon);
	}

	@Override
	public List<String> getItems() {
		return this.items;
	}
	
	@Override
	public void addItem(String item) {
		this.items.add(item);
	}
	@Override
	public void addItems(String[] items) {
		for(String string : items) 
			addItem(string);
	}
	
	@Override
	public void removeItem(String item) {
		this.items.remove(item);
	}

	@Override
	public void removeItems(String[] items) {
		for(String item : items) {
			removeItem(item);
		}
	}
	@Override
	public void doLayout() {
		super.doLayout();
		setPreferredSize(getPreferredSize());
	}
	@Override
	public void notifyPresenter() {
		presenter.onNotify(this);
	}
	
	@Override
	@Nullable2
	public ActionSet getExtra() {
		return null;
	}

	/**
	 * Decodes the length-prefixed chunks of the data into the array, starting at the given count.
	 *
	 * @return the new count
	 */
	private static int decode(String data, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			if (pos + length > data.length()) return count;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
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
		switch (index % 7) {
			case 0:
				return 20;
			case 1:
				return 11;
			case 2:
				return 80;
			case 3:
				return 127;
			case 4:
				return 121;
			case 5:
				return 30;
			default:
				return 52;
		}
	}
}
