/*
 * Builds a modal settings dialog whose check boxes, radio buttons and spinners mirror the fields
 * of one Settings4 object held by the dialog. The constructor lays out two titled groups with
 * MigLayout and then calls loadSettings to copy stored values into the controls. The OK button
 * runs saveSettings, which copies the controls back into the same object and hides the dialog;
 * Cancel and Escape only hide it. Every label, tooltip and layout constraint is read from the
 * static strings table, which the static initializer fills before any constructor runs. The master
 * check box disables a set of other controls and, on save, forces the matching flags to false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("all")
public class SettingsDialog2 extends JDialog {
	/**
	 * Field initializers run before the constructor body, so this action already exists when the
	 * Escape binding is registered below.
	 */
	ActionListener closeAction = e -> this.closeDialog();
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	/**
	 * A single instance is created with the dialog and mutated in place by loadSettings'
	 * counterpart saveSettings and by the master listener, and getSettings hands out this same
	 * reference.
	 */
	private Settings4 settings = new Settings4();
	public Settings4 getSettings() {
	    return settings;
	}
	
	private JCheckBox flagOneCheck;
	private JCheckBox flagTwoCheck;
	private JCheckBox flagFourCheck;
	private JPanel optionsPanel;
	private JPanel cachePanel;
	private JSpinner cacheSizeSpinner;
	private JCheckBox cacheOnCheck;
	private JCheckBox flagFiveCheck;
	private JCheckBox flagSixCheck;
	private JCheckBox flagSevenCheck;
	private JCheckBox extraCheck;
	private JSpinner pageSizeSpinner;
	private JCheckBox cacheSecondCheck;
	private JSpinner cacheSizeTwoSpinner;
	private JCheckBox cacheEnabledCheck;
	private JCheckBox masterCheck;
	private JCheckBox toggleCheck;
	private JCheckBox flagEightCheck;
	private JCheckBox flagNineCheck;
	private JCheckBox flagTenCheck;
	private JCheckBox titleCheck;
	private JTextField titleField;
	private JLabel colorLabel;
	private JCheckBox subCheck;
	private JCheckBox tooltipCheck;
	private JPanel textPanel;
	private JRadioButton leftRadio;
	private JRadioButton centerRadio;
	private JLabel captionLabel;
	private JRadioButton rightRadio;
	private JRadioButton bottomRadio;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JCheckBox countCheck;
	private JSpinner countSpinner;
	private JCheckBox lockedCheck;
	private JSpinner lockedSizeSpinner;
	private JLabel levelLabel;
	private JSpinner levelSpinner;
	private JCheckBox tipCheck;
	private JLabel bufferLabel;
	private JSpinner bufferSizeSpinner;
	private JCheckBox noticeCheck;
	private JCheckBox extraAltCheck;
	private JSpinner extraSpinner;
	/**
	 * Filled once by the static initializer with 138 slots, so every index used in this class must
	 * stay below 138.
	 */
	private static final String[] strings;

	public SettingsDialog2(Window preOwner) {
		// With APPLICATION_MODAL, setVisible(true) blocks the caller until one of the close paths
		// calls setVisible(false).
		super(preOwner, Dialog.ModalityType.APPLICATION_MODAL);
		addComponentListener(new ComponentWatcher(this));
		// Close when escape is pressed.
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component currently has focus.
		getRootPane().registerKeyboardAction(closeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[110]);
		contentPanel.setLayout(new MigLayout(strings[13], strings[128], strings[53]));

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[126]), strings[115], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(optionsPanel, strings[116]);
		optionsPanel.setLayout(new MigLayout("", strings[11], strings[117]));

		masterCheck = new JCheckBox(strings[81]);
		masterCheck.setToolTipText(strings[83]);
		// Writes straight into settings on every click, so these changes stay even if the dialog
		// is then cancelled. Example: master selected and RuntimeFlags.current() non-null leaves
		// ten flags false and returns; master selected with a null result clears them and then
		// overwrites them from the check boxes below.
		masterCheck.addActionListener(e -> {
			// Read again on each click; only whether it is null is used here.
			String[] flags = RuntimeFlags.current();
			settings.master = masterCheck.isSelected();
			
			// Ten controls follow the master box: they are disabled while it is selected and
			// re-enabled when it is cleared.
			flagOneCheck.setEnabled(!settings.master);
			flagTwoCheck.setEnabled(!settings.master);
			flagFourCheck.setEnabled(!settings.master);
			
			flagFiveCheck.setEnabled(!settings.master);
			flagSixCheck.setEnabled(!settings.master);
			flagSevenCheck.setEnabled(!settings.master);
			extraCheck.setEnabled(!settings.master);
			toggleCheck.setEnabled(!settings.master);
			
			flagTenCheck.setEnabled(!settings.master);
			titleCheck.setEnabled(!settings.master);
			
			// flagEight is cleared here although its check box is not among those disabled above.
			if(settings.master) {
				settings.flagOne = false;
				settings.flagTwo = false;
				settings.title = false;
				settings.flagFour = false;
				settings.flagFive = false;
				settings.flagSix = false;
				settings.flagEight = false;
				settings.flagSeven = false;
				settings.toggle = false;
				settings.flagTen = false;
				if (flags != null) {
					return;
				}
			}
			
			// Reached when master is off, or when master is on and flags is null; in the second
			// case the false values just set are replaced by the check box states. flagNine,
			// tooltip, tip and notice are written only on this path.
			settings.flagOne = flagOneCheck.isSelected();
			settings.flagTwo = flagTwoCheck.isSelected();
			settings.title = titleCheck.isSelected();
			settings.flagFour = flagFourCheck.isSelected();
			settings.flagTen = flagTenCheck.isSelected();
			settings.flagFive = flagFiveCheck.isSelected();
			settings.flagSix = flagSixCheck.isSelected();
			settings.flagEight = flagEightCheck.isSelected();
			settings.flagSeven = flagSevenCheck.isSelected();
			settings.toggle = toggleCheck.isSelected();
			settings.flagNine = flagNineCheck.isSelected();
			settings.tooltip = tooltipCheck.isSelected();
			settings.tip = tipCheck.isSelected();
			settings.notice = noticeCheck.isSelected();
			
		});
		optionsPanel.add(masterCheck, strings[62]);

		tooltipCheck = new JCheckBox(strings[134]);
		tooltipCheck.setToolTipText(strings[107]);
		optionsPanel.add(tooltipCheck, strings[37]);

		flagFiveCheck = new JCheckBox(strings[89]);
		optionsPanel.add(flagFiveCheck, strings[38]);

		flagOneCheck = new JCheckBox(strings[84]);
		flagOneCheck.setForeground(new Color(25, 25, 112));
		// Captured once during construction; it is only checked for null at the end of the
		// constructor.
		String[] state = RuntimeFlags.current();
		flagOneCheck.setToolTipText(strings[14]);
		optionsPanel.add(flagOneCheck, strings[2]);

		flagTwoCheck = new JCheckBox(strings[109]);
		optionsPanel.add(flagTwoCheck, strings[29]);
		// Initial selections made here last only for controls that loadSettings does not set, such
		// as the radio buttons, subCheck and extraCheck; the rest are overwritten when
		// loadSettings runs at the end.
		flagTwoCheck.setSelected(true);

		tipCheck = new JCheckBox(strings[55]);
		// Four table entries are joined into the example text that buildTooltip places inside its
		// fixed surrounding text.
		tipCheck.setToolTipText(buildTooltip(strings[45] + strings[30] + strings[133] + strings[4]));

		tipCheck.setSelected(false);
		optionsPanel.add(tipCheck, strings[88]);
		
		noticeCheck = new JCheckBox(strings[47]);
		noticeCheck.setToolTipText(strings[101]);
		noticeCheck.setSelected(false);
		optionsPanel.add(noticeCheck, strings[132]);

		textPanel = new JPanel();
		textPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(textPanel, strings[85]);
		// Nests the title check box, its text field and the four orientation radio buttons inside
		// the options group.
		textPanel.setLayout(new MigLayout("", strings[113], strings[59]));

		titleCheck = new JCheckBox(strings[118]);
		textPanel.add(titleCheck, strings[91]);
		titleCheck.setSelected(true);

		titleField = new JTextField();
		textPanel.add(titleField, strings[68]);
		titleField.setHorizontalAlignment(SwingConstants.CENTER);
		titleField.setText(strings[105]);
		titleField.setColumns(10);

		captionLabel = new JLabel(strings[76]);
		textPanel.add(captionLabel, strings[5]);

		leftRadio = new JRadioButton(strings[73]);
		// The shared ButtonGroup keeps at most one of the four radio buttons selected, so at most
		// one rotation branch in saveSettings can fire.
		radioGroup.add(leftRadio);
		textPanel.add(leftRadio, strings[31]);

		centerRadio = new JRadioButton(strings[70]);
		radioGroup.add(centerRadio);
		// Center is the default, and it maps to a rotation of 0 because no branch in saveSettings
		// tests it.
		centerRadio.setSelected(true);
		textPanel.add(centerRadio, strings[77]);

		rightRadio = new JRadioButton(strings[20]);
		radioGroup.add(rightRadio);
		textPanel.add(rightRadio, strings[103]);

		bottomRadio = new JRadioButton(strings[1]);
		radioGroup.add(bottomRadio);
		textPanel.add(bottomRadio, strings[124]);

		flagFourCheck = new JCheckBox(strings[135]);
		flagFourCheck.setSelected(true);
		optionsPanel.add(flagFourCheck, strings[90]);

		flagTenCheck = new JCheckBox(strings[54]);
		
		flagTenCheck.setForeground(Color.BLACK);
		optionsPanel.add(flagTenCheck, strings[25]);

		flagSixCheck = new JCheckBox(strings[63]);
		flagSixCheck.setToolTipText(strings[34]);
		flagSixCheck.setSelected(true);
		optionsPanel.add(flagSixCheck, strings[33]);

		flagEightCheck = new JCheckBox(strings[24]);
		
		flagEightCheck.setForeground(Color.BLACK);
		flagEightCheck.setToolTipText(strings[32]);
		optionsPanel.add(flagEightCheck, strings[9]);

		flagSevenCheck = new JCheckBox(strings[23]);
		flagSevenCheck.setToolTipText(strings[96]);
		optionsPanel.add(flagSevenCheck, strings[122]);
		
		lockedCheck = new JCheckBox(strings[41]);
		lockedCheck.setEnabled(false);
		lockedCheck.setToolTipText(strings[98]);
		optionsPanel.add(lockedCheck, strings[46]);
		
		extraAltCheck = new JCheckBox(strings[131]);
		extraAltCheck.setToolTipText(strings[64]);
		extraAltCheck.setEnabled(false);
		optionsPanel.add(extraAltCheck, strings[78]);
		
		extraCheck = new JCheckBox(strings[104]);
		extraCheck.setToolTipText(strings[64]);
		optionsPanel.add(extraCheck, strings[7]);
		
		pageSizeSpinner = new JSpinner();
		// Allows 512 to 4096 in steps of 512, that is eight values: 512, 1024, up to 4096.
		pageSizeSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		pageSizeSpinner.setToolTipText(strings[93]);
		optionsPanel.add(pageSizeSpinner, strings[112]);
		
		toggleCheck = new JCheckBox(strings[65]);
		toggleCheck.setForeground(new Color(25, 25, 112));
		// Only user clicks fire this listener, because setSelected does not send action events. So
		// subCheck starts disabled even though toggleCheck is selected just below and again by
		// loadSettings.
		toggleCheck.addActionListener(e->{
			subCheck.setEnabled(toggleCheck.isSelected());
		});
		toggleCheck.setToolTipText(strings[137]);
		toggleCheck.setSelected(true);
		optionsPanel.add(toggleCheck, strings[100]);
		
		subCheck = new JCheckBox(strings[39]);
		subCheck.setEnabled(false);
		subCheck.setSelected(false);
		optionsPanel.add(subCheck, strings[79]);
		flagNineCheck = new JCheckBox(strings[136]);
		flagNineCheck.setForeground(new Color(25, 25, 112));
		optionsPanel.add(flagNineCheck, strings[42]);

		colorLabel = new JLabel(strings[72]);
		colorLabel.setForeground(new Color(25, 25, 112));
		optionsPanel.add(colorLabel, strings[17]);
		
		countCheck = new JCheckBox(strings[86]);
		countCheck.setToolTipText(strings[16]);
		optionsPanel.add(countCheck, strings[67]);
		
		countSpinner = new JSpinner();
		// Starts at 74 with a minimum of 0 and no upper bound, since the maximum is null.
		countSpinner.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0), null, new Integer(1)));
		countSpinner.setToolTipText(strings[87]);
		optionsPanel.add(countSpinner, strings[123]);
		
		lockedSizeSpinner = new JSpinner();
		lockedSizeSpinner.setEnabled(false);
		// Starts at 8192, minimum 2048, steps of 1024 and no upper bound.
		lockedSizeSpinner.setModel(new SpinnerNumberModel(new Integer(8192), new Integer(2048), null, new Integer(1024)));
		lockedSizeSpinner.setToolTipText(strings[87]);
		optionsPanel.add(lockedSizeSpinner, strings[21]);
		
		levelLabel = new JLabel(strings[121]);
		optionsPanel.add(levelLabel, strings[99]);
		
		levelSpinner = new JSpinner();
		// Bounded to 0..255 in steps of 1 and starts at the top of that range.
		levelSpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		levelSpinner.setToolTipText(strings[87]);
		optionsPanel.add(levelSpinner, strings[0]);
		
		// Left with the default JSpinner number model: Integer 0, unbounded, step 1.
		extraSpinner = new JSpinner();
		extraSpinner.setToolTipText(strings[87]);
		optionsPanel.add(extraSpinner, strings[6]);

		cachePanel = new JPanel();
		cachePanel.setBorder(new TitledBorder(UIManager.getBorder(strings[22]), strings[28], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(cachePanel, strings[92]);
		cachePanel.setLayout(new MigLayout("", strings[60],strings[58]));

		cacheEnabledCheck = new JCheckBox(strings[94]);
		cacheEnabledCheck.setSelected(true);
		cachePanel.add(cacheEnabledCheck, strings[61]);

		cacheSecondCheck = new JCheckBox(strings[119]);
		cacheSecondCheck.setSelected(true);
		cachePanel.add(cacheSecondCheck, strings[43]);

		cacheSizeSpinner = new JSpinner();
		cacheSizeSpinner.setToolTipText(strings[12]);
		// Ranges from 1024 to 20480 in steps of 1024, that is twenty values, and starts at 4096.
		cacheSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		cachePanel.add(cacheSizeSpinner, strings[26]);
		
		cacheOnCheck = new JCheckBox(strings[50]);
		cacheOnCheck.setEnabled(false);
		cacheOnCheck.setSelected(true);
		cachePanel.add(cacheOnCheck, strings[120]);
		
		cacheSizeTwoSpinner = new JSpinner();
		cacheSizeTwoSpinner.setEnabled(false);
		cacheSizeTwoSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		cacheSizeTwoSpinner.setToolTipText(strings[87]);
		cachePanel.add(cacheSizeTwoSpinner, strings[40]);
		
		bufferLabel = new JLabel(strings[52]);
		cachePanel.add(bufferLabel, strings[8]);
		
		bufferSizeSpinner = new JSpinner();
		// Ranges from 4096 to 16384 in steps of 512 and starts at 8192.
		bufferSizeSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		bufferSizeSpinner.setToolTipText(strings[82]);
		cachePanel.add(bufferSizeSpinner, strings[19]);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, strings[3]);
		JButton okButton = new JButton(strings[36]);
		okButton.addActionListener(e -> {
		    // saveSettings both stores the values and hides the dialog, so OK needs no separate
		    // close call.
		    saveSettings();
        });
		okButton.setActionCommand(strings[49]);
		buttonPane.add(okButton);
		// As the default button, OK is triggered by Enter when the focused component does not
		// consume that key.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(strings[57]);
		cancelButton.addActionListener(e -> this.closeDialog());
		cancelButton.setActionCommand(strings[125]);
		buttonPane.add(cancelButton);
		
		// Must come after every control it touches has been created, or those fields would still
		// be null; it also replaces the defaults set above.
		loadSettings();
		// Uses the value captured before the layout was built; only a null result causes a new
		// four-element int array to be passed to StateCheck.report.
		if (state == null) {
			StateCheck.report(new int[4]);
		}
	}

	/**
	 * Copies only part of settings into the controls. The master box, radio buttons, subCheck,
	 * extraCheck, flagNineCheck and the count spinner's value keep whatever state they already
	 * have. It is final because the constructor calls it, so a subclass cannot override it.
	 */
	final void loadSettings() {
	    flagOneCheck.setSelected(settings.flagOne);
		flagTwoCheck.setSelected(settings.flagTwo);
		titleCheck.setSelected(settings.title);
		titleField.setText(settings.titleText);
		flagFourCheck.setSelected(settings.flagFour);
		flagTenCheck.setSelected(settings.flagTen);
		flagFiveCheck.setSelected(settings.flagFive);
		flagSixCheck.setSelected(settings.flagSix);
		flagEightCheck.setSelected(settings.flagEight);
		flagSevenCheck.setSelected(settings.flagSeven);

		// The ints are boxed to Integer, which matches the Integer values the spinner models hold,
		// so the (int) casts in saveSettings unbox them without a ClassCastException.
		pageSizeSpinner.setValue(settings.pageSize);
		bufferSizeSpinner.setValue(settings.bufferSize);
		tipCheck.setSelected(settings.tip);
		noticeCheck.setSelected(settings.notice);
		toggleCheck.setSelected(settings.toggle);
		
		countCheck.setSelected(settings.countEnabled);
		
		levelSpinner.setValue(settings.level);
		cacheEnabledCheck.setSelected(settings.cacheEnabled);
		cacheSecondCheck.setSelected(settings.cacheSecond);
		cacheSizeSpinner.setValue(settings.cacheSize);
		
		tooltipCheck.setSelected(settings.tooltip);
    }

	/**
	 * The same ten flags the master listener covers are ANDed with !master. Example: master
	 * selected and flagTwoCheck selected stores flagTwo = false, while tip, notice and the spinner
	 * values are stored as shown.
	 */
	private void saveSettings() {
		// Master is stored first because every masked assignment below reads it.
		settings.master = masterCheck.isSelected();
		settings.flagOne = !settings.master && flagOneCheck.isSelected();
		settings.flagTwo = !settings.master && flagTwoCheck.isSelected();
		settings.title = !settings.master && titleCheck.isSelected();
		settings.titleText = titleField.getText();
		settings.flagFour = !settings.master && flagFourCheck.isSelected();
		settings.flagTen = !settings.master && flagTenCheck.isSelected();
		settings.flagFive = !settings.master && flagFiveCheck.isSelected();
		settings.flagSix = !settings.master && flagSixCheck.isSelected();
		settings.flagEight = !settings.master && flagEightCheck.isSelected();
		settings.flagSeven = !settings.master && flagSevenCheck.isSelected();
	    
	    settings.tip = tipCheck.isSelected();
	    settings.notice = noticeCheck.isSelected();
	    settings.extra = extraCheck.isSelected();
	    // Casting the Object returned by getValue to int unboxes an Integer and would throw if the
	    // model held another Number type.
	    settings.pageSize = (int) pageSizeSpinner.getValue();
	    settings.bufferSize = (int) bufferSizeSpinner.getValue();
	    
	    settings.toggle = !settings.master && toggleCheck.isSelected();
	    settings.sub = subCheck.isSelected();
	    
	    settings.countEnabled = countCheck.isSelected();
	    settings.count = (int) countSpinner.getValue();
	    settings.level = (int) levelSpinner.getValue();
	    settings.flagNine = flagNineCheck.isSelected();
	    
	    settings.cacheEnabled = cacheEnabledCheck.isSelected();
	    settings.cacheSecond = cacheSecondCheck.isSelected();
	    settings.cacheSize = (int) cacheSizeSpinner.getValue();
	    
	    settings.tooltip = tooltipCheck.isSelected();
		
		// Title rotation in radians.
		settings.rotation = 0d;

		// Rotation values for the selected button: left gives -π/2, right gives π/2, bottom gives
		// π, and center leaves the 0 set above.
		if (leftRadio.isSelected()) {
		    settings.rotation = -Math.PI / 2d;
		}

		if (rightRadio.isSelected()) {
		    settings.rotation = Math.PI / 2d;
		}
		
		if (bottomRadio.isSelected()) {
            settings.rotation = Math.PI;
        }
		
		// Hiding the dialog releases the modal setVisible(true) call that opened it.
		this.setVisible(false);
	}

	private void closeDialog() {
		// Leaves settings as they were, apart from any writes the master listener already made.
		this.setVisible(false);
	}

	/**
	 * Static because it is called during construction and only reads the static table. The
	 * caller's text is wrapped between entries 27 and 10, and the remaining entries are appended
	 * in fixed order.
	 */
	private static String buildTooltip(String example) {
		String result = "";
		result += strings[15];
		result += strings[114];
		result += strings[69];
		result += strings[48];
		result += strings[108];
		result += strings[102];
		result += strings[18];
		result += strings[56];
		result += strings[35];
		result += strings[44];
		result += strings[51];
		result += strings[129];
		result += strings[130];
		result += strings[80];
		result += strings[74];
		result += strings[106];
		result += strings[111];
		result += strings[75];
		result += strings[97];
		result += strings[71];
		result += strings[127];
		result += strings[27] + example + strings[10];
		result += strings[66];
		result += strings[95];

		return result;
	}

	// Decodes the text table from two encoded blocks of length-prefixed chunks.
	static {
        // The table is sized for 138 entries, matching the highest index, 137, used above.
        String[] temp = new String[138];
        int count = 0;
        String key = "";
        int keyLength = "".length();
        // k holds the length of the chunk being read; the first chunk of the first block is 22
        // characters long.
        char k = 22;
        int charNum = -1;
        int i = 13;
        boolean secondBlock = false;
        while (true) {
            // Stops when the next chunk would run past the end of the current block.
            if (charNum + 1 + k > keyLength) break;
            charNum++;
            char[] charsMaybe = key.substring(charNum, charNum + k).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends on the character's position modulo 7 and is XORed with the
                // block value i: 13 for the first block and 115 for the second.
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                charsMaybe[index] = (char) (charsMaybe[index] ^ (i ^ mask));
                index++;
            } while (index < charsMaybe.length);
            // Interning makes equal entries share one String instance.
            temp[count++] = new String(charsMaybe).intern();

            // The character right after a chunk gives the length of the next chunk.
            charNum += k;
            if (charNum < keyLength) {
                k = key.charAt(charNum);
                continue;
            }
            // After the second block has been read, decoding ends.
            if (secondBlock) {
                break;
            }
            // Switches to the second block, starting with a chunk length of 37 and block value
            // 115.
            key = "";
            keyLength = "".length();
            k = 37;
            charNum = -1;
            i = 115;
            secondBlock = true;
        }
        // Assigned only once, after both blocks have been read, as required for the static final
        // field.
        strings = temp;
	}
}
