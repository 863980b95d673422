package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String tag;

	private static final String[] strings;

	static {
		// decodes the XOR-masked string table, stored as two length-prefixed blocks
		String[] decoded = new String[59];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u000e';
		int key = 20;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			if (pos + 1 + segmentLength > data.length()) break;
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 85;
					break;
				default:
					mask = 43;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			segmentLength = ')';
			key = 53;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
		tag = strings[17];
	}

	/* controls */
	private JPanel modePanel;
	private LogoPanel headerPanel;
	private JPanel buttonPanel;
	JButton okButton;
	private JComboBox<EntryMode> modeCombo;
	private JPanel mainPanel;
	private JPanel keyPanel;
	JTextField keyField;
	private JPanel serverPanel;

	/* attributes */
	private EntryMode mode = null;
	private int result = JOptionPane.CANCEL_OPTION;
	private String enteredKey = "";
	private JTextField serverField;
	private JTextField portField;

	public int getResult() {
		return result;
	}

	public String getEnteredKey() {
		return enteredKey;
	}

	public KeyEntryDialog(final Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setupWindow(owner);
		buildContent();
		updateVisibility();
	}

	private void setupWindow(final Window owner) {
		setResizable(false);

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		BufferedImage appLogo = IconLoader.loadImage(strings[51]);
		if (appLogo != null)
			setIconImage(appLogo);

		addWindowListener(new DialogWindowListener2(this));

		setTitle(Messages.getMessage(strings[21]));
		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", strings[22], strings[52]));

		headerPanel = new LogoPanel();
		getContentPane().add(headerPanel, strings[55]);

		setLocationRelativeTo(owner);
		pack();
	}

	private void buildContent() {
		mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(mainPanel, strings[38]);
		mainPanel.setLayout(new MigLayout("", strings[9], strings[20]));

		buildModePanel();

		buildButtonPanel();

		getContentPane().add(buttonPanel, strings[53]);

		getRootPane().setDefaultButton(okButton);
	}

	private void buildModePanel() {
		modePanel = new JPanel();
		mainPanel.add(modePanel, strings[18]);
		modePanel.setLayout(new MigLayout(strings[10], strings[47], strings[25]));

		JLabel lblPrivateKey = new JLabel(Messages.getMessage(strings[33]));
		modePanel.add(lblPrivateKey, strings[49]);

		modeCombo = new JComboBox<>();
		modeCombo.addActionListener(event -> {
			mode = (EntryMode) modeCombo.getSelectedItem();
			updateVisibility();
		});
		modeCombo.setModel(new DefaultComboBoxModel<>(EntryMode.values()));
		modePanel.add(modeCombo, strings[0]);

		buildKeyPanel();
		mainPanel.add(keyPanel, strings[39]);
		buildServerPanel();
		mainPanel.add(serverPanel, strings[50]);
	}

	private void buildKeyPanel() {
		keyPanel = new JPanel();
		keyPanel.setLayout(new MigLayout("", strings[5], strings[44]));

		JLabel label = new JLabel(Messages.getMessage(strings[57]));
		keyPanel.add(label, strings[48]);
		keyField = new JTextField();
		keyField.addFocusListener(new KeyFieldFocusListener(this));
		keyField.getDocument().addDocumentListener(new InputChangeListener(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(strings[45]);
		keyField.setFont(new Font(strings[34], Font.PLAIN, 11));
		keyPanel.add(keyField, strings[46]);
		keyField.setColumns(10);
	}

	private void buildServerPanel() {
		serverPanel = new JPanel();
		serverPanel.setLayout(new MigLayout("", strings[40], strings[30]));

		JLabel lblSERVER = new JLabel(Messages.getMessage(strings[16]));
		serverPanel.add(lblSERVER, strings[12]);
		serverField = new JTextField();
		serverPanel.add(serverField, strings[41]);
		serverField.setColumns(10);

		JLabel lblPort = new JLabel(strings[43]);
		serverPanel.add(lblPort, strings[19]);

		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(strings[7]);
		portField.setColumns(10);
		serverPanel.add(portField, strings[54]);

		JLabel lblTimeout = new JLabel(Messages.getMessage(strings[37]));
		serverPanel.add(lblTimeout, strings[35]);

		JLabel lblMode = new JLabel(Messages.getMessage(strings[32]));
		serverPanel.add(lblMode, strings[1]);

		JComboBox userBox = new JComboBox();
		serverPanel.add(userBox, strings[11]);

		JLabel lblType = new JLabel(Messages.getMessage(strings[29]));
		serverPanel.add(lblType, strings[23]);

		JComboBox typeBox = new JComboBox();
		serverPanel.add(typeBox, strings[27]);
	}

	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(strings[58], strings[6], strings[28]));

		JPanel buttonPane = new JPanel();
		buttonPanel.add(buttonPane, strings[56]);
		buttonPane.setLayout(new MigLayout(strings[10], strings[26], strings[42]));

		final String dir = strings[13];

		JButton cancelButton = new JButton(Messages.getMessage(strings[3]));
		cancelButton.setActionCommand(strings[4]);
		cancelButton.setIcon(IconLoader.loadIconFromDir(dir, strings[14], 16));
		cancelButton.addActionListener(event -> cancel());
		buttonPane.add(cancelButton, strings[15]);

		okButton = new JButton(Messages.getMessage(strings[8]));
		okButton.setFont(new Font(strings[36], Font.BOLD, 11));
		okButton.setActionCommand(strings[24]);
		okButton.setIcon(IconLoader.loadIconFromDir(dir, strings[2], 16));
		okButton.addActionListener(event -> confirm());
		buttonPane.add(okButton, strings[31]);
	}

	ActionListener cancelListener = event -> cancel();

	private void updateVisibility() {
		keyPanel.setVisible(false);
		serverPanel.setVisible(false);

		modePanel.setVisible(true);

		if (mode == null)
			mode = (EntryMode) modeCombo.getSelectedItem();

		okButton.setEnabled(false);
		keyPanel.setVisible(mode == EntryMode.ENTER_KEY);

		serverPanel.setVisible(mode == EntryMode.QUERY_SERVER);
		if (mode == EntryMode.QUERY_SERVER) {
			for (Component child : serverPanel.getComponents())
				child.setEnabled(false);
		}

		pack();
	}

	private void confirm() {
		result = JOptionPane.OK_OPTION;
		setVisible(false);

		if (mode == EntryMode.ENTER_KEY) {
			enteredKey = keyField.getText();
		}
	}

	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
}
