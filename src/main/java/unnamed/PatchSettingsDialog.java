/*
 * Shows a modal Swing dialog that edits a ShadowEffect for one DemoFeature and stores it in the
 * shared AppConfig. The constructor builds the controls, fills them from the stored preset for the
 * feature through applySettings, then sets the info text and enabled states. The settings field is
 * shared: the colour listener writes colours into it at once, and save writes every other control
 * into it when OK is pressed. On confirmation the OK handler stores the settings and hides the
 * dialog, which ends the blocking showDialog call; confirmPatch is the static entry point that
 * wraps this whole sequence.
 */
package unnamed;

import unnamed.AppConfig;
import app.effect.DemoFeature;
import app.effect.ShadowEffect;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchSettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Model being edited, replaced wholesale by applySettings; it stays null until the constructor
	 * calls applySettings, and the colour listener dereferences it.
	 */
	private ShadowEffect settings = null;

    private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	/**
	 * 0 sends the next chosen colour to the primary button and any other value to the secondary
	 * one; each button sets it before opening the shared chooser.
	 */
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	
	/** The user's choice ({@link JOptionPane#OK_OPTION}/{@link JOptionPane#CANCEL_OPTION}) */
	private int result = JOptionPane.CANCEL_OPTION;
	
	/** The selected {@link DemoFeature} operation */
	private DemoFeature mode = DemoFeature.VIRTUAL;
	private JSlider strengthSlider;
	private JRadioButton disabledRadio;
	private JRadioButton patchRadio;
	private JRadioButton augmentRadio;
	private JRadioButton hqFlattenRadio;
	private JTextField sizeField;
	private JLabel sizeLabel;
	private JTextField ratioField;
	private JLabel ratioLabel;
	private DoubleSlider offsetSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider radiusSlider;
	private JSlider qualitySlider;
	private JTextArea infoArea;
	private JLabel intensityLabel;
	
	/**
	 * Read by updateButtons and the Cancel handler: 0 enables every control, 1 disables OK and
	 * makes Cancel clear the preset instead of closing, and 2 disables Cancel.
	 */
	private int flattenState = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;

	private String okText;
	private String cancelText;

	private AppConfig config;

	/**
	 * Table built once by the static initializer; its entries are used as message keys, MigLayout
	 * constraints and format patterns.
	 */
	private static final String[] strings;

	static {
		// The count index runs across both blocks, so entries from the second block follow those
		// of the first in one array.
		String[] decoded = new String[84];
		int count = 0;
		for (int block = 0; block < 2; block++) {
			// each block holds length-prefixed chunks, XOR-encoded with its own key
			String data = block == 0 ? "" : "";
			// Only the first chunk's length comes from here; each later length is read from the
			// single character that precedes its chunk.
			int chunkLength = block == 0 ? '\u001e' : '\r';
			int blockKey = block == 0 ? 2 : 115;
			int pos = 0;
			while (true) {
				// Remaining data shorter than the announced chunk ends the block without reading
				// past the end.
				if (pos + chunkLength > data.length()) break;
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles with period seven over the position inside the chunk and is
					// combined with the block key, so equal characters at different positions
					// change differently.
					switch (index % 7) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 21;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 19;
						break;
					}
					// XOR with the same (blockKey ^ mask) value is its own inverse, so applying
					// this step twice returns the input.
					chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				// Trace: a chunk of length 3 at pos 0 covers chars 0 to 2, pos becomes 3, the char
				// at 3 gives the next length, and the next chunk starts at 4.
				if (pos >= data.length()) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}
	
	/**
	 * Configure init-phase variables and layout,
	 * then load stored settings and pull info from current document.
	 * @param demo
	 */
	public PatchSettingsDialog(Window parent, DemoFeature demo) {
		// APPLICATION_MODAL makes setVisible(true) in showDialog block until the dialog is hidden.
		super(parent, demo.getLabel() + Messages.get(strings[65]), Dialog.ModalityType.APPLICATION_MODAL);
		mode = demo;

		config = AppConfig.getInstance();
		okText = Messages.get(strings[57]);
		cancelText = Messages.get(strings[44]);

        colorChooser = new JColorChooser();
        // An empty panel replaces the chooser's preview area.
        colorChooser.setPreviewPanel(new JPanel());

        getContentPane().setLayout(new MigLayout(
				"", // layout constraints
				strings[80], // column constraints
				strings[19])); // row constraints
		
		// Components go into the MigLayout in call order, so reordering these calls can move rows;
		// all controls must exist before applySettings below writes to them.
		initInfoArea();
		initIntensityRow();
		initSizeRow();
		initModeRadios();
		initColorButtons();
		initScaleSlider();
		initRadiusSlider();
		initQualitySlider();
		initOffsetSlider();
		initActionButtons();
		
		pack();
		setLocationRelativeTo(parent);

		// Loads the stored preset for this feature; it runs before loadInfo and updateButtons,
		// which read the radio and slider states it sets.
		applySettings(new ShadowEffect(AppEnvironment.getInstance().getPreset(mode)));
		loadInfo();
		updateButtons();
    }

	/**
	 * Add a slider for the patch sample count
	 */
	private void initIntensityRow() {
		String	tooltip = Messages.get(strings[68])
				,label = Messages.get(strings[41])
				;
		
		intensityLabel = new JLabel(label + "");
		getContentPane().add(intensityLabel, strings[77]);
		intensityLabel.setToolTipText(tooltip);
		
		strengthSlider = new JSlider(1, 128);
		strengthSlider.setToolTipText(tooltip);
		// 0 is below the minimum of 1, so the slider's model clamps it to 1.
		strengthSlider.setValue(0);
		getContentPane().add(strengthSlider, strings[31]);
		SliderBinder.bind(strengthSlider,
				value -> value + strings[46]);
		strengthSlider.addChangeListener(new PanelChangeListener(this));
	}

	private void initSizeRow() {
		String	tooltip = Messages.get(strings[5])
				,label = Messages.get(strings[23])
				;
		
		sizeLabel = new JLabel(label + strings[83]);
		getContentPane().add(sizeLabel, strings[21]);
		sizeLabel.setToolTipText(tooltip);
		
		sizeField = new JTextField();
		sizeField.setToolTipText(tooltip);
		sizeField.setColumns(10);
		getContentPane().add(sizeField, strings[28]);
		
		tooltip = Messages.get(strings[2]);
		label = Messages.get(strings[72]);
		
		ratioLabel = new JLabel(label + strings[34]);
		ratioLabel.setToolTipText(tooltip);
		getContentPane().add(ratioLabel, strings[59]);
		
		ratioField = new JTextField();
		ratioField.setToolTipText(tooltip);
		ratioField.setColumns(10);
		getContentPane().add(ratioField, strings[7]);
	}

	private void initModeRadios() {
		getContentPane().add(new JLabel(Messages.get(strings[52]) + ""), strings[53]);

		// All radios share modeGroup, so selecting one deselects the others; each listener
		// refreshes which fields apply to the new mode.
		disabledRadio = new JRadioButton(Messages.get(strings[42]));
		disabledRadio.setToolTipText(Messages.get(strings[0]));
		modeGroup.add(disabledRadio);
		// change which UI fields are enabled on the fly
		disabledRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(disabledRadio, strings[14]);

		patchRadio = new JRadioButton(Messages.get(strings[67]));
		patchRadio.setToolTipText(Messages.get(strings[1]));
		modeGroup.add(patchRadio);
		patchRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(patchRadio, strings[29]);

		augmentRadio = new JRadioButton(Messages.get(strings[30]));
		augmentRadio.setToolTipText(Messages.get(strings[70]));
		modeGroup.add(augmentRadio);
		augmentRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(augmentRadio, strings[15]);

		hqFlattenRadio = new JRadioButton(Messages.get(strings[56]));
		hqFlattenRadio.setToolTipText(Messages.get(strings[11]));
		modeGroup.add(hqFlattenRadio);
		hqFlattenRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(hqFlattenRadio, strings[15]);
	}

	private void initColorButtons() {
		getContentPane().add(new JLabel(Messages.get(strings[66]) + ""), strings[63]);

		// applies the chosen color, with an alpha of at least 1, to the targeted button
		ActionListener colorChosen = e -> {
			Color color = colorChooser.getColor();
			if(color != null) {
				int alpha = Math.max(1, ColorUtil.getAlpha(color));
				Color chosen = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
				if(colorTarget == 0) {
					settings.setPrimaryColor(chosen);
					primaryColorButton.setBackground(chosen);
				}
				else {
					settings.setSecondaryColor(chosen);
					secondaryColorButton.setBackground(chosen);
				}
			}
		};

		primaryColorButton = new JButton(Messages.get(strings[58]));
		primaryColorButton.setToolTipText(Messages.get(strings[47]));
		// colorTarget must be set before the modal chooser opens, because the shared colorChosen
		// listener reads it when OK is pressed there.
		primaryColorButton.addActionListener(e -> {
			colorTarget = 0;
			JColorChooser.createDialog(
					PatchSettingsDialog.this
                    , strings[24]
					, true
					, colorChooser
					, colorChosen
					, null)
					.setVisible(true);
		});
		getContentPane().add(primaryColorButton, strings[71]);

		secondaryColorButton = new JButton(Messages.get(strings[37]));
		secondaryColorButton.setToolTipText(Messages.get(strings[36]));
		secondaryColorButton.addActionListener(e -> {
			colorTarget = 1;
			JColorChooser.createDialog(
                    PatchSettingsDialog.this
                    , strings[61]
					, true
					, colorChooser
					, colorChosen
					, null)
					.setVisible(true);
		});
		getContentPane().add(secondaryColorButton, strings[20]);
        ComponentUtil.applyDefaults();
    }

	private void initScaleSlider() {
		String	tooltip = Messages.get(strings[32])
				,label = Messages.get(strings[64])
				;
		
		JLabel scaleLabel = new JLabel(label + "");
		scaleLabel.setToolTipText(tooltip);
		getContentPane().add(scaleLabel, strings[55]);
		
		// Range 0.1 to 4.1 in 0.1 steps; the bound label text is produced by the slider's own
		// value mapper followed by a format pattern.
		scaleSlider = new DoubleSlider(
				0.1f,
				4.1f,
				0.1f);
		scaleSlider.setToolTipText(tooltip);
		getContentPane().add(scaleSlider, strings[27]);
		SliderBinder.bind(scaleSlider,
				scaleSlider.getValueMapper()
				.andThen(val -> String.format(strings[78], val)));
	}

	private void initRadiusSlider() {
		String	tooltip = Messages.get(strings[76])
				,label = Messages.get(strings[8])
				;
		
		JLabel radiusLabel = new JLabel(label + "");
		radiusLabel.setToolTipText(tooltip);
		getContentPane().add(radiusLabel, strings[69]);
		
		radiusSlider = new DoubleSlider(
				0.1f,
				6.1f,
				0.1f);
		radiusSlider.setToolTipText(tooltip);
		getContentPane().add(radiusSlider, strings[54]);
        SliderBinder.bind(radiusSlider,
				radiusSlider.getValueMapper()
				.andThen(val -> String.format(strings[75], val)));
	}

	private void initQualitySlider()
	{
		String	tooltip = Messages.get(strings[49])
				,label = Messages.get(strings[51])
				;

		JLabel qualityLabel = new JLabel(label + "");
		qualityLabel.setToolTipText(tooltip);
		getContentPane().add(qualityLabel, strings[3]);
		
		// Quality has only two positions, 1 and 2.
		qualitySlider = new JSlider(1, 2);
		qualitySlider.setToolTipText(tooltip);
		qualitySlider.setValue(1);
		getContentPane().add(qualitySlider, strings[79]);
		SliderBinder.bind(qualitySlider,
				value -> "" + value);
	}

	private void initOffsetSlider() {
		String	tooltip = Messages.get(strings[45])
				,label = Messages.get(strings[35])
				;
		
		JLabel offsetLabel = new JLabel(label + "");
		offsetLabel.setToolTipText(tooltip);
		getContentPane().add(offsetLabel, strings[81]);
		
		offsetSlider = new DoubleSlider(
				-1.0,
				1.0,
				0.1);
		offsetSlider.setToolTipText(tooltip);
		// Label table keys are the JSlider's integer positions, not the double values this slider
		// reports.
		Hashtable<Integer,JLabel> offsets = new Hashtable<Integer,JLabel>();
		offsets.put(0, new JLabel(Messages.get(strings[18])));
		offsets.put(20, new JLabel(Messages.get(strings[4])));
		offsetSlider.setLabelTable(offsets);
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, strings[74]);
		SliderBinder.bind(offsetSlider,
				offsetSlider.getValueMapper()
				.andThen(val -> String.format(strings[22], val)));
	}

	private void initInfoArea() {
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, strings[60]);
	}

	private void initActionButtons() {
		resetButton = new JButton(Messages.get(strings[82]));
		resetButton.addActionListener(e -> resetSettings());
		getContentPane().add(resetButton, strings[39]);

		okButton = new JButton(okText);
		okButton.setIcon(IconLoader.loadIconFromDir(strings[38], strings[10], 12));
		// save validates and asks for confirmation; only after it returns true are settings
		// stored, result set to OK, and the dialog hidden, which releases showDialog.
		okButton.addActionListener(e -> {
			if(!save())
				return;
			saveSettings(settings, config.isThreaded());
			updateButtons();
			result = JOptionPane.OK_OPTION;
			setVisible(false);
		});
		getContentPane().add(okButton, strings[48]);

		cancelButton = new JButton(cancelText);
		cancelButton.setIcon(IconLoader.loadIconFromDir(strings[17], strings[40], 12));
		// Cancel disables itself at once; in HQ flatten mode with flattenState 1 it clears the
		// preset and leaves the dialog open, otherwise it hides with result still CANCEL.
		cancelButton.addActionListener(e -> {
			cancelButton.setText(Messages.get(strings[12]));
			cancelButton.setEnabled(false);
			if(mode == DemoFeature.DEMO_HQ_FLATTEN &&
					flattenState == 1)
				AppConfig.getInstance().clearPreset();
			else
				setVisible(false);
		});
		getContentPane().add(cancelButton, strings[26]);
	}
	
	private	void loadInfo()	{
		CropRegion r = config.getSelection();
		// A missing selection only produces a warning; describe is still called with null, and a
		// null description leaves the info text unchanged.
		if(r == null) {
			JOptionPane.showMessageDialog(null, Messages.get(strings[16]), "", JOptionPane.WARNING_MESSAGE);
		}
		String info = AppConfig.describe(r);
		
		if(info != null) {
			// The extra note is added only when the selection is the original region and the
			// feature is patching.
			if(r == CropRegion.ORIG
					&& mode == DemoFeature.DEMO_PATCH) {
				info += Messages.get(strings[6]) + 
						Messages.get(strings[73]) + 
						Messages.get(strings[43]);
			}
			infoArea.setText(info);
			ComponentUtil.applyState(infoArea, 2);
		}
	}

	/**
	 * Update global enable/disable state after each action
	 */
	private	void updateButtons() {
		boolean active = flattenState == 0;
		
		// Enables or disables every component at once; the lines below then correct the controls
		// with their own rules.
		ComponentUtil.setAllEnabled(this, active);
		okButton.setEnabled(flattenState != 1);
		resetButton.setEnabled(active);
		cancelButton.setEnabled(!AppConfig.getInstance().hasPendingChanges()
				&& flattenState != 2);

		// setAllEnabled(true) re-enables fields that the selected mode should disable, so
		// updateFieldStates must run afterwards to disable them again.
		if(active) {
			updateFieldStates();
		}
		// sampling controls do not apply to the virtual feature
		boolean samples = mode != DemoFeature.VIRTUAL;
		// These run after setAllEnabled, so the feature and READ_ONLY checks override it whatever
		// flattenState is.
		intensityLabel.setEnabled(samples);
		strengthSlider.setEnabled(samples);
		offsetSlider.setEnabled(!AppConfig.READ_ONLY);
	}

	/**
	 * Revert to defaults
	 */
	private void resetSettings() {
		// Null makes applySettings build a default ShadowEffect for the current mode, discarding
		// all edits, including colours already written to the model.
		applySettings(null);
	}
	
	/**
	 * Synch UI to choosable settings, either passed in or otherwise per current op
	 * @param patch
	 */
	private	void applySettings(ShadowEffect patch) {
		settings = patch != null	
				? patch
				: new ShadowEffect(mode);

		// choose the matching mode radio		
		modeGroup.clearSelection();
		switch(settings.getKind()) {
		case 0:
			// none chosen
			disabledRadio.setSelected(true);
			break;
		case 1:
			patchRadio.setSelected(true);
			break;
		case 2:
			augmentRadio.setSelected(true);
			break;
		case 3:
			hqFlattenRadio.setSelected(true);
			break;
		}
		// setSelected does not fire action listeners, so field states are refreshed explicitly
		// once the radio is chosen.
		updateFieldStates();
		primaryColorButton.setBackground(settings.getPrimaryColor());
		secondaryColorButton.setBackground(settings.getSecondaryColor());
		sizeField.setText(String.format(strings[50], settings.getOffsetX()));
		ratioField.setText(String.format(strings[33], settings.getOffsetY()));
		offsetSlider.setDoubleValue(settings.getSpread());
		scaleSlider.setDoubleValue(settings.getBlur());
		radiusSlider.setDoubleValue(settings.getOpacity());
		qualitySlider.setValue(settings.getQuality());
		strengthSlider.setValue(settings.getDensity());
		// Runs after the density slider is set, since the count is computed from its value.
		updateSampleCount();
	}

	/**
	 * Invoke to recalculate and display number of sample points,
	 * with corresponding UI state.
	 */
	final void updateSampleCount() {
    	// sampling applies only to patch and HQ flatten
		if(mode != DemoFeature.DEMO_PATCH
				&& mode != DemoFeature.DEMO_HQ_FLATTEN)
			return;
		// Trace: in patch mode, if findPatches returns 0 entries, disabled is true and state is 2;
		// in HQ flatten it would be 3; any positive count gives 0.
		float factor = strengthSlider.getValue();
		int count = config.findPatches(null, factor).size();
		boolean disabled = count <= 0;
		int state = disabled
				? mode == DemoFeature.DEMO_PATCH ? 2
						: 3
				: 0;
		ComponentUtil.applyState(intensityLabel, state);
		ComponentUtil.applyState(infoArea, state);

		// show the calculated sample count
		infoArea.setText(count
				+ Messages.get(strings[13]));
	}

	/**
	 * Changed the mode radio, or applied a loaded config,
	 * so reflect global settings.
	 */
	private	void updateFieldStates() {
		// Anything except the disabled mode uses the secondary colour and the size field.
		secondaryColorButton.setEnabled(!disabledRadio.isSelected());
		sizeField.setEnabled(!disabledRadio.isSelected());
		sizeLabel.setEnabled(!disabledRadio.isSelected());
		// valid for patch mode only
		ratioField.setEnabled(patchRadio.isSelected());
		ratioLabel.setEnabled(patchRadio.isSelected());
	}
	
	/**
	 * Write the UI choices to the {@link #settings} model,
	 * then ask the user to confirm.
	 * 
	 * @return false on invalid input or when the user declines
	 */
	public	boolean save() {
		// figure out which operation to do
		if(disabledRadio.isSelected()) {
			// none chosen
			settings.setKind((byte) 0);
		}
		else if(patchRadio.isSelected()) {
			settings.setKind((byte) 1);
		}
		else if(augmentRadio.isSelected()) {
			settings.setKind((byte) 2);
		}
		else if(hqFlattenRadio.isSelected()) {
			settings.setKind((byte) 3);
		}
		
		// The size must parse within 0 to 100 and the ratio within 0 to 1; on failure the dialog
		// beeps, logs and stays open, with the kind and any value written before the failure kept
		// in the model.
		try {
			settings.setOffsetX(NumberParser.parse(sizeField.getText(), 0.0, 100.0).floatValue());
			settings.setOffsetY(NumberParser.parse(ratioField.getText(), 0.0, 1.0).floatValue());
		}
		catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.describe(e));
			return false;
		}
		// Slider values are written only after both text fields parse.
		settings.setSpread((float) offsetSlider.getDoubleValue());
		settings.setBlur((float) scaleSlider.getDoubleValue());
		settings.setOpacity((float) radiusSlider.getDoubleValue());
		settings.setQuality((byte) qualitySlider.getValue());
		settings.setDensity((byte) strengthSlider.getValue());
		
		AppConfig.getInstance();
		// Any answer other than Yes, including closing the prompt, returns false, but the model
		// already holds the new values.
		int choice = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(PatchSettingsDialog.this),
				Messages.get(strings[25]),
				Messages.get(strings[9]),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		if(choice != JOptionPane.YES_OPTION)
			return false;
		return true;
	}

	/**
	 * Current settings
	 * @return	{@link #settings}
	 */
	public ShadowEffect getSettings() {
		return settings;
	}

	/**
	 * Recommended caller
	 * @return	returns {@link JOptionPane#CANCEL_OPTION} user canceled,	or {@link JOptionPane#OK_OPTION} user chose an operation to proceed with.
	 */
	public	int showDialog() {
		// Blocks because the dialog is modal; result stays CANCEL unless the OK handler changed it
		// before hiding.
		setVisible(true);
		return result;
	}

	/**
	 * Shows the dialog, applying the results to active config.
	 * 
	 * @return	true if the user confirmed and the settings were applied,
	 * false if the user Cancelled,
	 * or if the feature is not supported by this dialog.
	 */
	public static boolean confirmPatch(
			Window parent,
			DemoFeature demo,
			boolean threaded) {
		// Only these three features are accepted; any other is logged and rejected before a dialog
		// is built.
		switch(demo) {
		case VIRTUAL:
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN:
			break;
		default:
			Log.logger.error(strings[62] + demo);
			return false;
		}
		PatchSettingsDialog patchSettings = new PatchSettingsDialog(parent, demo);
		if(patchSettings.showDialog() == JOptionPane.OK_OPTION) {
			ShadowEffect patch = patchSettings.getSettings();
			// prepareUpdate is called on the config before the confirmed settings are saved.
			AppConfig.getInstance().prepareUpdate();
			saveSettings(patch, false);
			return true;
		}
		return false;
	}

	/**
	 * Store the settings in the active config and refresh the view.
	 * @param patch		The configured rendering patch.
	 * @param threaded	Passed on to the config when saving.
	 */
	private static void saveSettings(ShadowEffect patch, boolean threaded)
	{
		// The view is refreshed only after the config has stored the settings, so it redraws with
		// them.
		AppConfig.getInstance().save(patch, threaded);
		MainApp.getInstance().getFrame().getPanel().refresh();
	}

}
