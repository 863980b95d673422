/*
 * A split button: the left slot shows a button built from the currently chosen ButtonFactory, and
 * an arrow button beside it opens a popup menu listing every factory. Each constructor stores the
 * item list, the fireActions flag and a maximum size, then init builds one wrapper action per
 * item, builds the popup from those actions and adds both buttons. Choosing a popup entry runs its
 * wrapper, which swaps the left button to that item and, if fireActions is set, also runs the
 * item's own action. The static buttonWidth splits the panel width between the two buttons.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class ActionToolBar extends JPanel implements ActionListener {
	
	protected JButton firstButton;

	public JButton getFirstButton() {
		return firstButton;
	}

	public JButton getArrowButton() {
		return arrowButton;
	}

	protected JButton arrowButton;
	/**
	 * Index-aligned with actions: entry z of the popup and action z both belong to item z.
	 */
	protected List<ButtonFactory> items;
	protected List<Action> actions;
	protected ContextMenu2 popupMenu;
	/**
	 * When true, choosing an item from the popup also runs that item's own action, not just shows
	 * it.
	 */
	protected boolean fireActions;

	/**
	 * Width reserved for the arrow; showItem subtracts it from the maximum width to size the left
	 * button. The static initializer sets it to 16.
	 */
	public static int buttonWidth;


	public ActionToolBar(List<ButtonFactory> items) {
		this(items, true);
	}


	public ActionToolBar(List<ButtonFactory> items,boolean fireActions) {
		// Default size is 51 by 35; with buttonWidth 16 the left button gets 35 pixels and the
		// arrow 16.
		this(items, fireActions,new Dimension(35 + 16, 16 + 19));
	}


	public ActionToolBar(List<ButtonFactory> items,Dimension maximumSize) {
		this(items, true,maximumSize);
	}

	public ActionToolBar(List<ButtonFactory> items,boolean fireActions,Dimension maximumSize) {
		super();

		this.fireActions = fireActions;
		this.items = items;

		setMaximumSize(maximumSize);

		init();
	}

	/**
	 * Order matters: setItems must run before buildPopup, which reads actions by index. The first
	 * item comes from items.get(0), so an empty list throws IndexOutOfBoundsException.
	 */
	protected void init() {
		setItems(this.items);
		buildPopup(this.items);

		DescriptorBuilder layout = new DescriptorBuilder(strings[6], strings[2], strings[4]);
		setLayout(layout.build());

		//show first button
		ButtonFactory first = items.get(0);
		showItem(first);

		//add arrow
		arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
		arrowButton.addActionListener(this);
		Dimension arrowSize = new Dimension(buttonWidth, getMaximumSize().height);
		arrowButton.setMaximumSize(arrowSize);
		// Index 1 places the arrow right after the shown button, which showItem keeps at index 0.
		add(arrowButton, 1);
		
		setAlignmentY(Component.CENTER_ALIGNMENT);

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void buildPopup(List<ButtonFactory> items) {
		List popupItems = new ArrayList<>();
		for (int z = 0; z < items.size(); z++) {
			ButtonFactory item = items.get(z);
			Action action = actions.get(z);
			popupItems.add(item.createMenuItem(action));
		}
		// The empty Point is only a placeholder; actionPerformed sets the real location each time
		// the popup opens.
		popupMenu = new ContextMenu2(this, Listable.of(popupItems), new Point());
	}

	private void setItems(List<ButtonFactory> items) {
		this.items = items;
		actions = new ArrayList<>();
		for (ButtonFactory item : this.items) {
			// Each lambda captures its own loop item, so action z always shows and fires item z.
			Action action = ButtonFactory.createAction(() -> {
					showItemAndFire(item);
			});
			actions.add(action);
		}
	}

	private void showItemAndFire(ButtonFactory item) {
		showItem(item);
		if (fireActions) {
			item.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	private void showItem(ButtonFactory item) {
		int[] flags = ArrayHelper.getFlags();

		// Removing the old button first keeps exactly one shown button in slot 0 when items are
		// swapped.
		if (firstButton != null) {
			remove(firstButton);
		}

		if (item == null) {
			Log.logger.error(strings[0]);
			firstButton = new JButton();

			if (flags != null) {

				firstButton = (JButton) item.createComponent();
				firstButton.setText("");
			}
		}
		else {
			firstButton = (JButton) item.createComponent();
			firstButton.setText("");
		}

		add(firstButton, 0);

		// Example: maximum width 51 minus buttonWidth 16 gives the left button 35, while it keeps
		// the full height.
		Dimension dimension = getMaximumSize();
		dimension.width -= buttonWidth;
		firstButton.setMaximumSize(dimension);
		firstButton.setMinimumSize(dimension);
		firstButton.setEnabled(true);
		// Invalidating and refreshing the UI makes the swapped button get laid out and repainted.
		this.invalidate();
		this.updateUI();
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		// Deferred with invokeLater, so the popup opens after the arrow's click has finished
		// processing.
		SwingUtilities.invokeLater(() -> {

				Point point = getPopupLocation();

				popupMenu
				.withInvoker(null)
				.withLocation(point)
				.open();

		});
	}

	public Point getPopupLocation() {
		Point location = getLocationOnScreen();
		// Places the popup just below the panel: a panel at screen (100, 200) with height 35 gives
		// (100, 235). getLocationOnScreen throws if the panel isn't showing.
		location = new Point(location.x, location.y + getHeight());
		return location;
	}

	public static void demo() {
		JFrame frame = new JFrame(strings[7]);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JToolBar toolbar = new JToolBar(strings[12]);

		List<ButtonFactory> items = new ArrayList<>();
		Messages m = new Messages(strings[5]);
		items.add(new ButtonFactory(m, Messages.defaults, strings[11], 32, EditMode.ENABLED, true, JButton.class));
		items.add(new ButtonFactory(m, Messages.defaults, strings[11], 32, EditMode.ENABLED, true, JButton.class));

		// 32 plus buttonWidth, so the left button gets exactly 32 pixels after showItem subtracts
		// the arrow width.
		int w = 32 + buttonWidth;


		ActionToolBar tb = new ActionToolBar(items, true, new Dimension(w, 32));
		toolbar.add(new JButton(strings[13]));
		toolbar.add(tb);

		DescriptorBuilder layout = new DescriptorBuilder(strings[10], "", strings[9]);
		layout.setDebug(true);

		toolbar.setLayout(layout.build());

		panel.add(new JLabel(strings[3]),strings[14]);
		frame.getContentPane().add(toolbar,strings[1]);
		frame.getContentPane().add(panel, strings[8]);
		frame.setSize(200, 100);
		frame.show();
	}





	public static void main(String[] args) {
		demo();
	}
	
	/**
	 * Filled once by the static block below; every strings[n] in this class indexes into it.
	 */
	private static final String[] strings;
	
	// Decodes the string table, stored in two blocks with different masks
	static {
		// Each chunk's characters are XORed with the block mask combined with a key that cycles
		// through seven values by position. After each chunk, the next data character gives the
		// next chunk's length. When the first block runs out, the loop switches to a second block
		// with its own mask and starting length, and it stops once that block runs out.
		String[] decoded = new String[15];
		int decodedIndex = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 41;
		int dataIndex = -1;
		int mask = 74;
		boolean secondBlock = false;
		
		while (true) {
			if (dataIndex + 1 + chunkLength > data.length()) break;
			dataIndex++;
			char[] chars = data.substring(dataIndex, dataIndex + chunkLength).toCharArray();
			int i = 0;
			do {
				int charValue;
				switch (i % 7) {
				case 0:
					charValue = 15;
					break;
				case 1:
					charValue = 110;
					break;
				case 2:
					charValue = 17;
					break;
				case 3:
					charValue = 126;
					break;
				case 4:
					charValue = 24;
					break;
				case 5:
					charValue = 126;
					break;
				default:
					charValue = 119;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ charValue));
				i++;
			} while (i < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			dataIndex += chunkLength;
			if (dataIndex < dataLength) {
				chunkLength = data.charAt(dataIndex);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 11;
			dataIndex = -1;
			mask = 92;
			secondBlock = true;
		}
		strings = decoded;
		// Set here, so buttonWidth is 16 before any constructor runs.
		buttonWidth = 16;
	}
}
