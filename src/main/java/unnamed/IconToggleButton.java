package unnamed;

import javax.swing.JToggleButton;

/** A toggle tool button: text, an icon of the given size from the class path (blank when missing) and a tooltip. */
public class IconToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public IconToggleButton(String text, String iconName, int size, String tooltip) {
		super(text);
		setIcon(IconLoader.loadScaledIcon(iconName, size));
		// The rollover icon is six pixels larger, so hovering enlarges it.
		setRolloverIcon(IconLoader.loadScaledIcon(iconName, size + 6));
		setToolTipText(tooltip);
	}
}
