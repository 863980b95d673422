package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/** A property shown as a button: a toggle (check box, toggle button) stands for a yes/no value and sets it;
 *  a plain button runs the button's action. */
public class ButtonItem extends PropertyItem {

	private final ButtonFactory button;

	public ButtonItem(Messages title, Entry key, Context3 context, ButtonFactory button, ArrayHelper descriptor) {
		super(title, key, context, descriptor);
		this.button = button;
	}

	public ButtonFactory getButton() {
		return button;
	}

	@Override
	protected JComponent createValueComponent() {
		AbstractButton b = button.createComponent();
		Object value = getValue();
		// Only toggles are bound to the value; a plain button keeps its own action.
		if (b instanceof JToggleButton) {
			// A value that is not a Boolean, null included, leaves the button's initial selection.
			if (value instanceof Boolean)
				b.setSelected((Boolean) value);
			// Every click writes the new selection back.
			b.addActionListener(e -> setValue(b.isSelected()));
		}
		return b;
	}
}
