package unnamed;

import javax.swing.Icon;

/** A menu entry whose look the builder may still change: its icon, owner, whether it can be edited, its place as a footer and its key kind. */
public interface EditableMenuGroup extends UiElement {

	void setIcon(Icon icon);

	void setEditable(boolean editable);

	boolean isEditable();

	void setFooter(boolean footer);

	boolean isFooter();

	/**
	 * Returns a group, so the kind can be set while building an entry in one expression.
	 */
	EditableMenuGroup withKind(KeyKind kind);

	KeyKind getKind();
}
