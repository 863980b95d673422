package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of the docks' title bars. */
public final class ActionFactory {

	private ActionFactory() {
	}

	/** A button with the text and the icon of that name and size, added to the source. */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		// The text is translated before it is shown.
		action.setText(Messages2.translate(text));
		// Without an icon the button shows only its text.
		if (icon != null)
			action.setIcon(IconLoader.loadIconFromString(icon, size));
		action.addActionListener(listener);
		// Added to the source here, so callers only keep the returned action to change it later.
		source.add(action);
		return action;
	}
}
