/*
 * A modal utility dialog that asks for a password of at most eight characters and returns it as a
 * String. askPassword shows the dialog and blocks until close() runs. The OK button, the default
 * button and Enter in the field close it and keep the typed text. The Escape key and the Cancel
 * button empty the field first, so the caller gets an empty string. Titles, labels, font names,
 * icon paths and layout constraints are read by index from a string table that the static
 * initializer builds when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordPromptDialog extends JDialog {
	/**
	 * Built once in the static initializer and then indexed by the constructor and main for every
	 * visible text and layout constraint.
	 */
	private static final String[] strings;

	// Decodes the string table, stored in two blocks that use different keys.
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first segment; each later segment's length is the single char that follows
		// the previous segment.
		char partLength = 17;
		int key = 55;
		boolean secondBlock = false;
		int offset = -1;
		while (true) {
			// Stops when the next segment would run past the end of the current block's data.
			if (offset + 1 + partLength > data.length()) break;
			// Steps over the length char, or from -1 to 0 for the first segment of a block.
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every seven positions and is XORed with the block key, so one
				// char decodes differently at positions 0 and 7 if the keys differ.
				switch (pos % 7) {
					case 0:
						mask = 109;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 126;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 17;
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
			// The second block's end ends the table; the first block's end switches to the second
			// block's data, length and key.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 12;
			// Reset to -1 so the increment at the top of the loop starts reading at index 0.
			offset = -1;
			key = 118;
			secondBlock = true;
		}
		strings = decoded;
	}

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel;
	JPasswordField passwordField;
	private Component owner;
	/**
	 * Set to 8 in the constructor and enforced after every text change by enforceMaxLength.
	 */
	private int maxLength;
	private final char echoChar;
	/**
	 * Empties the field before closing, so a cancelled prompt returns "" and not the partly typed
	 * text.
	 */
	ActionListener cancelAction;

	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * Shows the dialog with no owner and reports the entered text in a message box.
	 */
	public static void main(String[] args) {
		try {
			PasswordPromptDialog dialog = new PasswordPromptDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			String password = dialog.askPassword();
			JOptionPane.showMessageDialog(null, strings[2] + password, strings[7],
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	public PasswordPromptDialog(Window owner) {
		// Application modality makes setVisible(true) in askPassword block until the dialog is
		// hidden.
		super(owner, ModalityType.APPLICATION_MODAL);
		boolean flagged = PreferenceFlags.isFlagged();
		this.contentPanel = new JPanel();
		this.maxLength = 8;
		this.echoChar = '•';
		this.cancelAction = (ActionEvent e) -> {
			passwordField.setText("");
			close();
		};

		setTitle(strings[16]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setType(Type.UTILITY);

		setResizable(false);
		// Escape runs the cancel action whenever any component in this window has focus.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new DialogWindowListener2(this));

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[21]);
		contentPanel.setLayout(new MigLayout("", strings[13], strings[32]));

		JLabel iconLabel = new JLabel("");
		iconLabel.setIcon(IconLoader.loadIconFromDir(strings[30], strings[27], 24));
		contentPanel.add(iconLabel, strings[6]);

		JLabel passwordLabel = new JLabel(strings[14]);
		passwordLabel.setFont(new Font(strings[29], Font.BOLD, 16));
		contentPanel.add(passwordLabel, strings[4]);

		JButton togglePwdKey = new JButton("");
		togglePwdKey.addMouseListener(new PasswordRevealListener(this));
		contentPanel.add(togglePwdKey, strings[23]);
		togglePwdKey.setContentAreaFilled(false);
		togglePwdKey.setBorder(null);
		togglePwdKey.setIcon(IconLoader.loadIconFromDir(strings[20], strings[19], 24));
		togglePwdKey.setPressedIcon(IconLoader.loadIconFromDir(strings[20], strings[26], 24));

		JPanel passwordRegion = new JPanel();
		contentPanel.add(passwordRegion, strings[0]);
		passwordRegion.setLayout(new MigLayout(strings[10], strings[3], strings[33]));

		this.passwordField = new JPasswordField();
		passwordField.setEchoChar(this.echoChar);
		passwordField.setText("");
		// Enter inside the field closes and keeps the typed text.
		passwordField.addActionListener((ActionEvent e) -> {
			this.close();
		});
		passwordField.setHorizontalAlignment(SwingConstants.CENTER);
		passwordField.setFont(new Font(strings[1], Font.BOLD, 40));
		passwordField.setText("");

		// With a limit of 8, pasting nine characters "123456789" leaves "12345678".
		ComponentUtil.addChangeListener(passwordField, this::enforceMaxLength);

		passwordRegion.add(this.passwordField, strings[8]);
		passwordField.setColumns(10);

		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[15]);
		buttonPane.setLayout(new MigLayout("", strings[28], strings[25]));

		JButton cancelButton = new JButton(strings[11]);
		cancelButton.addActionListener((ActionEvent e) -> {
			passwordField.setText("");
			this.close();
		});
		cancelButton.setActionCommand(strings[31]);
		cancelButton.setIcon(IconLoader.loadIconFromDir(strings[20], strings[22], 16));
		buttonPane.add(cancelButton, strings[5]);

		JButton okButton = new JButton(strings[24]);
		okButton.addActionListener((ActionEvent e) -> {
			this.close();
		});
		okButton.setFont(new Font(strings[18], Font.BOLD, 14));
		okButton.setActionCommand(strings[12]);
		okButton.setIcon(IconLoader.loadIconFromDir(strings[20], strings[17], 16));
		buttonPane.add(okButton, strings[9]);
		// Enter pressed anywhere outside the field triggers OK.
		getRootPane().setDefaultButton(okButton);
		this.passwordField.setText("");

		// Sizes the window to its components' preferred sizes after all of them are added.
		pack();
		if (Marker.current() == null) {
			PreferenceFlags.setFlagged(!flagged);
		}
	}

	/**
	 * Truncates the text of the changed text field to at most maxLength
	 * characters.
	 */
	private void enforceMaxLength(ChangeEvent ev) {
		// The cast requires the change source to be a JTextField.
		JTextField field = (JTextField) ev.getSource();
		if (field != null) {
			String text = field.getText();
			if (text.length() > this.maxLength) {
				field.setText(text.substring(0, this.maxLength));
			}
		}
	}

	public String askPassword() {
		// With a null owner the dialog is centred on the screen.
		setLocationRelativeTo(this.owner);
		setVisible(true);
		// Runs only after close() hides the dialog, and the field's text is still readable after
		// dispose.
		return getPassword();
	}

	/**
	 * Every exit path (OK, Cancel, Enter, Escape) ends here, so hiding and disposing always happen
	 * together.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}
}
