/*
 * Modal Swing dialog that shows the current license, its holder's details and buttons that act on
 * it, all backed by the ConnectivityChecker obtained from the AppContext. The constructor builds
 * the panels and then either prepares the dialog for display or hides it at once. refresh pulls
 * every value from the license manager and, through refreshMessage, updateForState and
 * setActionState, sets each button's caption, action command and enabled state. Button handlers
 * start CheckTask or LoadTask, open key, mode or registration dialogs, or load a license file from
 * a chooser or a drop, and most of them call refresh afterwards. Closing the window disposes it,
 * which ends the process when no valid license is present.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The three accepted license-file filters, built once in the static initializer; the file
	 * chooser's extension list and the drop handler's membership test both use this list.
	 */
	private static List<EntryFileFilter> strings;
	private Icon icon;
	/**
	 * Source of the license manager and of the site passed to the registration dialogs.
	 */
	AppContext host;
	ConnectivityChecker licenseManager;
	/**
	 * Hides the dialog; bound to the Escape key in the constructor.
	 */
	ActionListener escapeAction;

	private JButton activateButton;
	JButton checkButton;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel headerPanel;
	private JPanel userPanel;
	private JTextField statusField;
	private JTextField messageField;
	private JTextField nameField;
	JLabel messageLabel;
	private JPanel buttonPanel;
	private JLabel productLabel;
	private JPanel licensePanel;
	private JButton closeButton;
	private JTextField licenseKeyField;
	private JTextField productField;
	JButton purchaseButton;
	private JTextField licenseIdField;
	private JButton removeButton;
	/**
	 * Shared by all instances; set to true after a check changes the license and read by
	 * isActivated and onExitRequest. No shown code sets it back to false.
	 */
	static boolean activated;

	/**
	 * Holds the 118 entries filled by the static initializer; captions, message keys, resource
	 * names and MigLayout constraints are all looked up here by index.
	 */
	private static final String[] stringTable;

	static {
		// Decodes the string table: each segment is XOR-masked, and the
		// character following a segment gives the length of the next one.
		String[] table = new String[118];
		int count = 0;
		String buf = "";
		int bufLength = "".length();
		char segmentLength = '\u0013';
		// Starts at -1 so the pos++ at the top of the first pass lands on index 0.
		int pos = -1;
		int key = 114;
		boolean secondPart = false;
		while (true) {
			// Stops before substring would run past the end of the current buffer.
			if (pos + 1 + segmentLength > buf.length()) break;
			pos++;
			char[] chars = buf.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int salt;
				// The salt repeats every seven characters and is combined with the key. For
				// example, index 8 gives 8 % 7 = 1, so salt 49; with key 114 each such char is
				// XORed with 114 ^ 49 = 67.
				switch (index % 7) {
				case 0:
					salt = 79;
					break;
				case 1:
					salt = 49;
					break;
				case 2:
					salt = 22;
					break;
				case 3:
					salt = 56;
					break;
				case 4:
					salt = 102;
					break;
				case 5:
					salt = 18;
					break;
				default:
					salt = 39;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			// Interned so equal entries share one String instance.
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			// pos now points just past the segment; while it is inside the buffer, the char there
			// gives the length of the next segment.
			if (pos < bufLength) {
				segmentLength = buf.charAt(pos);
				continue;
			}
			// After the second buffer is done the loop ends; otherwise it restarts on the second
			// buffer with key 107 and a first segment length of 20.
			if (secondPart) {
				break;
			}
			secondPart = true;
			buf = "";
			bufLength = "".length();
			segmentLength = '\u0014';
			pos = -1;
			key = 107;
		}
		stringTable = table;
		// List.of gives an immutable list, so the accepted file types are fixed; contains in
		// onFilesDropped depends on how EntryFileFilter compares instances.
		strings = List.of(new EntryFileFilter(stringTable[80]), new EntryFileFilter(stringTable[103]), new EntryFileFilter(stringTable[67]));
		activated = false;
	}

	public static boolean isActivated() {
		return activated;
	}

	public LicenseDialog(final Window frame, AppContext host2) {
		// APPLICATION_MODAL makes setVisible(true) block and keeps the user out of the
		// application's other windows until the dialog is hidden.
		super(frame, Dialog.ModalityType.APPLICATION_MODAL);
		boolean nv = ConnectivityChecker.statusFlag();
		icon = IconLoader.loadIconFromDir(stringTable[47], stringTable[7], 24);
		escapeAction = e -> hideDialog();

		host = host2;
		boolean nv1 = nv;
		licenseManager = host.getLicenseManager();
		final BufferedImage icon1 = IconLoader.loadImage(stringTable[5]);
		if (icon1 != null) {
			setIconImage(icon1);
		}
		setResizable(false);
		addComponentListener(new DialogComponentListener(this));
		addWindowListener(new DialogWindowListener(this));
		// Must run before the Escape binding and the pack below, since those rely on the root pane
		// and the built panels.
		initComponents();

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(
				escapeAction, 
				stroke, 
				JComponent.WHEN_IN_FOCUSED_WINDOW);	

		// When the license manager asks for the dialog, it is sized and centered on the owner;
		// whether the constructor then returns here or also reaches hideDialog depends on the flag
		// read at its start.
		if (licenseManager.isDialogRequired()) {
			 pack();
			 setLocationRelativeTo(frame);
			if (nv1)
				return;
		}
		hideDialog();
	}

	private ProductType getProduct() {
		LicenseManager2 license = licenseManager.getLicense();
		// Falls back to MYSURVEYAPPLICATION when there is no license or it names no product.
		return (license != null && license.getProduct() != null) ? license.getProduct() : ProductType.MYSURVEYAPPLICATION;
	}

	public void showRelativeTo(JFrame parent) {
		setLocationRelativeTo(parent);
		// Because the dialog is modal, this call does not return until the dialog is hidden.
		setVisible(true);
	}

	/**
	 * Window closing uses DISPOSE_ON_CLOSE, so closing without a valid license ends the JVM with
	 * status -1 and super.dispose is never reached.
	 */
	@Override
	public void dispose() {
		if (!licenseManager.isLicenseValid()) {
			System.exit(-1);
		}
		super.dispose();
	}

	/**
	 * Repopulates everything from the license manager. Without a license it clears the user
	 * fields, disables the action buttons and shows a red message; otherwise it fills product, id
	 * and key and lets refreshMessage choose colors and button states.
	 */
	final void refresh() {
		licensePanel.setVisible(true);	
		boolean nv = ConnectivityChecker.statusFlag();
		userPanel.setVisible(true);
		boolean nv1 = nv;
		licenseIdField.setText(licenseManager.getLicenseId());
		
		if (!licenseManager.hasLicense()) {
			productLabel.setText(stringTable[3]);
			setButtonsEnabled(false);
			messageField.setText(Messages2.getString(stringTable[12]));
			messageField.setForeground(Color.red);
			nameField.setText("");
			mailField.setText("");
			companyField.setText("");
			setPrimaryButtonMode(false);
			// Whether the no-license case stops here or goes on to the licensed path below depends
			// on the flag read at the start.
			if (nv1) {
				refreshMessage();
				setSize(getWidth(), getDesiredHeight());
				pack();
				return;
			}
		}
	
		setButtonsEnabled(true);
		setPrimaryButtonMode(true);	
		productLabel.setText(licenseManager.getProductName());
		licenseIdField.setText(licenseManager.getLicenseId());
		licenseKeyField.setText(licenseManager.getLicenseKey());
		// The tooltip shows the full key, since the narrow italic field may cut it off.
		licenseKeyField.setToolTipText(licenseManager.getLicenseKey());
		refreshMessage();
		setSize(getWidth(), getDesiredHeight());
		pack();
	}

	/**
	 * Adds 50 pixels plus the button panel height to the bottom of the lowest visible panel.
	 * Example: header maxY 300, user panel visible with maxY 420 and buttons 40 high gives 50 +
	 * 420 + 40 = 510; the header value is replaced, not added to, when the user panel is visible.
	 */
	private int getDesiredHeight() {
		int height = 50;
		int off = 0;
		height += (int)headerPanel.getBounds().getMaxY();
		if (userPanel.isVisible()) {
			height = 50 + (int)userPanel.getBounds().getMaxY();
		}
		return height + (int)buttonPanel.getHeight();
	}

	/**
	 * Shows the status message, then either the valid-license states from updateForState or the
	 * error path, then appends any extra notice and refreshes the status, product and user fields.
	 */
	private void refreshMessage() {
		boolean nv = ConnectivityChecker.modeFlag();
		messageField.setText(licenseManager.getStatusMessage());
		boolean nv1 = nv;
		
		// The labeled block lets a valid license skip the error handling; depending on the flag,
		// the error steps may still run after updateForState.
		errorState: {
			if (licenseManager.isLicenseValid()) {
				updateForState();
				if (!nv1)
					break errorState;
			}

			String s = licenseManager.getErrorMessage();
			messageField.setText(s);	
			Log.logger.error(new StringBuilder(stringTable[88]).append(s).toString());

			messageField.setForeground(Color.red);
			// With the license in error every action button is hidden and disabled.
			setActionState(LicenseAction.NONE);	
			setPrimaryButtonMode(false);
		}

		if (licenseManager.hasExtraMessage()) {
			// Appends to the text already set, so the extra notice follows the status or error
			// message.
			messageField.setText(  messageField.getText() + " " + Messages2.getString(stringTable[78]));
		}
		refreshStatusField();
		productField.setText(licenseManager.getProductInfo());
		nameField.setText(licenseManager.getUserField(UserField.USER_NAME));
		mailField.setText(licenseManager.getUserField(UserField.USER_MAIL));
		companyField.setText(licenseManager.getUserField(UserField.USER_COMPANY));
	}

	/**
	 * A status warning paints the text red and sets the close button to its inactive mode;
	 * otherwise the text is blue. Depending on the flag, a warning may still fall through to the
	 * blue color.
	 */
	private void refreshStatusField() {
		boolean nv = ConnectivityChecker.modeFlag();
		statusField.setText(licenseManager.getStatusText());
		boolean nv1 = nv;
		
		if (licenseManager.hasStatusWarning()) {
			statusField.setForeground(Color.RED);
			setPrimaryButtonMode(false);	
			if (!nv1)
				return;
		}
		statusField.setForeground(Color.BLUE);
	}

	/**
	 * Picks one of three states: activated (deactivate actions offered), exempt from activation
	 * (no actions) or needing activation (activate actions). With the CRYPTLEX validator the
	 * message already set by refreshMessage is kept.
	 */
	private void updateForState() {
		boolean nv = ConnectivityChecker.statusFlag();
		if (licenseManager.isActivated()) {
			if (licenseManager.getValidator() != KeyValidator.CRYPTLEX) {
				messageField.setText(Messages2.getString(stringTable[48]));
			}
			messageField.setForeground(new Color(0, 130, 0));
			setPrimaryButtonMode(true);	
			
			setActionState(LicenseAction.DEACTIVATE_LICENSE);
			closeButton.setEnabled(true);
			if (nv)
				return;
		}

		if (licenseManager.isActivationExempt()) {
			if (licenseManager.getValidator() != KeyValidator.CRYPTLEX) {
				messageField.setText(Messages2.getString(stringTable[101]));
			}
			messageField.setForeground(new Color(0, 130, 0));
			statusField.setText(Messages2.getString(stringTable[77]));

			// Replaces the green set two lines above, so an exempt license ends up shown in blue.
			messageField.setForeground(Color.blue);
			statusField.setForeground(Color.blue);				
			setActionState(LicenseAction.NONE);		
			setPrimaryButtonMode(true);
			closeButton.setEnabled(true);

			if (nv)
				return;
		}

		if (licenseManager.getValidator() != KeyValidator.CRYPTLEX) {
			messageField.setText(Messages2.getString(stringTable[37]));
		}

		statusField.setText(Messages2.getString(stringTable[8]) + licenseManager.formatDate((Date) null));
		messageField.setForeground(Color.blue);
		statusField.setForeground(Color.blue);	
		setActionState(LicenseAction.ACTIVATE_LICENSE);		
		setPrimaryButtonMode(false);
	}


	/**
	 * Sets caption, action command, visibility and enabled state of the three action buttons for
	 * the given state. The cases have no break: if the flag-dependent return is not taken, control
	 * falls into the next case and its settings overwrite these.
	 */
	private void setActionState(LicenseAction state) {
		boolean nv = ConnectivityChecker.statusFlag();
		switch (state) {
		case  ACTIVATE_LICENSE:
			String caption = licenseManager.useRawCaptions() ? stringTable[109] : Messages2.getString(stringTable[4]);
			activateButton.setText(caption);
			activateButton.setActionCommand(state.name());
			activateButton.setVisible(true);	
			activateButton.setEnabled(true);
			// The secondary buttons are enabled only when the license manager reports online or
			// file activation as available.
			purchaseButton.setEnabled(licenseManager.isOnlineActivationAvailable());
			purchaseButton.setVisible(true);
			purchaseButton.setActionCommand(state.name());
			purchaseButton.setText(Messages2.getString(stringTable[112]));
			removeButton.setText(Messages2.getString(stringTable[63]));
			removeButton.setEnabled(licenseManager.isOnlineActivationAvailable());
			removeButton.setVisible(true);
			if (nv)
				return;

		case  DEACTIVATE_LICENSE:
			activateButton.setActionCommand(state.name());
			activateButton.setText(Messages2.getString(stringTable[81]));		
			caption = licenseManager.useRawCaptions() ? stringTable[34] : Messages2.getString(stringTable[55]);
			activateButton.setText(caption);
			activateButton.setEnabled(true);
			activateButton.setVisible(true);
			purchaseButton.setActionCommand(state.name());
			purchaseButton.setText(Messages2.getString(stringTable[33]));
			purchaseButton.setEnabled(licenseManager.isOnlineDeactivationAvailable());
			purchaseButton.setVisible(true);
			removeButton.setActionCommand(state.name());
			removeButton.setText(Messages2.getString(stringTable[9]));
			removeButton.setEnabled(licenseManager.isFileActivationAvailable());
			removeButton.setVisible(true);
			if (nv)
				return;
		default:		
			activateButton.setActionCommand(LicenseAction.NONE.name());
			activateButton.setVisible(false);
			activateButton.setEnabled(false);
			purchaseButton.setActionCommand(LicenseAction.NONE.name());
			purchaseButton.setVisible(false);
			purchaseButton.setEnabled(false);
			removeButton.setActionCommand(LicenseAction.NONE.name());
			removeButton.setVisible(false);	
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Without a selectable mode it asks for a key; otherwise it shows the mode dialog and,
	 * depending on the flag, also asks for a key. Any reported change sets the shared activated
	 * flag and repopulates the dialog.
	 */
	private void onCheck(ActionEvent e) {
		boolean nv = ConnectivityChecker.statusFlag();
		boolean changed = false;
			
		if (!licenseManager.isModeSelectable()) {
			changed = promptKey();
		} else {
			changed = runActivation();
			if (!nv) {
				changed = promptKey();
			}	
		}
		if (changed) {
			activated = true;
			refresh();
		}
	}

	private boolean runActivation() {
		ActivationState state = licenseManager.getActivationState();
		ModeChoiceDialog dlg = new ModeChoiceDialog(this, state);
		dlg.setVisible(true);

		// Any result other than 0 leaves the activation state as it was and reports no change.
		if (dlg.getResult() != 0) {
			return false;
		}
		licenseManager.setActivationState(dlg.getMode());
		return true;
	}

	/**
	 * Returns true whenever the key dialog ends with result 0, even if no key was entered or
	 * applyKey failed, so the caller still refreshes. Type 0 in showMessageDialog is
	 * JOptionPane.ERROR_MESSAGE.
	 */
	private boolean promptKey() {
		KeyEntryDialog keyDlg = new KeyEntryDialog(this);
		keyDlg.setVisible(true);
		if (keyDlg.getResult() != 0) {
			return false;
		}
		String s = keyDlg.getEnteredKey();
		if (s != null) {
			if (!licenseManager.applyKey(s)) {
				JOptionPane.showMessageDialog(this, 
						stringTable[95] + licenseManager.getErrorMessage(),				 
						stringTable[86], 0);						
			}
		}
		return true;
	}

	private void onActionButton(ActionEvent evt) {
		boolean nv = ConnectivityChecker.modeFlag();
		setPrimaryButtonMode(false);	
		boolean nv1 = nv;
		// The command on activateButton was set by setActionState and decides whether this click
		// activates or deactivates.
		LicenseAction action = LicenseAction.fromName(activateButton.getActionCommand());
		// DEACTIVATE_LICENSE runs runLoad; ACTIVATE_LICENSE runs runCheck and, depending on the
		// flag, may go on to runLoad; any other action does nothing.
		switch (action) {
		case ACTIVATE_LICENSE:
			runCheck(evt);
			if (nv1)
				break;
			return;
		case DEACTIVATE_LICENSE:
			break;
		default:
			return;
		}
		runLoad(evt);
	}

	private void runCheck(ActionEvent activateEvt) {
		// Buttons are disabled before the task starts so a second click cannot launch another one,
		// and again after the label text is set.
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
		new CheckTask(this).execute();
		messageLabel.setText(Messages2.getString(stringTable[15]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	}
	
	private void setButtonsEnabled(boolean b) {
		activateButton.setEnabled(b);
		// Purchase and remove buttons turn on only when both the argument and the matching
		// availability check are true.
		purchaseButton.setEnabled(b && licenseManager.isOnlineActivationAvailable()); 
		removeButton.setEnabled(b && licenseManager.isFileActivationAvailable());
	}

	private void runLoad(ActionEvent deactivateEvt) {
		LoadTask unloader = new LoadTask(this);
		unloader.execute();		
		messageLabel.setText(Messages2.getString(stringTable[39]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	   }

	/**
	 * Switches the close button between two captions and two icons from the same resource
	 * directory; depending on the flag, the inactive setting may be applied right after the active
	 * one.
	 */
	private void setPrimaryButtonMode(boolean active) {
		boolean nv = ConnectivityChecker.statusFlag();
		String path = stringTable[71];
		boolean nv1 = nv;
		if (active) {
			closeButton.setText(Messages2.getString(stringTable[56]));
			closeButton.setIcon(IconLoader.loadIconFromDir(
					path, stringTable[66], 24));	
			if (nv1)
				return;
		}
		closeButton.setText(Messages2.getString(stringTable[70]));
		closeButton.setIcon(IconLoader.loadIconFromDir( path, stringTable[31], 24));
	}

	/**
	 * Updates the AppContext3 singleton if one exists and opens LicenseDialog2 when no activation
	 * mode has been chosen. It only hides the window, so the exit check in dispose is not
	 * triggered.
	 */
	final void hideDialog() {
		if (AppContext3.getInstance() != null) {
			AppContext3.getInstance().update();
		}
		if (licenseManager.getActivationState() == ActivationState.UNDEFINED) {
			LicenseDialog2.showFor(this);
		}
		setVisible(false);
	}

	private void onExitRequest() {
		boolean nv = ConnectivityChecker.modeFlag();
		// Does nothing unless a check has set the shared activated flag.
		if (!isActivated()) {
			return;
		}
		boolean needsWarning = true;
		if (needsWarning) {
			JOptionPane.showMessageDialog(this, 
					Messages2.getString(stringTable[14]), 
					Messages2.getString(stringTable[105]), 
					JOptionPane.INFORMATION_MESSAGE);
			if (nv) {
				// With null options the default Yes and No buttons appear; any answer other than
				// No, including closing the box, returns without closing the application.
				if (JOptionPane.showOptionDialog(this, 
						Messages2.getString(stringTable[17]), 
						Messages2.getString(stringTable[68]), 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.INFORMATION_MESSAGE, 
						null,	
						null,	
						null) != JOptionPane.NO_OPTION) {
					return;
				}
			}		
		}
		// Either context or its application may be missing; only an existing application is
		// closed.
		AppContext4 appContext = AppContext4.getInstance();
		AppContext5 surveyApp = (appContext == null ? null : appContext.getApplication());
		if (surveyApp != null) {
			surveyApp.close();
		}
	}

	private void initComponents() {
		// Closing the window calls the overridden dispose, which applies the license exit check.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		setTitle(Messages2.getString(stringTable[52]));
		getContentPane().setLayout(new MigLayout("", stringTable[111],
				stringTable[79]));

		JPanel logoPanel = new JPanel();
		logoPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		logoPanel.setLayout(new MigLayout(stringTable[102], stringTable[108],
				stringTable[45]));

		JLabel logoLabel = new JLabel("");
		BufferedImage image = IconLoader.loadImage(stringTable[73]);
		if (image != null) {
			logoLabel.setIcon(new ImageIcon(image));
		}
		logoPanel.add(logoLabel, stringTable[110]);

		getContentPane().add(logoPanel, stringTable[57]);
		JCheckBox evaluationBox = new JCheckBox(Messages2.getString(stringTable[65]));
		getContentPane().add(evaluationBox, stringTable[59]);
		// Added to the layout but hidden, and no shown code makes it visible.
		evaluationBox.setVisible(false);

		// Order matters: the header panel builds the details panel and its buttons, which the
		// later panels and setActionState use.
		initHeaderPanel();
		initUserPanel();
		initActionPanel();
	}

	private void initHeaderPanel() {
		headerPanel = new JPanel();
		// TitledBorder wraps a border taken from UIManager defaults under a key from the string
		// table.
		headerPanel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[19]), Messages2.getString(stringTable[24]), TitledBorder.LEADING, TitledBorder.TOP, null));
		headerPanel.setLayout(new MigLayout("", stringTable[49], stringTable[30]));

		JLabel productLabel2 = new JLabel(Messages2.getString(stringTable[18]));
		headerPanel.add(productLabel2, stringTable[16]);

		productLabel = new JLabel();
		// Style 1 is Font.BOLD.
		productLabel.setFont(new Font(stringTable[21], 1, 14));
		headerPanel.add(productLabel, stringTable[99]);
		
		JLabel label = new JLabel(Messages2.getString(stringTable[61]));
		headerPanel.add(label, stringTable[46]);
		
		licenseIdField = new JTextField();
		licenseIdField.setEnabled(false);
		licenseIdField.setEditable(false);
		licenseIdField.setColumns(10);
		headerPanel.add(licenseIdField, stringTable[104]);	
		
		// Must come after headerPanel exists, since the details panel is added into it.
		initDetailsPanel();

		getContentPane().add(headerPanel, stringTable[32]);
	}

	/**
	 * Builds the message, status, product and key rows and the action buttons inside licensePanel,
	 * then nests it in headerPanel.
	 */
	private void initDetailsPanel() {
		licensePanel = new JPanel();
		licensePanel.setLayout(new MigLayout(stringTable[98],
				stringTable[58], stringTable[94]));

		JLabel messageTitle = new JLabel();
		messageTitle.setText(Messages2.getString(stringTable[116]));
		licensePanel.add(messageTitle, stringTable[92]);

		messageField = new JTextField();
		messageField.setEditable(false);
		licensePanel.add(messageField, stringTable[91]);

		JLabel statusTitle = new JLabel();
		statusTitle.setText(Messages2.getString(stringTable[2]));		
		licensePanel.add(statusTitle, stringTable[115]);

		statusField = new JTextField();
		statusField.setEditable(false);
		licensePanel.add(statusField, stringTable[36]);

		JLabel productTitle = new JLabel();
		productTitle.setText(Messages2.getString(stringTable[69]));
		licensePanel.add(productTitle, stringTable[50]);

		productField = new JTextField();
		// Style 0 is Font.PLAIN; the licenseKeyField font below uses 2, Font.ITALIC.
		productField.setFont(new Font(stringTable[20], 0, 11));
		productField.setEditable(false);
		licensePanel.add(productField, stringTable[53]);

		JLabel keyTitle = new JLabel();
		keyTitle.setText(Messages2.getString(stringTable[60]));
		licensePanel.add(keyTitle, stringTable[35]);

		licenseKeyField = new JTextField();
		licenseKeyField.setFont(new Font(stringTable[21], 2, 10));
		licenseKeyField.setEditable(false);
		licensePanel.add(licenseKeyField, stringTable[13]);

		// The buttons are added to licensePanel, so this must follow its creation.
		initButtons();	

		JPanel messagePanel = new JPanel();		
		messagePanel.setLayout(new MigLayout(stringTable[102],
				stringTable[72], stringTable[113]));

		messageLabel = new JLabel();
		messageLabel.setForeground(Color.red);
		// A single space rather than empty text keeps the label one line high, so the layout does
		// not jump when a progress message appears.
		messageLabel.setText(" ");		
		messagePanel.add(messageLabel, stringTable[44]);
		licensePanel.add(messagePanel, stringTable[54]);

		headerPanel.add(licensePanel, stringTable[25]);
	}

	/**
	 * All three buttons start with the ACTIVATE_LICENSE command until setActionState changes them.
	 * The remove button also accepts dropped files through FileDropTarget, which passes them to
	 * onFilesDropped.
	 */
	private void initButtons() {
		activateButton = new JButton(Messages2.getString(stringTable[41]));
		activateButton.setFont(new Font(stringTable[21], Font.BOLD, 11));
		licensePanel.add(activateButton, stringTable[89]);
		activateButton.addActionListener(evt -> onActionButton(evt));
		activateButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

		purchaseButton = new JButton(Messages2.getString(stringTable[64]));
		purchaseButton.addActionListener(e -> submitLicense());
		purchaseButton.setFont(new Font(stringTable[21], Font.BOLD, 11));
		purchaseButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		licensePanel.add(purchaseButton, stringTable[42]);

		removeButton = new JButton(Messages2.getString(stringTable[1]));
		removeButton.addActionListener(e -> chooseLicenseFile());			
		removeButton.setFont(new Font(stringTable[21], Font.BOLD, 11));
		removeButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		new FileDropTarget(removeButton, this::onFilesDropped);
		licensePanel.add(removeButton, stringTable[90]);
	}

	private void submitLicense() {
		String email = "";
		// The purchase button's command, set by setActionState, decides whether the registration
		// dialog activates or deactivates.
		boolean activate = purchaseButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
		String site = host.getSite();

		String hardwareId = HardwareID.getHardwareIDFromHostName();
		// When deactivating, the stored license file is deleted first; deleteQuietly raises no
		// exception if the file is missing or cannot be removed.
		if (!activate) {
			File file = licenseManager.getLicenseFile(false);
			FileUtils.deleteQuietly(file);
		}
		ReportDialog2 dlg = null;
		// The CRYPTLEX validator gets its own registration dialog; every other validator uses
		// ReportDialog2.
		if (licenseManager.getValidator() == KeyValidator.CRYPTLEX) {
			dlg = new CryptlexRegistrationDialog(this, activate, site, hardwareId, this.licenseManager);
		} else {
			dlg = new ReportDialog2(this, activate, site, hardwareId, this.licenseManager);
		}
		dlg.setVisible(true);
		// Runs once setVisible returns, so the dialog shows whatever the registration dialog
		// changed.
		refresh();
	}

	private void chooseLicenseFile() {
		boolean nv = ConnectivityChecker.statusFlag();
		PathFileChooser fc = new PathFileChooser();
		boolean nv1 = nv;

		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(Messages2.getString(stringTable[74]));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		// With accept-all turned off, only the extensions of the three accepted file types are
		// offered.
		fc.addChoosableFileFilter(new FileNameExtensionFilter(Messages2.getString(stringTable[10]), EntryFileFilter.toExtensions(strings)));

		File file = null;
		boolean valid = false;

		// Cancel sets valid and ends the loop. Approve stores the file; if the flag skips the
		// valid assignment, the loop also ends because file is now set, leaving valid false.
		while (!valid && file == null) {
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				if (nv1)
					continue;
			}
			valid = true;
		}

		// Loading happens only when valid stayed false, that is after approve on the path that
		// skipped the assignment.
		if (!valid) {
			File licenseFile = fc.getSelectedFile();
			licenseManager.loadLicenseFile(licenseFile);
			refresh();
			// Not being activated after the load counts as failure, and the load error is shown.
			if (!licenseManager.isActivated()) {
				 JOptionPane.showMessageDialog(this, 
						 Messages2.getString(stringTable[51])
						 + licenseManager.getLoadError() 
						 + stringTable[84], Messages2.getString(stringTable[23]),							 
						 JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void initActionPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(stringTable[102],
				stringTable[62], stringTable[87]));

		checkButton = new JButton();
		checkButton.setIcon(IconLoader.loadIconFromDir(stringTable[47], stringTable[11], 24));
		checkButton.setText(Messages2.getString(stringTable[29]));
		checkButton.addActionListener(e -> onCheck(e));
		buttonPanel.add(checkButton, stringTable[0]);

		closeButton = new JButton(Messages2.getString(stringTable[43]));
		// Close only hides the dialog, so it never triggers the exit in dispose.
		closeButton.addActionListener(e -> hideDialog());
		closeButton.setIcon(IconLoader.loadIconFromDir(stringTable[47], stringTable[106], 24));
		buttonPanel.add(closeButton, stringTable[82]);

		getContentPane().add(buttonPanel, stringTable[100]);
	}

	/**
	 * Name, mail and company are read-only here; refreshMessage fills them from the license's user
	 * fields and refresh clears them when there is no license.
	 */
	private void initUserPanel() {		
		userPanel = new JPanel();
		userPanel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[22]), Messages2.getString(stringTable[27]), TitledBorder.LEADING, TitledBorder.TOP, null));		
		userPanel.setLayout(new MigLayout("", stringTable[28], stringTable[40]));
		JLabel nameLabel = new JLabel();
		nameLabel.setText(Messages2.getString(stringTable[85]));

		nameField = new JTextField();
		nameField.setEditable(false);
		userPanel.add(nameLabel, stringTable[93]);
		userPanel.add(nameField, stringTable[38]);

		JLabel mailLabel = new JLabel();
		mailLabel.setText(Messages2.getString(stringTable[107]));
		mailField = new JTextField();
		mailField.setEditable(false);
		userPanel.add(mailLabel, stringTable[96]);
		userPanel.add(mailField, stringTable[114]);

		JLabel companyLabel = new JLabel();
		companyLabel.setText(Messages2.getString(stringTable[6]));
		companyField = new JTextField();
		companyField.setEditable(false);
		userPanel.add(companyLabel, stringTable[75]);
		userPanel.add(companyField, stringTable[97]);

		getContentPane().add(userPanel, stringTable[76]);
	}
	
	/**
	 * Only the first dropped file is used, and it is ignored unless its filter is one of the
	 * accepted types; it then goes through the same load, refresh and error path as the file
	 * chooser.
	 */
	private void onFilesDropped(File[] files) {
		// Returns at once when StringUtil.isEmpty reports the array as empty, so files[0] below is
		// not read.
		if (StringUtil.isEmpty(files))  {
			return;
		}
		File f = files[0];
		EntryFileFilter filter = EntryFileFilter.forFile(f);
		if (!strings.contains(filter)) {
			return;
		}		
		licenseManager.loadLicenseFile(f);
		refresh();
		if (!licenseManager.isActivated()) {	
			  JOptionPane.showMessageDialog(this, Messages2.getString(stringTable[26])
				+licenseManager.getLoadError()
				+stringTable[83], Messages2.getString(stringTable[117]),					 
				JOptionPane.ERROR_MESSAGE);
			}
	}
	
	
	
}
