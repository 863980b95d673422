/*
 * Modal dialog that lets the user pick one of two activation modes with radio buttons and reports
 * whether the choice was confirmed. The constructor builds the layout, binds Escape and the cancel
 * button to cancel(), makes the confirm button the root pane's default, and defines three text
 * styles on the log pane. Clicking either radio button rebuilds the log pane text through
 * refreshLog(), which writes through appendText(). Once the dialog is hidden, callers read
 * getResult() for OK or CANCEL and getMode() for the chosen ActivationState. Labels, fonts and
 * layout constraints come from the strings table filled by the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeChoiceDialog extends JDialog {

	private static final long serialVersionUID = -1385175209613859822L;

	public Style defaultStyle;

	public Style monoStyle;

	public Style redStyle;

	JRadioButton standardButton;

	JRadioButton advancedButton;

	private JPanel buttonBar;

	private JPanel modePanel;

	private LogoPanel logoPanel;

	private JButton confirmButton;

	/**
	 * Defaults to CANCEL_OPTION; within this class only confirm() sets OK_OPTION.
	 */
	public int result = JOptionPane.CANCEL_OPTION;

	private final ButtonGroup modeGroup = new ButtonGroup();

	public String text = "";

	/**
	 * Holds the mode passed to the constructor until confirm() replaces it; cancel() leaves it
	 * alone, so getMode() then returns the incoming value.
	 */
	private ActivationState mode = ActivationState.UNDEFINED;
	
	/**
	 * Registered on the root pane for Escape with WHEN_IN_FOCUSED_WINDOW, so Escape anywhere in
	 * the focused dialog acts like the cancel button.
	 */
	ActionListener escapeListener = new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	};

	private JTextPane logPane;
	private JScrollPane logScroll;

	public ModeChoiceDialog(JDialog owner, ActivationState mode) {
		super(owner, JDialog.ModalityType.APPLICATION_MODAL);
		this.getRootPane().registerKeyboardAction(this.escapeListener , KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ModeChoiceDialog.class.getResource(strings[28])));
		this.mode = mode;
		this.addWindowListener(new DialogWindowListener(this, mode));
		this.setTitle(strings[5]);
		this.setSize(new Dimension(380, 407));
		this.getContentPane().setLayout(new MigLayout("", strings[26], strings[12]));
		logoPanel = new LogoPanel(false);
		this.getContentPane().add(this.logoPanel, strings[4]);
		
		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(modePanel, strings[1]);
		modePanel.setLayout(new MigLayout("", strings[9],
				strings[34]));

		standardButton = new JRadioButton(strings[36]);
		standardButton.setFont(new Font(strings[2], Font.PLAIN, 12));
		standardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshLog();
			}
		});
		// Read before the layout is built; it only decides whether Config4.apply runs at the end
		// of the constructor.
		boolean primarySet = PreferenceFlags.isPrimarySet();
		this.modeGroup.add(standardButton);
		// The button is already in the group, so this selection is exclusive; confirming without
		// touching the buttons yields EDFSTANDARD.
		standardButton.setSelected(true);
		modePanel.add(this.standardButton, strings[13]);

		advancedButton = new JRadioButton(strings[31]);
		advancedButton.setFont(new Font(strings[8], Font.PLAIN, 12));
		advancedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshLog();
			}
		});
		this.modeGroup.add(advancedButton);
		modePanel.add(this.advancedButton, strings[33]);
			buttonBar = new JPanel();
			buttonBar.setBorder(null);
			getContentPane().add(buttonBar, strings[29]);
			buttonBar.setLayout(new MigLayout(strings[22],
					strings[32], strings[20]));

			JPanel panel = new JPanel();
			buttonBar.add(panel, strings[37]);
			panel.setLayout(new MigLayout(strings[35], strings[41], 
					strings[0]));

			JButton cancelButton = new JButton(strings[27]);
			cancelButton.setActionCommand(strings[11]);
			cancelButton.setIcon(IconLoader.loadIconFromDir(strings[42], strings[15], 16));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});
			panel.add(cancelButton, strings[21]);
			{
				
				confirmButton = new JButton(strings[16]);
				confirmButton.setFont(new Font(strings[8], Font.BOLD, 11));
				confirmButton.setActionCommand(strings[38]);
				confirmButton.setIcon(IconLoader.loadIconFromDir(strings[25], strings[10], 16));
				confirmButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						confirm();
					}
				});
				// Enter in the dialog triggers confirm() through this default button.
				getRootPane().setDefaultButton(this.confirmButton);
				panel.add(this.confirmButton, strings[19]);
			}
		logScroll = new JScrollPane();
		getContentPane().add(logScroll, strings[30]);
		logPane = new JTextPane();
		logScroll.setViewportView(logPane);
		logPane.setText(strings[14]);
		// pack() recomputes the size from preferred sizes, replacing the 380x407 set earlier; it
		// must follow the last add, and setLocationRelativeTo needs the packed size to centre the
		// dialog.
		this.pack();
		setLocationRelativeTo(owner);
		// The styles form a chain: mono inherits the default style and changes the font family,
		// red inherits mono and adds a red foreground.
		defaultStyle = this.logPane.getStyle(strings[24]);
		monoStyle = this.logPane.addStyle(strings[6] , defaultStyle);
		StyleConstants.setFontFamily(monoStyle, strings[40]);
		redStyle = this.logPane.addStyle(strings[18], monoStyle);
		StyleConstants.setForeground(redStyle, Color.RED);
		if (primarySet) {
			Config4.apply(new int[1]);
		}
	}

	/**
	 * Lists the listed device types first, then the others.
	 */
	final void refreshLog() {
		PreferenceFlags.isSecondarySet();
		// Clearing the whole document first makes each radio click replace the text instead of
		// adding to it; a failure here is only logged.
		Document doc = this.logPane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.logger.debug(Log.describe(e));
		}
		appendText((strings[3])); 
		appendText((strings[39]));
		// Two passes over DeviceType.values() split the types by isListed(): listed ones first,
		// then the rest, one label per line, each group in enum order.
		for (DeviceType deviceType : DeviceType.values()) {
			if (deviceType.isListed()) {
				appendText(deviceType.label() + "\n");
			}
		}
		appendText(("\n"));	
		appendText(strings[23]);
		appendText(strings[7]);
		for (DeviceType deviceType : DeviceType.values()) {
			if (!deviceType.isListed()) {
				appendText(deviceType.label() + "\n");
			}
		}
		confirmButton.setEnabled(true);
	} 
	
	/**
	 * Appends the text at the end of the log pane and scrolls to it.
	 */
	public void appendText(String string) {  
		try{	
			Document doc = this.logPane.getDocument();
	        // Putting the caret at the end and replacing the empty selection inserts the text at
	        // the end of the document.
	        this.logPane.setCaretPosition(doc.getLength());
	        this.logPane.replaceSelection(string);
	        // modelToView can return null while the pane has no size yet, so scrolling is skipped
	        // in that case.
	        Rectangle visRect = logPane.modelToView(
	                doc.getLength());
	        if (visRect != null) {
	        	logPane.scrollRectToVisible(visRect);
	        }
		} catch ( BadLocationException e ) {
			System.out.println(strings[17] + e);
		}
	}

	private void confirm() {
		result = JOptionPane.OK_OPTION;
		// The mode set after hiding still reaches the caller, because the caller's blocking
		// setVisible(true) returns only after this event handler finishes.
		setVisible(false);
		text = "";
		// Standard selected maps to EDFSTANDARD; any other state maps to EDFAVANCEE.
		mode = standardButton.isSelected() ? ActivationState.EDFSTANDARD : ActivationState.EDFAVANCEE;
	}

	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
	
	public int getResult() {
		return result;
	}

	public ActivationState getMode() {
		return mode;
	}

