/*
 * Shows one layer's entries in a table inside an always-on-top Swing window, one row per entry.
 * The row holds the id, the x/y/z position, the angle in degrees, the name, the formatted amount
 * and the description. The title, column headers, MigLayout constraints and button texts all come
 * from the static LABELS array, which is built once when the class loads. The constructor stores
 * the parent session and the layer, then builds a title panel, a scrollable table and a button
 * row. Key handling reports every key as handled, and the mouse callbacks are empty.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ItemListFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	private JTextField inputField;
	private JTable table;
	
	private Project2 session = null;
	private Layer group = null;
	private DefaultTableModel tableModel;
	/**
	 * Both maps are only exposed through getters, and nothing in this class fills them.
	 */
	private HashMap<String, NameRecord> nameMap = new HashMap<String, NameRecord>();
	private HashMap<String, Layer> groupMap = new HashMap<String, Layer>();
	
	/**
	 * Static, so it is shared by every frame. The constructor only checks it for null.
	 */
	private static Config4[] sharedConfigs;
	/**
	 * The constructor reads fixed slots 0 to 22, so the order of entries here decides which text
	 * lands where.
	 */
	private static final String[] LABELS;
	
	static {
		String[] labels = new String[23];
		int count = 0;
		setSharedConfigs(null);
		
		// first block of encoded labels: length-prefixed chunks, key 105
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 7;
		int index = -1;
		while (true) {
			// Each chunk is decoded, and the character right after it gives the next chunk's
			// length. With a first length of 7, the chunk is [0,7), the length sits at 7, and the
			// next chunk starts at 8.
			if (index + 1 + chunkLength > length) break;
			index++;
			labels[count++] = decode(encoded.substring(index, index + chunkLength), 105);
			index += chunkLength;
			if (index >= length) {
				break;
			}
			chunkLength = encoded.charAt(index);
		}
		
		// second block of encoded labels: length-prefixed chunks, key 108
		encoded = "";
		length = encoded.length();
		chunkLength = 13;
		index = -1;
		while (true) {
			if (index + 1 + chunkLength > length) break;
			index++;
			labels[count++] = decode(encoded.substring(index, index + chunkLength), 108);
			index += chunkLength;
			if (index >= length) {
				break;
			}
			chunkLength = encoded.charAt(index);
		}
		LABELS = labels;
	}
	
	/**
	 * Each character is XORed with key^mask, where the mask cycles through seven constants by
	 * position mod 7. For example, with key 105, position 8 uses mask 28, so the character is
	 * XORed with 117. The result is interned, so equal labels share one instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 25;
				break;
			case 4:
				mask = 45;
				break;
			case 5:
				mask = 8;
				break;
			default:
				mask = 82;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	public Project2 getSession() {
		return session;
	}

	public void setSession(Project2 session) {
		this.session = session;
	}

	public HashMap<String, NameRecord> getNameMap() {
		return nameMap;
	}
	
	public HashMap<String, Layer> getGroupMap() {
		return groupMap;
	}

	/**
	 * Delegates to the session, so setSession or the constructor must run first.
	 */
	public ArrayList<Camera2> getRows() {
		return session.getCameras();
	}
	
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new IdleTaskTwo());
	}
	
	public static void setSharedConfigs(Config4[] configs) {
		ItemListFrame.sharedConfigs = configs;
	}
	public static Config4[] getSharedConfigs() {
		return sharedConfigs;
	}
	/**
	 * Builds the frame and fills the table from the layer's entries.
	 */
	public ItemListFrame(Project2 parent, Layer group) {
		// Read once, so a later setSharedConfigs call does not affect this frame.
		Config4[] currentConfigs = getSharedConfigs();
		final String[] labels = LABELS;
		setTitle(labels[2]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", labels[5], labels[14]));
		
		addWindowFocusListener(new OwnerFocusListener(this, parent));
	
		JPanel top = new JPanel();
		contentPanel.add(top, labels[1]);
		top.setLayout(new MigLayout("", labels[10], labels[7]));
		
		// Both fields must be set before group.getTitle() is read just below.
		this.session = parent;
		this.group = group;
		JLabel symbol = new JLabel(this.group.getTitle());
		top.add(symbol, labels[17]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, labels[19]);
		// Replaces the EmptyBorder set earlier on the same panel.
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		Config4[] configs = currentConfigs;
		// The header order must match the field order of each record built below.
		Object[] cols = new Object[] {
			labels[3], labels[21], labels[12], labels[13], labels[18], labels[22], labels[4], labels[20]
		};
		tableModel = new ItemListModel(this, null, cols);
		table = new ItemListTable(this, tableModel);
		
		// when shared configs are set, the first entry is read without a hasNext() check
		boolean skipCheck = configs != null;
		Iterator<Account> iterator = this.group.getEntries().iterator();
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Account row = iterator.next();
			
			int entryId = row.getId();
			
			double x = row.getPosition().x;
			double y = row.getPosition().y;
			double z = row.getPosition().z;
			double angle = row.getAngle();
			// Radians to degrees: an angle of π/2 gives 90.0.
			double angleDeg = angle * 180.0d / Math.PI;
			String name = row.getName();
			long amount = row.getAmount();
			String desc = row.getDescription();
			// The table stores the AmountFormat text rather than the raw long.
			String amountText = AmountFormat.format(amount);
			
			Object[] record = {
				entryId, x, y, z, angleDeg, name, amountText, desc
			};
			
			tableModel.addRow(record);
		}
		
		scrollPane.setViewportView(table);
		table.addMouseListener(new NoOpMouseListener(this));
		
		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, labels[15]);
		JButton okButton = new JButton(labels[9]);
		// Both buttons only hide the frame without disposing it, so it can be shown again with the
		// same rows.
		okButton.addActionListener((e) -> {
			setVisible(false);
		});
		buttonPane.setLayout(new MigLayout("", labels[11], labels[16]));
		buttonPane.add(okButton, labels[8]);
		JButton cancelButton = new JButton(labels[0]);
		cancelButton.addActionListener((e) -> {
			setVisible(false);
		});
		buttonPane.add(cancelButton, labels[6]);
	}
	
	@Override
	public boolean handleKey(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			return true;
		}
		return true;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {}

	@Override
	public void mouseEntered(MouseEvent event) {}

	@Override
	public void mouseExited(MouseEvent event) {}

	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {}
}
