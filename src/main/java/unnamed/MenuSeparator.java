package unnamed;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** A line between the entries of a menu. */
public class MenuSeparator extends BasicMenuEntry {

	public MenuSeparator() {
		super(null);
		// Inactive, so it cannot be chosen. Its action does nothing.
		setActive(false);
	}

	@Override
	public Runnable getAction() {
		return () -> {
		};
	}

	@Override
	public JComponent asComponent() {
		return new JPopupMenu.Separator();
	}
}
