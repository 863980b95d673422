/*
 * Builds a Swing window for editing one project layer: its name, a form for appending items, a
 * table of the layer's items, and OK, cancel and help buttons. The constructor does all the
 * wiring; when no layer is passed in, it creates a new one numbered after the project's existing
 * layers. The add button converts the typed values into an Account, adds it to the layer, and adds
 * a display row to the table. OK writes the name back, saves the layer and either registers it
 * with the project or re-saves it, then hides the window. Every label, title and layout constraint
 * is read from the static strings array, which the static block at the end fills when the class is
 * initialised.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class TrackEditorFrame extends JFrame implements KeyHandler, MouseListener {

	private final JPanel contentPanel;
	private JTextField inputField;
	JTable table;
	/**
	 * Read by getTracks(); the constructor calls it before the first layer is created, so it must
	 * be set there.
	 */
	private Project2 project = null;
	DefaultTableModel tableModel;
	Layer track = null;
	/**
	 * Maps each header text to its column position; filled once in the constructor before the
	 * table model is built.
	 */
	HashMap<String, Integer> columnIndex = new HashMap<>();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainRunnable());
	}

	public Project2 getProject() {
		return this.project;
	}

	public void setProject(Project2 project) {
		this.project = project;
	}

	public ArrayList<Layer> getTracks() {
		return this.project.getLayers();
	}

	/**
	 * Create the frame.
	 */
	public TrackEditorFrame(Project2 project, Layer track) {
		// Read only once here; the OK handler fetches the shared configs again when it runs.
		Config4[] configs = ItemListFrame.getSharedConfigs();

		this.project = project;
		this.track = track;
		setAlwaysOnTop(true); //

		if (this.track == null) {
			// The new layer's number is one more than the current layer count, so a project with 2
			// layers yields a layer numbered 3, with that number appended to the name.
			String name = strings[57] + ((getTracks() != null ? getTracks().size() : 0) + 1);
			this.track = new Layer(project, (getTracks() != null ? getTracks().size() : 0) + 1, name);
		}
		// Uses the constructor parameter, not this.track, so the title still reflects whether an
		// existing layer was passed in.
		setTitle(((track == null ? strings[23]: strings[36]) + strings[53]));

		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(500, 700));
		{
			contentPanel = new JPanel();
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.setContentPane(contentPanel);
			contentPanel.setLayout(new MigLayout("", strings[0], strings[1])); //$NON-NLS-1$ //$NON-NLS-2$
			// Registered on the frame itself, so it sees the window gaining and losing focus.
			this.addWindowFocusListener(new WindowFocusHandler2(this, project));
		}
		if (project != null) {
			project.refresh();
		}
		{
			JPanel nameDetail = new JPanel();
			nameDetail.setLayout(new MigLayout("", strings[30], strings[50])); //$NON-NLS-1$ //$NON-NLS-2$
			nameDetail.setBorder(
					new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
							strings[83], TitledBorder.CENTER,
							TitledBorder.TOP, null, null));
			{
				JPanel listDetail = new JPanel();
				listDetail.setLayout(new MigLayout("", strings[30], //$NON-NLS-1$
						strings[6])); //$NON-NLS-1$
				listDetail.setBorder(new TitledBorder(
						new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY,
								null),
						strings[75],
								TitledBorder.CENTER, TitledBorder.TOP, null, null));
				contentPanel.add(nameDetail, strings[12]); //$NON-NLS-1$
				contentPanel.add(listDetail, strings[51]); //$NON-NLS-1$
				JLabel label = new JLabel(strings[80]);
				nameDetail.add(label, strings[72]); //$NON-NLS-1$ //$NON-NLS-2$
				//
				JTextField nameInput = inputField = new JTextField();
				nameInput.setText(this.track.getName());
				nameInput.setColumns(10);
				nameDetail.add(nameInput, strings[61]); //$NON-NLS-1$ //$NON-NLS-2$

				JLabel coordinateLabel = new JLabel(strings[78]);
				listDetail.add(coordinateLabel, strings[72]); //$NON-NLS-1$ //$NON-NLS-2$
				//
				JTextField xText = new JTextField();
				xText.setText(""); //$NON-NLS-1$
				xText.setColumns(10);
				listDetail.add(xText, strings[46]); //$NON-NLS-1$ //$NON-NLS-2$
				//
				JTextField yText = new JTextField();
				yText.setText(""); //$NON-NLS-1$
				yText.setColumns(10);
				listDetail.add(yText, strings[9]); //$NON-NLS-1$ //$NON-NLS-2$
				JTextField zText = new JTextField();
				zText.setText(""); //$NON-NLS-1$
				zText.setColumns(10);
				listDetail.add(zText, strings[60]); //$NON-NLS-1$ //$NON-NLS-2$
				JLabel angleLabel = new JLabel(strings[79]);
				listDetail.add(angleLabel, strings[64]); //$NON-NLS-1$ //$NON-NLS-2$
				JTextField angleText = new JTextField();
				angleText.setText(""); //$NON-NLS-1$
				angleText.setColumns(10);
				listDetail.add(angleText, strings[13]); //$NON-NLS-1$ //$NON-NLS-2$
				// Holds three entries; resetting the form later selects the first matching entry.
				JComboBox<String> unitComboBox = new JComboBox<>(new String[] { "", "", "" });
				listDetail.add(unitComboBox, strings[65]); //$NON-NLS-1$ //$NON-NLS-2$
				JLabel costLabel = new JLabel(strings[33]);
				listDetail.add(costLabel, strings[62]); //$NON-NLS-1$ //$NON-NLS-2$
				JTextField costInput = new JTextField();
				costInput.setText(""); //$NON-NLS-1$
				costInput.setColumns(10);
				listDetail.add(costInput, strings[32]); //$NON-NLS-1$ //$NON-NLS-2$
				JComboBox<Currency> rateComboBox = new JComboBox<Currency>(Currency.values());
				// SECONDS is the default rate; the form reset after each add restores it.
				rateComboBox.setSelectedItem(Currency.SECONDS);
				listDetail.add(rateComboBox, strings[15]); //$NON-NLS-1$ //$NON-NLS-2$
				JLabel memoLabel = new JLabel(strings[66]);
				listDetail.add(memoLabel, strings[42]); //$NON-NLS-1$ //$NON-NLS-2$
				JTextField memoText = new JTextField();
				memoText.setText(""); //$NON-NLS-1$
				memoText.setColumns(10);
				listDetail.add(memoText, strings[76]); //$NON-NLS-1$ //$NON-NLS-2$
				JButton addListButton = new JButton(strings[84]); //$NON-NLS-1$
				addListButton.addActionListener(e -> {
					// Item indexes are 1-based and continue after any rows loaded from the layer,
					// so a table with 4 rows gives the new item index 5.
					int index = tableModel.getRowCount() + 1;
					// Each parse throws NumberFormatException on blank or non-numeric text; the
					// handler then stops before anything is added, so neither the layer nor the
					// table changes.
					double x = Double.parseDouble(xText.getText());
					double y = Double.parseDouble(yText.getText());
					double z = Double.parseDouble(zText.getText());
					Vector3 position = CoordinateConverter.fromDisplay(x, y, z);
					double dAngle = Double.parseDouble(angleText.getText());
					// Degrees typed in are stored as radians, for example 90 becomes about 1.5708
					// as a float; the loading loop below does the reverse.
					float angle = (float) (dAngle * Math.PI / 180);
					String unit = (String) unitComboBox.getSelectedItem();
					double length = Double.parseDouble(costInput.getText());
					Currency rate = (Currency) rateComboBox.getSelectedItem();
					// The converted amount is cast to long, which drops any fractional part.
					long cost = (long) Currency.convert(length, rate);
					String note = memoText.getText();
					Account outline = new Account(index, this.track, (float) position.x, (float) position.y,
							(float) position.z, angle, unit, cost, note);
					this.track.addItem(outline);
					// convert to display.
					Object[] data = { index, x, y, z, dAngle, unit, AmountFormat.format(cost), note};
					tableModel.addRow(data);

					// Reset input values.
					xText.setText("");
					yText.setText("");
					zText.setText("");
					angleText.setText("");
					unitComboBox.setSelectedItem("");
					costInput.setText("");
					rateComboBox.setSelectedItem(Currency.SECONDS);
					memoText.setText("");
				});
				listDetail.add(addListButton, strings[68]); //$NON-NLS-1$ //$NON-NLS-2$
				JSeparator separator = new JSeparator();
				listDetail.add(separator, strings[38]); //$NON-NLS-1$ //$NON-NLS-2$
				JSeparator separator2 = new JSeparator();
				listDetail.add(separator2, strings[41]); //$NON-NLS-1$ //$NON-NLS-2$
			}

			{
				JPanel contentsDetail = new JPanel();
				JScrollPane scrollPane = new JScrollPane();
				contentsDetail.setLayout(new MigLayout("", strings[30], //$NON-NLS-1$
						strings[6])); //$NON-NLS-1$
				contentsDetail.setBorder(
						new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[54],
								TitledBorder.CENTER, TitledBorder.TOP, null, null));
				contentsDetail.add(scrollPane, strings[85]); //$NON-NLS-1$ //$NON-NLS-2$
				contentPanel.add(contentsDetail, strings[43]); //$NON-NLS-1$ //$NON-NLS-2$

				// Eight columns, in the same order as the row arrays built by the add handler and
				// the loading loop.
				Object[] header = new Object[]{
						strings[81], strings[89],
						strings[55], strings[47], strings[3], strings[63],
						strings[39], strings[10],
				};
				if (configs != null) {
					Config4.store(new int[3]);
				}
				for (int i = 0; i < header.length; i++) {
					// If two header texts were equal, the later column's position would replace
					// the earlier one.
					columnIndex.put(header[i].toString(), i);
				}
				tableModel = new TrackTableModel(this, null, header);
				// Existing items are turned back into display form: position through
				// CoordinateConverter.toDisplay and angle from radians to degrees.
				if (this.track.getItems().size() > 0) {
					for (Account outline : this.track.getItems()) {
						Vector3 position = CoordinateConverter.toDisplay(outline.getPosition().x,
								outline.getPosition().y, outline.getPosition().z);
						String name = outline.getName();
						double dAngle = (double) outline.getAngle() * 180 / Math.PI;
						Object[] data = {
								outline.getIndex(),
								position.x,
								position.y,
								position.z,
								dAngle,
								name,
								AmountFormat.format(outline.getCost()),
								outline.getNote(),
						};
						tableModel.addRow(data);
					}
				}
				table = new TrackTable(this, tableModel);
				scrollPane.setViewportView(table);

				// Clicks on the table go to BalanceEditMouseListener; the frame's own
				// MouseListener methods do nothing.
				table.addMouseListener(new BalanceEditMouseListener(this));
			}
			{
				JPanel buttonPane = new JPanel();
				contentPanel.add(buttonPane, strings[14]); //$NON-NLS-1$ //$NON-NLS-2$
				JButton okButton = new JButton(track == null ? strings[7]: strings[52]); //$NON-NLS-1$
				// Inside this handler, track means the constructor parameter, so a null value
				// marks a layer that was created for this window.
				okButton.addActionListener(action -> {
					Config4[] configs2 = ItemListFrame.getSharedConfigs();
					// An empty layer needs confirmation. Answering No keeps the window open with
					// nothing saved, while Yes or closing the dialog goes on to save.
					if (this.track.getItems().size() == 0) {
						int result = JOptionPane.showConfirmDialog(TrackEditorFrame.this,
								strings[82] + (track == null ? strings[74]: strings[58])
								+ strings[5], //
								(track == null ? strings[25]: strings[40])
								+ strings[28], //
								JOptionPane.YES_NO_OPTION);
						if (result == JOptionPane.NO_OPTION) {
							return;
						}
					}
					// The name is copied from the field only on OK, so edits to it are lost on
					// cancel.
					this.track.setName(inputField.getText());
					this.track.save();

					if (track == null) {
						// A new layer is added to the project only when the project returns a
						// layer list, and it is saved through the project only when shared configs
						// exist.
						if (getTracks() != null) {
							project.addLayer(this.track);
							if (configs2 != null) {
								this.project.saveLayer(this.track);
							}
						}
					} else {
						// An existing layer is always re-saved through the project.
						this.project.saveLayer(this.track);
					}
					// The frame is hidden rather than disposed, so it and its layer can be shown
					// again.
					this.setVisible(false);
				});
				buttonPane.setLayout(new MigLayout("", strings[67], strings[48])); //$NON-NLS-1$ //$NON-NLS-2$
				buttonPane.add(okButton, strings[29]); //$NON-NLS-1$ //$NON-NLS-2$
				JButton cancelButton = new JButton(strings[21]); //$NON-NLS-1$
				cancelButton.addActionListener(e -> TrackEditorFrame.this.setVisible(false));
				buttonPane.add(cancelButton, strings[69]); //$NON-NLS-1$
				// The help button shows the text built by buildDescription.
				JButton aboutHelpButton = ButtonFactory.createButton(null,
						strings[45]
								, strings[45]
										, strings[45]
												, strings[45], strings[35],
						null,
						new ButtonAction(this, ""), //$NON-NLS-1$
						new Messages(null,
								buildDescription()),

										32);
				aboutHelpButton.setSelected(false);
				buttonPane.add(aboutHelpButton, strings[77]);

			}

		}

	}

	/**
	 * Joins fixed pieces of the strings table in a set order; the version section is added only
	 * when strings[11] is non-null, and strings[70] is reused three times as a separator.
	 */
	public String buildDescription() {
		String version = strings[11];
		String description = //
				strings[8] //
				+ strings[34] //
				;
		if (version != null) {
			description += strings[71] //
					+ version //
					+ strings[27]; //
		}
		description += strings[37] //
				+ strings[18] //
				+ strings[49] //
				+ strings[31] //
				+ strings[26] //
				+ strings[86] //
				+ strings[20] //
				+ strings[70] //
				+ strings[88] //
				+ strings[73] //
				+ strings[24] //
				+ strings[19] //
				+ strings[70] //
				+ strings[4] //
				+ strings[44] //
				+ strings[59] //
				+ strings[56] //
				+ strings[87] //
				+ strings[90] //
				+ strings[22] //
				+ strings[17] //
				+ strings[70] //
				+ strings[2] //
				+ strings[16] //
		;
		return description;
	}

	@Override
	public boolean handleKey(KeyEvent e) {

		// The Control key and every other key take the same path, so the switch has no effect.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			break;
		default:
		}
		// Every key event gets true.
		return true;
	}

	// MouseListener
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Indexed by constant positions throughout the class, so the order of decoded entries must
	 * stay fixed.
	 */
	private static final String[] strings;
	static {
		// Two packed parts of length-prefixed chunks, each char XOR-ed with a key and a 7-entry table.
		String[] decoded = new String[91];
		// Next free slot in decoded; each decoded chunk takes one slot.
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 6;
		int offset = -1;
		int key = 27;
		boolean lastPart = false;
		while (true) {
			// Stops once the next chunk would run past the end of the current part.
			if (offset + 1 + chunkLength > packedLength) break;
			offset++;
			char[] enc = packed.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 0x52;
					break;
				case 1:
					mask = 0x22;
					break;
				case 2:
					mask = 0x47;
					break;
				case 3:
					mask = 0x13;
					break;
				case 4:
					mask = 0x5f;
					break;
				case 5:
					mask = 0x47;
					break;
				default:
					mask = 0x26;
					break;
				}
				// Each char is combined with the part's key and a table value chosen by the char's
				// position modulo 7.
				enc[i] = (char) (enc[i] ^ (key ^ mask));
				i++;
			} while (i < enc.length);
			// Interning lets equal decoded texts share one String instance.
			decoded[count++] = new String(enc).intern();
			// The char right after a chunk holds the length of the next chunk, so a part is a
			// chain of length-prefixed pieces.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// After the second part is used up, decoding ends.
			if (lastPart) {
				break;
			}
			// Switches to the second part, with its own key, its own first chunk length and a
			// fresh offset, so the same loop decodes it.
			packed = "";
			packedLength = "".length();
			chunkLength = 13;
			offset = -1;
			key = 127;
			lastPart = true;
		}
		strings = decoded;
	}

}
