/*
 * Swing dialog that changes the frame of a Body. It shows the body's position in a VectorEditor
 * and collects a source point, an alternate point, a scale mode and from/to position types. These
 * go through CoordinateConverter.createMatrix to build a Matrix3, which item.transform then
 * applies. DialogMode sets modality and which side is editable: FREE is modeless and editable,
 * IMPORT locks the target side, and EXPORT locks the source side and the alternate panel. The two
 * PropertyMap snapshots, currentValue and originalValue, link apply, commit and resetSnapshot, and
 * each of these also enables or disables the Apply and OK buttons.
 */
package app.dialog;

import geometry.Matrix3;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.Angles;
import unnamed.Body;
import unnamed.ActiveManager;
import unnamed.AppContext3;
import unnamed.ComponentUtil;
import unnamed.CoordinateConverter;
import unnamed.DialogWindowListener2;
import unnamed.EditMode;
import unnamed.IconLoader;
import unnamed.ImportDialog;
import unnamed.KeyHandler;
import unnamed.LabeledBorder;
import unnamed.LengthUnit;
import unnamed.MarkerPosition;
import unnamed.Matrix;
import unnamed.Measure;
import unnamed.Messages;
import unnamed.PositionType;
import unnamed.PropertyMap;
import unnamed.Project;
import unnamed.Session2;
import unnamed.VectorEditor;

/**
 * Implements KeyHandler so that acceptsKey can limit key handling to the moment this dialog is the
 * active window.
 */