// ********************************************************************
// **************************** Resources *****************************

	private static final String[] strings;
	static {
		// Two blocks fill the 43 slots in turn, with count carrying on from the first block into
		// the second.
		String[] decoded = new String[43];
		int count = 0;
		// first block, chunk key 13
		String blob = "";
		int blobLength = blob.length();
		// For example, with a first length of 7, pos goes from -1 to 0, chunk 0..7 is decoded, pos
		// becomes 7, charAt(7) gives the next length, and the next chunk starts at 8.
		int chunkLength = 7;
		int pos = -1;
		while (true) {
			// Stops before a chunk would run past the blob's end; slots never reached stay null.
			if (pos + 1 + chunkLength > blob.length()) break;
			pos++;
			decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 13);
			if ((pos += chunkLength) >= blobLength) {
				break;
			}
			chunkLength = blob.charAt(pos);
		}
		// second block, chunk key 7
		blob = "";
		blobLength = blob.length();
		chunkLength = 21;
		pos = -1;
		while (true) {
			if (pos + 1 + chunkLength > blob.length()) break;
			pos++;
			decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 7);
			if ((pos += chunkLength) >= blobLength) {
				break;
			}
			chunkLength = blob.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * XORs every character with the chunk key and a mask depending on its position.
	 */
	private static String decode(String chunk, int key) {
		// The mask cycles with period 7 over the character index and is XORed with the key, so
		// decoding a result again with the same key restores the input; the do-while reads
		// chars[0] before testing the length, so the chunk must not be empty.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 38;
				break;
			case 4:
				mask = 94;
				break;
			case 5:
				mask = 101;
				break;
			default:
				mask = 30;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// intern() returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
