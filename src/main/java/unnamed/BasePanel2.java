package unnamed;

import java.awt.event.ActionListener;

/**
 * A toolbar panel of an editor window: its buttons (icons of the panel's set and size) work through the
 * window as the items' editor, and it shows or hides them when the editor's modes change.
 */
public abstract class BasePanel2 extends ToolbarPanel {

	private static final long serialVersionUID = 1L;

	/** The listener the panel's buttons share: the panel shows their new state. */
	protected final ActionListener actionListener = e -> refresh();

	protected BasePanel2(AppContext5 context, int style) {
		// The style goes to ToolbarPanel unchanged.
		super(context, style);
	}

	/** The window the panel edits the items of. */
	public AppContext5 getEditor() {
		// Same object as getContext().
		return getContext();
	}

	/** The icon set of the buttons. */
	public String getButtonStyle() {
		return getIconSet();
	}

	/** The size of the button icons. */
	public int getButtonSize() {
		// Same value as getStyle(): the style serves as the icon size.
		return getStyle();
	}

	/** Shows the buttons that the editor's modes allow; false when it could not. */
	public abstract boolean updateVisibility();
}
