/*
 * A Swing frame for editing one element: it shows the element's name, lets the user pick another
 * element from the same folder as its parent, and lists the element's dependencies in a table. The
 * constructor builds the layout, then calls addSelectorPanels, which fills itemsByName and the
 * combo box from the folder's other elements. The button listeners read the combo box, look the
 * chosen name up in itemsByName, and then either link parent and child or append a table row. The
 * items list and the table rows are kept in step, so row i always describes items.get(i).
 * currentCollection must be set before addSelectorPanels runs, because that method reads it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class RowOwner extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	/**
	 * Rows are added only together with an items.add call, so the model and items stay
	 * index-aligned.
	 */
	DefaultTableModel tableModel;
	JTable table;
	Helper owner = null;
	private Element3 currentItem = null;
	FolderNode currentCollection = null;
	/**
	 * Returns the live list, so callers see and can change the rows' backing elements.
	 */
	public ArrayList<Element3> getItems() {
		return items;
	}

	ArrayList<Element3> items = new ArrayList<Element3>();
	/**
	 * Filled by addSelectorPanels with every element except the current one; two elements with the
	 * same name leave only the later one reachable by lookup.
	 */
	private HashMap<String, Element3> itemsByName = new HashMap<String, Element3>();
	private JTextField nameField;
	private JComboBox comboBox;
	private static final String[] STRINGS;

	// Decodes the packed string table used by this frame.
	static {
		String[] decoded = new String[69];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk length is fixed here; each later length is read from the character that
		// follows the previous chunk.
		char chunkLength = '`';
		// Starting at -1 lets the increment at the top of the loop skip over the length character,
		// landing on the chunk's first character.
		int position = -1;
		int key = 21;
		boolean lastPart = false;
		while (true) {
			if (position + 1 + chunkLength > packedLength) break;
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats with period 7, so index 8 uses the same mask as index 1.
				switch (index % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 32;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 50;
					break;
				}
				// Each character is XORed with the segment key combined with the position mask;
				// the key differs between the two segments.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// More data remains, so the character at position is the next chunk's length.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// The second segment is processed once; after it runs out, the loop ends instead of
			// switching again.
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0013';
			position = -1;
			key = 37;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	public RowOwner(String title, Helper ownerIn, Element3 currentItemIn) {  
		owner = ownerIn;
		currentItem = currentItemIn;
		// The folder must be a FolderNode or this cast throws ClassCastException.
		currentCollection = (FolderNode)currentItem.getFolder();
		setTitle(title);
		this.setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		Config4[] cache = LedgerFrame.getCache();
		this.setPreferredSize(new Dimension(700, 700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[51],
				STRINGS[17]));
		JPanel formPanel = new JPanel();
		contentPanel.add(formPanel, STRINGS[30]);
		formPanel.setLayout(new MigLayout("", STRINGS[51], STRINGS[13]));
		this.addWindowFocusListener(new WindowFocusHandler(this));
		addSelectorPanels(formPanel);
		JPanel tablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("", STRINGS[51], STRINGS[13]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[6], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tablePanel.add(scrollPane, STRINGS[30]);
		contentPanel.add(tablePanel, STRINGS[18]);
		Object[] columnNames = { STRINGS[52], STRINGS[55], STRINGS[35], STRINGS[46], 
				STRINGS[47], STRINGS[9], STRINGS[53], STRINGS[56] };
		tableModel = new ReadOnlyRowModel(this, null, columnNames);
		// Each dependency becomes one row with eight columns: key, name, target type, clip text,
		// formatted offset, value, a property and an attribute.
		if ( currentItem.getDependencies().size() > 0) {
			Iterator i = currentItem.getDependencies().iterator();
			if ( cache != null ) {
				Config4.reset(new int[3]);
			}
			while ( i.hasNext() ) {
			Element3 element = (Element3) i.next();
			items.add(element);
			tableModel.addRow(new Object[] { element.getKey(), element
					.getName(), element.getTarget().getType(), element.getClip().getText(), element.formatOffset(), element.getValue(), element.getProperty(STRINGS[36]) , element.getAttribute(STRINGS[67])});
			}
		}
		// The table is created after the model is filled, so it starts with all dependency rows.
		table = new ItemTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));
		JPanel dataPanel = new JPanel();
		contentPanel.add(dataPanel, STRINGS[26]);
		JButton btnNewButton1 = new JButton(STRINGS[14]);
		
		// Confirm action: links the selected element and the current item in both directions,
		// parent on the item and the item in the parent's children; the frame is hidden whether or
		// not a match was found.
		btnNewButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// With an empty combo box the selection is null, and the lookup then finds no
				// element.
				String key = (String) comboBox.getSelectedItem();
				Element3 actual = itemsByName.get(key);
				if ( actual != null ) {
					currentItem.setParent(actual);
					actual.getChildren().add(currentItem);
					
				}
				RowOwner.this.setVisible(false);
			}
		});
			
			dataPanel.setLayout(new MigLayout("",
					STRINGS[10] ,
					STRINGS[63]));
			dataPanel.add(btnNewButton1, STRINGS[34]);
			JButton btnNewButton2 = new JButton(STRINGS[68]);
			
			// Cancel only hides the frame; no element is changed.
			btnNewButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					RowOwner.this.setVisible(false);
				}
			});
				
			dataPanel.add(btnNewButton2, STRINGS[42]);
			// The help button shows the text assembled by buildDescription.
			Messages messages = new Messages(null, buildDescription());
			final JButton btnNewButton = ButtonFactory.create(null, STRINGS[65], STRINGS[65], STRINGS[65], STRINGS[65],
					STRINGS[61], null, new ButtonAction(this, ""), messages, 32);
			btnNewButton.setSelected(false);
			dataPanel.add(btnNewButton, STRINGS[28]);
			
	}
	
	/**
	 * Builds the help text by appending fixed table entries in order; entry 23 recurs between
	 * groups, acting as a shared separator.
	 */
	public String buildDescription() {
		String url = STRINGS[4];
		String extraDescription = STRINGS[50] +
				STRINGS[59];
		// The url section is added only when the url entry is non-null.
		if (url != null) {
			extraDescription = extraDescription.concat(STRINGS[31] + 
					url +
					STRINGS[16]);
		}
			    
		extraDescription = extraDescription.concat(STRINGS[12]);
		extraDescription = extraDescription.concat(STRINGS[44]);
		extraDescription = extraDescription.concat(STRINGS[29]);
		extraDescription = extraDescription.concat(STRINGS[1]);
		extraDescription = extraDescription.concat(STRINGS[43]);
		extraDescription = extraDescription.concat(STRINGS[22]);
		extraDescription = extraDescription.concat(STRINGS[62]);
		extraDescription = extraDescription.concat(STRINGS[23]);
		extraDescription = extraDescription.concat(STRINGS[37]);
		extraDescription = extraDescription.concat(STRINGS[64]);
		extraDescription = extraDescription.concat(STRINGS[11]);
		extraDescription = extraDescription.concat(STRINGS[23]);
		extraDescription = extraDescription.concat(STRINGS[39]);
		extraDescription = extraDescription.concat(STRINGS[21]);
		extraDescription = extraDescription.concat(STRINGS[32]);
		extraDescription = extraDescription.concat(STRINGS[23]);
		extraDescription = extraDescription.concat(STRINGS[33]);
		extraDescription = extraDescription.concat(STRINGS[0]);
		extraDescription = extraDescription.concat(STRINGS[23]);
		extraDescription = extraDescription.concat(STRINGS[57]);
		extraDescription = extraDescription.concat(STRINGS[8]);
		extraDescription = extraDescription.concat(STRINGS[23]);
		extraDescription = extraDescription.concat(STRINGS[38]);
		extraDescription = extraDescription.concat(STRINGS[40]);
		return extraDescription;
	}
	private void addSelectorPanels(JPanel formPanel) {
	Config4[] cache = LedgerFrame.getCache();
	// Names of all other elements in the collection, offered in the selector
	String foo[] = new String[currentCollection.getElements().size()-1];
		int index=0;
		
		// Skips the current item by identity, filling the array one slot per other element; the
		// array is sized on the assumption that the current item appears in the collection exactly
		// once.
		for ( Element i : currentCollection.getElements()  ) {
			if ( i != currentItem ) {
				Element3  element = (Element3) i;
				foo[index++] = element.getName();
				itemsByName.put(element.getName(), element);
			}
		}
		JPanel formPanel2 = new JPanel();
		formPanel2.setLayout(new MigLayout("",
				STRINGS[49],
				STRINGS[54]));
		formPanel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[45], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		formPanel.add(formPanel2, STRINGS[66]);
		formPanel2.add(new JLabel(STRINGS[27]), STRINGS[3]);
		this.nameField = new JTextField();
		nameField.setText(currentItem.getName());
		formPanel2.add(this.nameField, STRINGS[20]);
		nameField.setColumns(10);
		JPanel formPanel3 = new JPanel();
		formPanel3.setLayout(new MigLayout("",
				STRINGS[51] ,
				STRINGS[13]));
		formPanel3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		formPanel.add(formPanel3, STRINGS[48]);
		formPanel3.add(new JLabel(STRINGS[5]), STRINGS[2]);
		// The combo box starts empty when there are no other names or when the cache is non-null;
		// otherwise it lists the names in collection order.
		if ( foo == null || foo.length == 0 || cache != null ) {
			comboBox = new JComboBox();
		} else {
			comboBox = new JComboBox(foo);
		}
		comboBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
				
			}
		});
		formPanel3.add(comboBox, STRINGS[58]);
		JButton btnNewButton = new JButton(STRINGS[24]);
		btnNewButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
				
			}	
		});
		formPanel3.add(btnNewButton, STRINGS[41]);
		final JButton btnNewButton2 = new JButton(STRINGS[19]);
		btnNewButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
					// Appends the selected element as a new row, with no check for one already
					// listed, so the same element can appear twice.
					String key = (String) comboBox.getSelectedItem();
					Element3 actual = itemsByName.get(key);
					if ( actual == null ) {
						return;
					}
					items.add(actual);
					tableModel.addRow(new Object[] { actual.getKey(), actual
							.getName(), actual.getTarget().getType(), actual.getClip().getText(), actual.formatOffset(), actual.getValue(), actual.getProperty(STRINGS[67]) , actual.getAttribute(STRINGS[67])});
				}	
			});
		formPanel3.add(btnNewButton2, STRINGS[25]);
		formPanel3.add(new JSeparator(), STRINGS[7]);
		formPanel3.add(new JSeparator(), STRINGS[60]);
	}
	

	/**
	 * Always returns false, so this frame never claims key events itself.
	 */
	@Override
	public boolean consumeKeyEvent(KeyEvent e) {
		return false;
	}

	/**
	 * Mouse callbacks on the frame do nothing; clicks on the table are handled by the
	 * TableMouseHandler attached in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

}