public class CoordinateDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = -2448291289378697311L;
	/**
	 * Read-only outside FREE mode, where it only ever shows the origin.
	 */
	private VectorEditor positionEditor;

	/**
	 * When selected, buildPlacement passes true as the first createMatrix argument, and apply
	 * reloads the editor afterwards so it shows the moved position.
	 */
	private JRadioButton currentRadio;
	private JTextField fieldX;
	private JTextField fieldY;
	private JTextField fieldZ;
	private JLabel labelX;
	private JLabel labelY;
	private JLabel labelZ;

	/**
	 * Alternate point fields, read by readAltPosition; the whole panel is disabled in EXPORT mode.
	 */
	private JTextField altFieldX;
	private JTextField altFieldY;
	private JTextField altFieldZ;

	/**
	 * Three scale-mode radios in one ButtonGroup; offset is the default, and outside FREE only
	 * absolute can be chosen.
	 */
	private JRadioButton offsetRadio;
	private JRadioButton relativeRadio;
	private JRadioButton absoluteRadio;
	/**
	 * First scale factor; outside relative mode computeResult reuses it for all three axes, and in
	 * absolute mode updateResult fills it in.
	 */
	private JTextField resultField;
	private JTextField secondField;
	private JTextField thirdField;

	private JLabel unitLabelFirst;
	private JLabel unitLabelSecond;
	private JLabel unitLabelThird;

	private JComboBox<PositionType> fromTypeBox;
	private JComboBox<PositionType> toTypeBox;
	private JComboBox<LengthUnit> fromUnitBox;
	private JComboBox<LengthUnit> toUnitBox;

	/**
	 * Starts as CANCEL_OPTION and becomes OK_OPTION through the OK button, apply or resetSnapshot;
	 * callers read it through getState after the dialog closes.
	 */
	private int state = JOptionPane.CANCEL_OPTION;
	private JLabel fromUnitLabel;
	private JLabel toUnitLabel;
	/**
	 * May be null, and then both snapshots stay null and every transform call is skipped.
	 */
	private Body item;
	/**
	 * Frame snapshot passed to item.transform and refreshed from getFrame after each apply;
	 * originalValue is the baseline that commit restores.
	 */
	private PropertyMap currentValue;
	private PropertyMap originalValue;
	private Project context;
	private DialogMode mode;

	/**
	 * Escape runs confirm, which commits and then disposes; WHEN_IN_FOCUSED_WINDOW lets it fire
	 * from whichever child holds focus.
	 */
	ActionListener escapeAction = (ActionEvent e) -> confirm();
	private JButton applyButton;
	private JButton okButton;

	public CoordinateDialog(Window owner, Body item, Project context, DialogMode mode) {
		// FREE gives a modeless window; every other mode blocks the rest of the application until
		// the dialog closes.
		super(owner, mode == DialogMode.FREE ? ModalityType.MODELESS : ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		// Only the free-editing window gets the utility window style.
		if (this.mode == DialogMode.FREE)
			setType(Type.UTILITY);
		this.context = context;
		if (item != null) {
			this.item = item;
			currentValue = this.item.getFrame();
			originalValue = this.item.getFrame();
		}
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The prefix stays empty when there is no item or it has no name, so the title is then
		// only the translated message.
		String titlePrefix = this.item == null || this.item.getName() == null ? "" : this.item.getName()
				+ strings[69];
		setTitle(titlePrefix + Messages.get(strings[76]));
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new DialogWindowListener2(this));

		JPanel mainPanel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, strings[64]);
		mainPanel.setLayout(new MigLayout("", strings[53], strings[63]));

		// Panel order matters: createUnitPanel may call updateControls, which reads currentRadio
		// and labelX to labelZ, so createSourcePanel has to run first.
		mainPanel.add(createPositionPanel(), strings[27]);
		mainPanel.add(createSourcePanel(), strings[83]);
		mainPanel.add(createAltPanel(), strings[90]);
		mainPanel.add(createUnitPanel(), strings[5]);
		mainPanel.add(createTypePanel(), strings[21]);
		JPanel buttons = createButtonPanel();
		getContentPane().add(buttons, strings[84]);

		// Runs once all panels exist, so visibility matches the default offset selection before
		// pack sizes the window.
		updateControls();
		pack();
	}

	private JPanel createTypePanel() {
		JPanel panel = new JPanel();
		JLabel fromTypeHeaderLabel = new JLabel(strings[29]);
		fromTypeHeaderLabel.setOpaque(true);
		panel.setBorder(new LabeledBorder(fromTypeHeaderLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[17], strings[56]));

		JLabel labelFromType = new JLabel(Messages.get(strings[42]));
		panel.add(labelFromType, strings[72]);

		// EXPORT fixes the source type and IMPORT fixes the target type; FREE leaves both combos
		// editable.
		boolean isExport = mode == DialogMode.EXPORT;
		boolean isImport = mode == DialogMode.IMPORT;

		fromTypeBox = ImportDialog.createDefaultFormatCombo();
		fromTypeBox.setEnabled(!isExport);

		panel.add(fromTypeBox, strings[35]);

		JLabel labelToType = new JLabel(Messages.get(strings[78]));
		panel.add(labelToType, strings[74]);

		toTypeBox = ImportDialog.createDefaultFormatCombo();
		toTypeBox.setEnabled(!isImport);

		panel.add(toTypeBox, strings[60]);
		// Both combos start at the project's position type; when the project has none, both are
		// disabled and keep the combo's own initial selection.
		PositionType defaultType = context.getPositionType();
		if (defaultType != null) {
			setFromType(defaultType);
			setToType(defaultType);
		} else {
			fromTypeBox.setEnabled(false);
			toTypeBox.setEnabled(false);
		}
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[47], strings[28]));

		// The caption key depends on the mode, and only the modal variants get an icon.
		JButton cancelButton = new JButton(Messages
				.get(mode == DialogMode.FREE ? strings[88] : strings[12]));
		if (mode != DialogMode.FREE) {
			cancelButton.setIcon(IconLoader.load(strings[81], strings[71], 16));
		}

		// Despite its caption, this button runs confirm, the same commit-and-close path as Escape.
		cancelButton.addActionListener((ActionEvent e) -> confirm());
		panel.add(cancelButton, strings[10]);

		applyButton = new JButton(Messages.get(strings[66]));
		applyButton.setIcon(IconLoader.load(strings[32], strings[8], 16));
		applyButton.addActionListener((ActionEvent e) -> commit());
		// Shown only in FREE mode; it runs commit, which transforms the item back with
		// originalValue.
		applyButton.setVisible(mode == DialogMode.FREE);
		panel.add(applyButton, strings[20]);

		JButton applyToAllButton = new JButton(Messages.get(strings[23]));
		applyToAllButton.setIcon(IconLoader.load(strings[32], strings[48], 24));
		// Runs apply(true) with the placement built from the current fields; shown only in FREE
		// mode.
		applyToAllButton.addActionListener((ActionEvent e) -> applyChanges());
		panel.add(applyToAllButton, strings[34]);
		applyToAllButton.setVisible(mode == DialogMode.FREE);
		okButton = new JButton(Messages.get(mode == DialogMode.FREE ? strings[67] : strings[54]));
		okButton.setIcon(IconLoader.load(strings[32], strings[70],
				16));
		// Records OK_OPTION and, in FREE mode with an item, applies the identity Angles with
		// currentValue; a failure is only printed, and the dialog is disposed either way.
		okButton.addActionListener((ActionEvent e1) -> {
			try {
				try {
					state = JOptionPane.OK_OPTION;
					if (mode == DialogMode.FREE && item != null) {
						item.transform(Angles.identity(), currentValue, true, false,
								true, false);
					}
				} catch (Exception e) {
					throw e;
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			CoordinateDialog.this.dispose();
		});

		panel.add(okButton, strings[68]);
		// Makes Enter trigger the OK button.
		getRootPane().setDefaultButton(okButton);

		// Buttons start disabled; in modal modes only Apply is affected, so OK stays usable.
		setButtonsEnabled(false);

		return panel;
	}

	private JPanel createPositionPanel() {
		JPanel panel = new JPanel();
		String label = strings[1];
		JLabel headerLabel = new JLabel(Messages.get(label));
		headerLabel.setOpaque(true);
		panel.setToolTipText(Messages.get(
				label + strings[9]));
		panel.setLayout(new MigLayout(strings[85], strings[61], strings[87]));
		// This local mode shadows the DialogMode field and becomes the editor's edit mode.
		EditMode mode = this.mode == DialogMode.FREE ? EditMode.ENABLED : EditMode.READ_ONLY;
		positionEditor = new VectorEditor(new Messages(label), true,
				MarkerPosition.POSITION3, mode, null);

		// Needs positionEditor assigned just above, since it writes the starting point into the
		// editor.
		loadCurrentPosition();

		panel.add(positionEditor, strings[26]);

		return panel;
	}

	/**
	 * In FREE mode, takes the item's placement position (the origin if there is no item), converts
	 * it through the project with the active matrix, and shows it; other modes show the origin.
	 */
	private void loadCurrentPosition() {
		if (mode == DialogMode.FREE) {
			Vector32 position = item == null ? new Vector32()
					: item.getPlacement().getPosition();
			Vector32 converted = context.convertPoint(position.x,
					position.y, position.z, ActiveManager.getInstance().getMatrix());
			positionEditor.transformPoint(converted);
		} else {
			positionEditor.transformPoint(new Vector32());
		}
	}

	private JPanel createSourcePanel() {
		JPanel panel = new JPanel();
		JLabel headerLabel = new JLabel(Messages.get(strings[38]));
		headerLabel.setOpaque(true);
		panel.setBorder(
				new LabeledBorder(headerLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[79], strings[57]));
		// This radio is not kept in a field; sharing the group with currentRadio, its selection
		// only appears as currentRadio being unselected.
		JRadioButton radio = new JRadioButton(Messages.get(strings[39]));
		radio.addActionListener((ActionEvent event) -> {
			updateControls();
		});
		ButtonGroup group = new ButtonGroup();
		group.add(radio);
		radio.setSelected(true);

		panel.add(radio, strings[40]);

		currentRadio = new JRadioButton(Messages.get(strings[7]));
		currentRadio.addActionListener((ActionEvent event) -> {
			updateControls();
		});
		// Picking the current position is possible only in FREE mode.
		currentRadio.setEnabled(mode == DialogMode.FREE);
		group.add(currentRadio);
		currentRadio.setSelected(false);
		panel.add(currentRadio, strings[25]);

		labelX = new JLabel(""); //$NON-NLS-1$
		panel.add(labelX, strings[3]);

		fieldX = new JTextField(""); //$NON-NLS-1$
		panel.add(fieldX, strings[46]);

		labelY = new JLabel(""); //$NON-NLS-1$
		panel.add(labelY, strings[24]);

		fieldY = new JTextField(""); //$NON-NLS-1$
		panel.add(fieldY, strings[41]);

		labelZ = new JLabel(""); //$NON-NLS-1$
		panel.add(labelZ, strings[77]);

		fieldZ = new JTextField(""); //$NON-NLS-1$
		panel.add(fieldZ, strings[13]);

		return panel;
	}

	private JPanel createAltPanel() {
		JPanel panel = new JPanel();
		boolean isExport = mode == DialogMode.EXPORT;
		JLabel headerLabel = new JLabel(Messages.get(strings[11]));
		headerLabel.setOpaque(true);
		panel.setBorder(
				new LabeledBorder(headerLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[50], strings[82])); //$NON-NLS-1$

		JLabel labelCoord = new JLabel(Messages.get(strings[30]));
		labelCoord.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(labelCoord, strings[52]);

		JLabel labelAlt = new JLabel(strings[18]);
		labelAlt.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(labelAlt, strings[58]);

		JLabel labelValueX = new JLabel(""); //$NON-NLS-1$
		panel.add(labelValueX, strings[36]);

		altFieldX = new JTextField();
		altFieldX.setText(""); //$NON-NLS-1$
		panel.add(altFieldX, strings[51]);

		JLabel labelValueY = new JLabel(""); //$NON-NLS-1$
		panel.add(labelValueY, strings[59]);
		altFieldY = new JTextField();
		altFieldY.setText(""); //$NON-NLS-1$
		panel.add(altFieldY, strings[0]);

		JLabel labelValueZ = new JLabel(""); //$NON-NLS-1$
		panel.add(labelValueZ, strings[43]);
		altFieldZ = new JTextField();
		altFieldZ.setText(""); //$NON-NLS-1$
		panel.add(altFieldZ, strings[45]);

		// EXPORT disables the alternate panel, its header label included.
		if (isExport) {
			headerLabel.setEnabled(false);
			ComponentUtil.setEnabledRecursive(panel, false);
		}

		return panel;
	}

	private JPanel createUnitPanel() {
		JPanel panel = new JPanel();

		JLabel headerLabel = new JLabel(Messages.get(strings[2]));
		headerLabel.setOpaque(true);
		panel.setBorder(
				new LabeledBorder(headerLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[89], //$NON-NLS-1$
				strings[82]));

		ButtonGroup group = new ButtonGroup();

		offsetRadio = new JRadioButton(Messages.get(strings[37]));
		offsetRadio.addActionListener((ActionEvent event) -> {
			updateControls();
		});
		offsetRadio.setSelected(true);
		panel.add(offsetRadio, strings[19]);
		group.add(offsetRadio);

		relativeRadio = new JRadioButton(Messages.get(strings[73]));
		relativeRadio.addActionListener((ActionEvent event) -> {
			updateControls();
		});
		panel.add(relativeRadio, strings[44]);
		group.add(relativeRadio);

		absoluteRadio = new JRadioButton(Messages.get(strings[14]));
		absoluteRadio.addActionListener((ActionEvent event) -> {
			updateControls();
		});
		panel.add(absoluteRadio, strings[44]);
		group.add(absoluteRadio);

		unitLabelFirst = new JLabel(Messages.get(strings[4], ""));
		panel.add(unitLabelFirst, strings[74]);
		resultField = new JTextField(strings[80]);
		panel.add(resultField, strings[55]);

		unitLabelSecond = new JLabel(Messages.get(strings[4], ""));
		panel.add(unitLabelSecond, strings[49]);
		secondField = new JTextField(strings[15]);
		panel.add(secondField, strings[65]);

		unitLabelThird = new JLabel(Messages.get(strings[4], ""));
		panel.add(unitLabelThird, strings[6]);
		thirdField = new JTextField(strings[15]);
		panel.add(thirdField, strings[91]);

		fromUnitLabel = new JLabel(Messages.get(strings[31]));
		panel.add(fromUnitLabel, strings[22]);

		fromUnitBox = new JComboBox<>();
		// Both unit combos list every LengthUnit and start at METRE; any change rewrites
		// resultField through updateResult.
		fromUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		fromUnitBox.setSelectedItem(LengthUnit.METRE);
		fromUnitBox.addActionListener((ActionEvent event) -> {
			updateResult();
		});

		panel.add(fromUnitBox, strings[75]);

		toUnitLabel = new JLabel(Messages.get(strings[62]));
		panel.add(toUnitLabel, strings[16]);
		toUnitBox = new JComboBox<>();
		toUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		toUnitBox.setSelectedItem(LengthUnit.METRE);
		toUnitBox.addActionListener((ActionEvent event) -> {
			updateResult();
		});

		boolean isExport = mode == DialogMode.EXPORT;
		boolean isImport = mode == DialogMode.IMPORT;

		fromUnitLabel.setEnabled(!isExport);
		fromUnitBox.setEnabled(!isExport);
		toUnitLabel.setEnabled(!isImport);
		toUnitBox.setEnabled(!isImport);

		panel.add(toUnitBox, strings[33]);
		// Modal modes lock the mode to absolute and refresh the controls at once; this depends on
		// currentRadio and the axis labels already existing.
		if (mode != DialogMode.FREE) {
			offsetRadio.setEnabled(false);
			relativeRadio.setEnabled(false);
			absoluteRadio.setSelected(true);
			updateControls();
		}
		return panel;
	}

	/**
	 * Expresses one unit of the source length in the target unit and writes that number into
	 * resultField, which computeResult then parses like a typed factor.
	 */
	private void updateResult() {
		LengthUnit fromUnit = (LengthUnit) fromUnitBox.getSelectedItem();
		LengthUnit toUnit = (LengthUnit) toUnitBox.getSelectedItem();
		Measure m = new Measure<>(fromUnit, 1.0).to(toUnit);
		resultField.setText(Double.toString(m.doubleValue()));
	}

	/**
	 * Absolute mode disables resultField and shows the unit combos; relative mode shows the second
	 * and third factors; offset mode shows only resultField. The label text key also depends on
	 * whether relative is selected.
	 */
	private void updateControls() {
		boolean modeSelected = currentRadio.isSelected();
		String s = modeSelected ? "" : "";
		labelX.setText(s + ""); //$NON-NLS-1$
		labelY.setText(s + ""); //$NON-NLS-1$
		labelZ.setText(s + ""); //$NON-NLS-1$

		boolean relativeSelected = relativeRadio.isSelected();
		boolean absoluteSelected = absoluteRadio.isSelected();
		resultField.setEnabled(!absoluteSelected);
		unitLabelFirst.setEnabled(!absoluteSelected);
		secondField.setVisible(relativeSelected);
		unitLabelSecond.setVisible(relativeSelected);
		thirdField.setVisible(relativeSelected);
		unitLabelThird.setVisible(relativeSelected);
		fromUnitLabel.setVisible(absoluteSelected);
		fromUnitBox.setVisible(absoluteSelected);
		toUnitLabel.setVisible(absoluteSelected);
		toUnitBox.setVisible(absoluteSelected);
		if (absoluteSelected) {
			updateResult();
		}

		if (relativeSelected) {
			unitLabelFirst.setText(Messages.get(strings[4], "")); //$NON-NLS-1$
		} else {
			unitLabelFirst.setText(Messages.get(strings[86], "")); //$NON-NLS-1$
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			AppContext3.getInstance().addWindow(this);
			setLocationRelativeTo(AppContext3.getInstance().getMainFrame());
		} else {
			AppContext3.getInstance().removeWindow(this);
		}
		super.setVisible(visible);
	}

	public int getState() {
		return state;
	}

	/**
	 * Applies the fields with the close flag set and enables the buttons, leaving originalValue
	 * unchanged so commit can still roll back.
	 */
	protected void applyChanges() {
		apply(true);
	}

	/**
	 * Transforms the item with an identity Matrix3 and the originalValue snapshot, then makes that
	 * snapshot current again. If transform throws, the message is printed and the buttons keep
	 * their state.
	 */
	protected void commit() {
		try {
			Matrix3 matrix = new Matrix3();
			try {
				matrix.setIdentity();
				if (item != null) {
					item.transform(matrix, originalValue, true,
							false, true, true);
					currentValue = originalValue;
				}
			} catch (Exception e) {
				throw e;
			}
			setButtonsEnabled(false);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * OK is enabled or disabled here only in FREE mode, so modal modes keep it available.
	 */
	private void setButtonsEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
		if (mode == DialogMode.FREE)
			okButton.setEnabled(enabled);
	}

	/**
	 * Commit comes before dispose so the item is transformed while the dialog still exists.
	 */
	protected void confirm() {
		commit();
		dispose();
	}

	/**
	 * Applies without the close flag, which makes the new frame the baseline, and then closes.
	 */
	protected void cancel() {
		apply(false);
		dispose();
	}

	/**
	 * Sets OK_OPTION even when there is no item. The placement goes to transform with close as the
	 * last flag, and currentValue is then refreshed from the frame. With close the buttons are
	 * enabled so commit can undo; without it resetSnapshot turns the new frame into the baseline.
	 */
	private void apply(boolean close) {
		try {
			state = JOptionPane.OK_OPTION;
			if (item == null) {
				return;
			}
			Matrix3 placement = buildPlacement();
			try {
				item.transform(placement, currentValue, true, false, true, close);
				currentValue = item.getFrame();
				setButtonsEnabled(close);
				if (!close) {
					resetSnapshot();
				}
			} catch (Exception e) {
				throw e;
			}
			// Only the current-position source needs refreshing, since the editor then shows the
			// item's moved position.
			if (currentRadio.isSelected()) {
				loadCurrentPosition();
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Makes the current frame the baseline that commit restores, and disables the buttons until
	 * the next apply.
	 */
	protected void resetSnapshot() {
		originalValue = currentValue;
		state = JOptionPane.OK_OPTION;
		setButtonsEnabled(false);
	}

	/**
	 * Arguments in createMatrix order: source flag, editor point, source point, alternate point,
	 * scale vector, project, then target type before source type.
	 */
	protected Matrix3 buildPlacement() {
		return CoordinateConverter.createMatrix(currentRadio.isSelected(),
				getEditedValue(), readPosition(), readAltPosition(),
				computeResult(), context, getToType(), getFromType());
	}

	protected Vector32 getEditedValue() {
		return positionEditor.getPoint();
	}

	/**
	 * Writes each component as plain Double text, which readPosition parses back.
	 */
	public void setPosition(Vector3 position) {
		fieldX.setText(Double.toString(position.x));
		fieldY.setText(Double.toString(position.y));
		fieldZ.setText(Double.toString(position.z));
	}

	/**
	 * Each axis that LengthUnit.parse returns null for becomes 0; for example X parsing to 2.5
	 * with Y and Z null gives (2.5, 0, 0).
	 */
	public Vector3 readPosition() {
		final Vector3 position = new Vector3();

		Double vx = LengthUnit.parse(fieldX.getText());
		position.x = vx == null ? 0 : vx.doubleValue();
		Double vy = LengthUnit.parse(fieldY.getText());
		position.y = vy == null ? 0 : vy.doubleValue();
		Double vz = LengthUnit.parse(fieldZ.getText());
		position.z = vz == null ? 0 : vz.doubleValue();
		return position;
	}

	public void setAltPosition(Vector3 altPosition) {
		altFieldX.setText(Double.toString(altPosition.x));
		altFieldY.setText(Double.toString(altPosition.y));
		altFieldZ.setText(Double.toString(altPosition.z));
	}

	/**
	 * Same null-to-zero rule as readPosition, applied to the alternate fields.
	 */
	public Vector3 readAltPosition() {
		final Vector3 altPosition = new Vector3();

		Double vx = LengthUnit.parse(altFieldX.getText());
		altPosition.x = vx == null ? 0 : vx.doubleValue();
		Double vy = LengthUnit.parse(altFieldY.getText());
		altPosition.y = vy == null ? 0 : vy.doubleValue();
		Double vz = LengthUnit.parse(altFieldZ.getText());
		altPosition.z = vz == null ? 0 : vz.doubleValue();
		return altPosition;
	}

	public PositionType getFromType() {
		return (PositionType) fromTypeBox.getSelectedItem();
	}

	public PositionType getToType() {
		return (PositionType) toTypeBox.getSelectedItem();
	}

	public void setFromType(PositionType type) {
		fromTypeBox.setSelectedItem(type);
	}

	public void setToType(PositionType type) {
		toTypeBox.setSelectedItem(type);
	}

	public LengthUnit getFromUnit() {
		return (LengthUnit) fromUnitBox.getSelectedItem();
	}

	public LengthUnit getToUnit() {
		return (LengthUnit) toUnitBox.getSelectedItem();
	}

	public void setFromUnit(LengthUnit unit) {
		fromUnitBox.setSelectedItem(unit);
	}

	public void setToUnit(LengthUnit unit) {
		toUnitBox.setSelectedItem(unit);
	}

	/**
	 * A factor that parses to null counts as 1. Outside relative mode the second and third axes
	 * reuse resultField, so an entry of 2 gives (2, 2, 2); in relative mode with a blank second
	 * field and third 4 it gives (2, 1, 4). The vector is converted through Session2 with the
	 * active matrix.
	 */
	private Vector3 computeResult() {
		Double resultNum = LengthUnit.parse(resultField.getText());
		double result = resultNum == null ? 1 : resultNum.doubleValue();

		Double secondUnitNum = !relativeRadio.isSelected() ? resultNum
				: LengthUnit.parse(secondField.getText());
		double secondUnit = secondUnitNum == null ? 1 : secondUnitNum.doubleValue();
		Double thirdNum = !relativeRadio.isSelected() ? resultNum
				: LengthUnit.parse(thirdField.getText());
		double thirdUnit = thirdNum == null ? 1 : thirdNum.doubleValue();

		Matrix matrix = ActiveManager.getInstance().getMatrix();
		Vector3 u = new Vector3(result, secondUnit, thirdUnit);
		u = Session2.convert(u, matrix, context);

		// Signs are dropped after conversion, so a component that comes out as -3 is used as 3.
		u.x = Math.abs(u.x);
		u.y = Math.abs(u.y);
		u.z = Math.abs(u.z);

		return u;
	}

	@Override
	public boolean acceptsKey(KeyEvent event) {
		return isActive();
	}

	/**
	 * Message keys, captions and MigLayout constraints used across the dialog, filled by the
	 * static block below.
	 */
	private static final String[] strings;
	/**
	 * Holds the same string as strings[4], the key used for the unit labels.
	 */
	private static final String tag;

	// Decodes the string table: length-prefixed chunks in two parts, each char XORed with the part's key and a 7-entry mask
	static {
		// Room for 92 entries, matching the highest index used above, 91.
		String[] decoded = new String[92];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		// Starts at -1 because each pass first skips the length character, and there is none
		// before the first chunk.
		int position = -1;
		int key = 96;
		boolean lastPart = false;
		while (true) {
			// Stops when the next chunk would run past the end of the current data.
			if (position + 1 + chunkLength > data.length()) break;
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters, so each character depends on its
				// position in the chunk.
				switch (index % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 46;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 127;
					break;
				}
				// Each character is XORed with the part key combined with the mask; XOR undoes
				// itself, so the same step that encodes also decodes.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// Inside a part, the character after a chunk gives the next chunk's length.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the second part ends, decoding is finished.
			if (lastPart) {
				break;
			}
			// Resets length, position and key for the second part, and flags it as the last.
			data = "";
			dataLength = "".length();
			chunkLength = '\r';
			position = -1;
			key = 69;
			lastPart = true;
		}
		strings = decoded;

		// Taken after the table is assigned, so it is the decoded entry.
		tag = strings[4];
	}

}
