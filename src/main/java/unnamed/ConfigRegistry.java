package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * One count of a licence usage meter: its label and its value, read only. The static part holds the
 * extra configurations the code leaves (none unless set).
 */
public class ConfigRegistry extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Private and never assigned in this class, so getConfigs returns null here.
	 */
	private static Config4[] configs;

	private final UsageType type;
	private final JTextField valueField = new JTextField(6);

	public ConfigRegistry(UsageType type) {
		// The label column takes the spare width; the value stays at the right.
		super(new MigLayout("insets 0", "[grow][]"));
		this.type = type;
		// Read only: the meter value is shown, never typed in.
		valueField.setEditable(false);
		valueField.setHorizontalAlignment(JTextField.RIGHT);
		add(new JLabel(type.getLabel()));
		add(valueField);
	}

	public static Config4[] getConfigs() {
		return configs;
	}

	public UsageType getType() {
		return type;
	}

	public String getValue() {
		return valueField.getText();
	}

	public void setValue(String value) {
		valueField.setText(value);
	}
}
