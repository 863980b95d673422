package unnamed;

import geometry.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PW extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTextField passwordField;
	private JTextField keyField;
	private JTextField siteField;
	PW self;
	private static int limit;
	private JTextField userField;
	private JTable entryTable;
	
	private static final String[] labels;
	
	// decodes the label strings: each chunk is XOR-ed with the block key and a 7-step mask,
	// the length of every following chunk is stored in the char before it
	static
	{
		String[] decoded = new String[83];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\u0004';
		int key = 109;
		boolean secondBlock = false;
		int pos = -1;
		while (true)
		{
			if (pos + 1 + chunkLength > encoded.length()) break;
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 60;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock)
			{
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0007';
			key = 73;
			secondBlock = true;
			pos = -1;
		}
		labels = decoded;
		limit = 400;
	}
	 
	/**
	 * Constructor for PW object 
	 * the main data entry interface
	 */
	
	public PW()
	{
		self = this;
		this.setLayout(new MigLayout (labels[67], labels[11], labels[37]));
		
		JPanel siteAccountPassEtcPanel = new JPanel();
		this.add(siteAccountPassEtcPanel,labels[79]);
		siteAccountPassEtcPanel.setLayout(new MigLayout(labels[57], labels[19], labels[25]));
		
		JPanel searchInputPanel = new JPanel();
		int[] indices = ArrayHelper.createIndices();
		siteAccountPassEtcPanel.add(searchInputPanel,labels[32]);
		
		searchInputPanel.add(new JToggleButton(""));
		
		
		JPanel editIOPanel = new JPanel();
		siteAccountPassEtcPanel.add(editIOPanel, labels[66]);
		editIOPanel.setLayout(new MigLayout("", labels[28], labels[15]));
		
		
		editIOPanel.add(new JToggleButton(""), labels[4]);
		editIOPanel.add(new JToggleButton(""), labels[60]);
		editIOPanel.add(new JToggleButton(""), labels[10]);
		
		editIOPanel.add(new JButton(""), labels[1]);
		JCheckBox logoffCheckBox = new JCheckBox(labels[12]);

		siteAccountPassEtcPanel.add(logoffCheckBox, labels[3]);
		JPanel entryPanel = new JPanel();
		entryPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.add(entryPanel, labels[16]);
		
		
		
		entryPanel.setLayout(new MigLayout("", labels[53], labels[56]));
		
		JPanel siteInputPanel = new JPanel();
		entryPanel.add(siteInputPanel, labels[5]);
		siteInputPanel.setLayout(new MigLayout(labels[57], labels[46], labels[18]));
		
		// SITE INPUT
		
		siteInputPanel.add(new JLabel(labels[38]), labels[26]);
		
		siteField = new JTextField();
		siteField.setColumns(10);
		siteInputPanel.add(siteField, labels[52]);
		
		JPanel userAccountPanel = new JPanel();
		entryPanel.add(userAccountPanel, labels[62]);
		userAccountPanel.setLayout(new MigLayout(labels[57], labels[54], labels[69]));
		
		// USER ACCOUNT INPUT
		
		userAccountPanel.add(new JLabel(labels[81]), labels[42]);
		
		userField = new JTextField();
		userField.setColumns(10);
		userAccountPanel.add(userField, labels[80]);
		
		JPanel passwordInputPanel = new JPanel();
		entryPanel.add(passwordInputPanel, labels[44]);
		passwordInputPanel.setLayout(new MigLayout(labels[57], labels[54], labels[20]));
		
		
		// PASSWORD INPUT
		
		JPanel passwordHeaderPanel = new JPanel();
		passwordInputPanel.add(passwordHeaderPanel, labels[41]);
		passwordHeaderPanel.setLayout(new MigLayout(labels[57], labels[55], labels[61]));
		
		JLabel passwordLabel = new JLabel(labels[76]);
		passwordHeaderPanel.add(passwordLabel, labels[6]);
		
		JToggleButton hexBase64ToggleButton = new JToggleButton("");
		passwordHeaderPanel.add(hexBase64ToggleButton, labels[14]);
		hexBase64ToggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		hexBase64ToggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
		hexBase64ToggleButton.setMargin(new Insets(0, 0, 0, 0));
		hexBase64ToggleButton.setBorderPainted(false);
		hexBase64ToggleButton.setFocusPainted(false);
		hexBase64ToggleButton.setContentAreaFilled(false);
		hexBase64ToggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		hexBase64ToggleButton.setIcon(IconLoader.loadIconFromDir(labels[36], labels[8], 16));
		hexBase64ToggleButton.setSelectedIcon(IconLoader.loadIconFromDir(labels[64], labels[63], 16));

		passwordField = new JTextField();
		passwordInputPanel.add(passwordField, labels[2]);
		passwordField.setColumns(10);
		
		JPanel noteInputPanel = new JPanel();
		entryPanel.add(noteInputPanel, labels[30]);
		noteInputPanel.setLayout(new MigLayout(labels[57], labels[54], labels[73]));
		
		JPanel noteHeaderPanel = new JPanel();
		noteInputPanel.add(noteHeaderPanel, labels[41]);
		noteHeaderPanel.setLayout(new MigLayout(labels[57], labels[48], labels[21]));
		
		JLabel noteLabel = new JLabel(labels[47]);
		noteLabel.setHorizontalAlignment(SwingConstants.LEFT);
		noteHeaderPanel.add(noteLabel, labels[17]);
		
		JToggleButton viewNotesButton = new JToggleButton("");
		noteHeaderPanel.add(viewNotesButton, labels[82]);
		viewNotesButton.setMargin(new Insets(0, 0, 0, 0));
		viewNotesButton.setHorizontalTextPosition(SwingConstants.LEFT);
		viewNotesButton.setHorizontalAlignment(SwingConstants.RIGHT);
		viewNotesButton.setFocusPainted(false);
		viewNotesButton.setContentAreaFilled(false);
		viewNotesButton.setBorderPainted(false);
		viewNotesButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		viewNotesButton.setIcon(IconLoader.loadIconFromDir(labels[64], labels[59], 16));
		viewNotesButton.setSelectedIcon(IconLoader.loadIconFromDir(labels[64], labels[50], 16));

		JTextArea noteInputArea = new JTextArea();
		noteInputArea.setText(labels[43]);
		noteInputArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		noteInputPanel.add(noteInputArea, labels[2]);
		
		JPanel keyInputPanel = new JPanel();
		entryPanel.add(keyInputPanel, labels[13]);
		keyInputPanel.setLayout(new MigLayout(labels[57], labels[54], labels[72]));
		
		// KEY INPUT
		
		JLabel keyLabel = new JLabel(labels[58]);
		keyInputPanel.add(keyLabel, labels[70]);
		
		keyField = new JTextField();
		keyField.setColumns(10);
		keyInputPanel.add(keyField, labels[34]);
		
		JButton generatorButton = new JButton(labels[74]);
		keyInputPanel.add(generatorButton, labels[27]);
		
		JPanel vectorPanel = new JPanel();
		this.add(vectorPanel, labels[24]);
		vectorPanel.setLayout(new MigLayout("", labels[54], labels[69]));
		
		vectorPanel.add(new JLabel(labels[49]), labels[40]);
		
		VectorEditor vectorEditor = new VectorEditor(Messages.defaults, false, MarkerPosition.POSITION3, EditMode.ENABLED, null);
		vectorPanel.add(vectorEditor, labels[2]);
		
		vectorEditor.setVector(new Vector32(500480.123,600879.345,7000.678));
		
		JPanel tablePanel = new JPanel();
		this.add(tablePanel, labels[39]);
		tablePanel.setLayout(new MigLayout("", labels[53], labels[53]));
		
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, labels[41]);
		
		entryTable = new JTable();
		entryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		entryTable.setBackground(SystemColor.controlLtHighlight);
		entryTable.setBorder(null);
		entryTable.setCellSelectionEnabled(true);
		
		
		
		
		entryTable.setModel(new EntryTableModel2(
					this,
	
			new Object[][]		  // 0  1 2 3    4
					{
						{null, null, null, null, ""},
						{null, null, null, null, null},
						{null, null, null, null, null},
						{null, null, null, null, null},
					},
					new String[] {
						labels[29], labels[23], labels[71], labels[35], labels[45],
						
						
					}
				)//Instantiation of table model
		);
		entryTable.getColumnModel().getColumn(0).setPreferredWidth(25);
		entryTable.getColumnModel().getColumn(0).setMinWidth(25);
		
		entryTable.getColumnModel().getColumn(0).setMaxWidth(25);
		entryTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		entryTable.getColumnModel().getColumn(2).setPreferredWidth(150);
		entryTable.getColumnModel().getColumn(2).setMinWidth(60);
		
		entryTable.getColumnModel().getColumn(4).setResizable(false);
		entryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		entryTable.getColumnModel().getColumn(4).setMinWidth(25);
		entryTable.getColumnModel().getColumn(4).setMaxWidth(40);
		
		
		scrollPane.setViewportView(entryTable);
		
		JPanel panel = new JPanel();
		this.add(panel, labels[33]);
		panel.setLayout(new MigLayout("", labels[9], labels[77]));
		
		panel.add(new JLabel(labels[68]), labels[40]);
		
		panel.add(new JLabel(labels[0]), labels[22]);
		
		panel.add(new JLabel(labels[7]), labels[75]);
		
		panel.add(new JLabel(labels[65]), labels[31]);
		
		panel.add(new JLabel(labels[78]), labels[51]);
		if(indices != null)
		 {
		Config4.configure(new int[5]);
		 }
		 
		

	}
	/**
	 * Normal main method for UI
	 * 
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new AppStarter());
	}
}
