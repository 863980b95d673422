package unnamed;

import javax.swing.JButton;

/** A tool button: text, an icon of the given size from the class path (blank when missing) and a tooltip. */
public class IconButton extends JButton {

	private static final long serialVersionUID = 1L;

	public IconButton(String text, String iconName, int size, String tooltip) {
		super(text);
		setIcon(IconLoader.loadScaledIcon(iconName, size));
		// The rollover icon is six pixels larger, so the icon grows while the pointer is over it.
		setRolloverIcon(IconLoader.loadScaledIcon(iconName, size + 6));
		setToolTipText(tooltip);
	}
}
