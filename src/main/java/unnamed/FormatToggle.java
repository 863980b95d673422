package unnamed;

import javax.swing.JCheckBox;

/** A format the batch tools offer in their format row. */
public class FormatToggle extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public FormatToggle(String label) {
		super(label);
	}
}
