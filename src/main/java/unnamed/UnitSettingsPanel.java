/*
 * Builds a settings panel with a locale row and one titled sub-panel per measure (length, angle,
 * surface, volume), where each setting of a measure gets a label, a unit combo and a precision
 * spinner. Captions, layout specs and spinner items all come from the label table that the static
 * initializer fills. Combo changes write the chosen enum constant straight into the Setting, while
 * spinner changes go through LocaleSettings.setPrecision.
 */
package unnamed;

import annotations.Nullable2;

import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;
import javax.swing.border.Border;

public class UnitSettingsPanel extends JPanel {

	private static final String title;

	private static final DescriptorBuilder layoutBuilder;

	private static final String[] unitItems;

	private static final String[] defaultItems;

	private static final ListCellRenderer<EnumValue> enumRenderer;

	public UnitSettingsPanel() {
		final JPanel details = new JPanel();
		final Border border = BorderFactory.createEtchedBorder();
		details.setBorder(BorderFactory.createTitledBorder(border,
				Messages.getString(labels[13], new Object[0])));
		final Config4[] configs = Measure.getConfigs();
		details.setLayout(new DescriptorBuilder().columns(labels[9])
				.rows(labels[8]).build());
		details.add(this.createLocalePanel());
		final MeasureFlag[] measures = new MeasureFlag[4];
		measures[0] = MeasureFlag.LENGTH;
		measures[1] = MeasureFlag.ANGLE;
		measures[2] = MeasureFlag.SURFACE;
		measures[3] = MeasureFlag.VOLUME;

		// One builder is shared by all four measures; addUnitPanel calls build once per sub-panel
		// with the same column and row specs.
		final DescriptorBuilder builder = new DescriptorBuilder()
				.columns(labels[7]).rows(labels[10]);
		if (configs != null) {
			Config4.apply(new int[5]);
		}
		for (final MeasureFlag unit : measures) {
			this.addUnitPanel(details, unit, builder);
		}
		this.add(details);
	}

	/**
	 * Panel for localization settings.
	 *
	 * @return the created panel
	 */
	public final JPanel createLocalePanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(layoutBuilder.build());
		panel.add(new JLabel(Messages.getString(labels[12], new Object[0])));
		panel.add(this.createLocaleCombo());
		panel.add(new JLabel(Messages.getString(labels[11],
				new Object[0])));
		// No Setting is passed, so this spinner edits the precision LocaleSettings keeps for a
		// null setting and starts from toDisplayValue with false.
		panel.add(createSpinner(defaultItems, null));
		return panel;
	}

	/** Combo box for language selection */
	public JComboBox<Locale> createLocaleCombo() {
		final JComboBox<Locale> localeCombo = new JComboBox<Locale>();
		localeCombo.setModel(new DefaultComboBoxModel<Locale>(Locale
				.getAvailableLocales()));
		// The combo is disabled and has no listener, so it only shows the current locale and the
		// user cannot change it here.
		localeCombo.setSelectedItem(LocaleSettings.getLocale());
		localeCombo.setEnabled(false);
		return localeCombo;
	}

	/**
	 * Adds a panel with a unit selector and a precision spinner for each
	 * setting of the given measure.
	 *
	 * @param panel the panel to add to
	 * @param unit the measure
	 * @param builder the layout of the added panel
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addUnitPanel(final JPanel panel, final MeasureFlag unit,
			DescriptorBuilder builder) {
		final Config4[] configs = Measure.getConfigs();
		final Class<?> type = unit.getUnitType();
		// Returns before building anything when the unit type is not an enum, since the combos
		// need its enum constants.
		if (!type.isEnum()) {
			return;
		}
		final JPanel unitPanel = new JPanel();
		final String title = Messages.getString(labels[2] + unit.name(),
				new Object[0]);
		unitPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), title));
		unitPanel.setLayout(builder.build());
		// The combo lists the constants in this array's order, which lets the listener map the
		// selected index straight back to a constant.
		final EnumValue[] constants = (EnumValue[]) type.getEnumConstants();
		final Iterator iterator = unit.getSettings().iterator();
		// With no settings the titled sub-panel is built but never added to panel.
		if (!iterator.hasNext()) {
			return;
		}
		do {
			final Setting setting = (Setting) iterator.next();
			unitPanel.add(new JLabel(setting.getLabel()));
			final JComboBox<EnumValue> combo = new JComboBox<EnumValue>(constants);
			combo.setRenderer(enumRenderer);
			combo.setSelectedItem(setting.getValue());
			combo.addActionListener(event -> setting.setValue(
					constants[combo.getSelectedIndex()], true));
			unitPanel.add(combo);
			unitPanel.add(createSpinner(unitItems, setting));
			panel.add(unitPanel);
		} while (iterator.hasNext());
	}

	/** The labels. */
	private static final String[] labels;

	static {
		// decode the two packed string tables
		final String[] decoded = new String[14];
		// Decodes two packed strings into one 14-slot table: the chunk rules match the TargetPanel
		// table but use a different seven-key cycle and a salt of 104 for the first pass and 47
		// for the second, and count keeps running so the second string's chunks follow the
		// first's.
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\r';
		int index = -1;
		int salt = 104;
		boolean secondPart = false;
		while (true) {
			if (index + 1 + chunkLength > encodedLength) break;
			index++;
			final char[] chars = encoded.substring(index, index + chunkLength)
					.toCharArray();
			int position = 0;
			do {
				final int key;
				switch (position % 7) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 127;
					break;
				case 4:
					key = 92;
					break;
				case 5:
					key = 89;
					break;
				default:
					key = 72;
					break;
				}
				chars[position] = (char) (chars[position] ^ (salt ^ key));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			// Once the first string is used up, the loop restarts on the second with a fresh
			// index, length and salt; secondPart ends the loop after that pass.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\r';
			index = -1;
			salt = 47;
			secondPart = true;
		}

		labels = decoded;
		title = labels[5];
		layoutBuilder = new DescriptorBuilder().columns(labels[0]).rows(labels[6]);
		// Twelve spinner items for unit settings, the first and last taken from the table;
		// defaultItems holds eleven, ending with labels[1].
		unitItems = new String[] { labels[5], "", "", "", "", "", "", "", "",
				"", "", labels[3] };
		defaultItems = new String[] { "", "", "", "", "", "", "", "", "", "",
				labels[1] };
		enumRenderer = new EnumRenderer();
	}

	/**
	 * Creates a spinner bound to the precision of a setting.
	 *
	 * @param values the spinner values
	 * @param setting the setting to configure, or null
	 * @return the created spinner
	 */
	@SuppressWarnings("rawtypes")
	private static JSpinner createSpinner(final String[] values,
			@Nullable2 Setting setting) {
		// SpinnerListModel.setValue throws IllegalArgumentException for a value not in the list,
		// so toDisplayValue must return one of the given items.
		final SpinnerListModel model = new SpinnerListModel(values);
		model.setValue(LocaleSettings.toDisplayValue(
				LocaleSettings.getPrecision(setting), setting != null));
		model.addChangeListener(event -> {
			final String value = (String) model.getValue();
			Integer precision;
			// The labels[4] entry maps to a null precision; any other item is parsed with
			// Integer.valueOf, so an entry like "2" becomes 2 and a non-numeric entry throws
			// NumberFormatException.
			if (!labels[4].equals(value)) {
				precision = Integer.valueOf(value);
			} else {
				precision = null;
			}
			LocaleSettings.setPrecision(setting, precision);
		});
		return new JSpinner(model);
	}
}
