/*
 * Keeps the plain state of one menu entry, where the chainable setters hand back the entry itself
 * so calls can be strung together, while setIcon, setEditable and setFooter return nothing.
 */
package unnamed;

import javax.swing.Icon;

/** The state every entry of an editable menu holds: text, icon, flags, context and owner. */
abstract class BasicMenuEntry implements EditableMenuGroup {

	private Messages message;
	private Icon icon;
	/**
	 * Entries start active and with the DEFAULT kind; the other flags start false and context and
	 * owner start null.
	 */
	private boolean active = true;
	private boolean pinned;
	private boolean highlighted;
	private boolean editable;
	private boolean footer;
	private KeyKind kind = KeyKind.DEFAULT;
	private Context3 context;
	private Object owner;

	protected BasicMenuEntry(Messages message) {
		this.message = message;
	}

	public Object getOwner() {
		return owner;
	}

	@Override
	public UiElement setOwner(Object owner) {
		// The owner is stored here first, and the result is whatever the interface's default
		// setOwner returns rather than this entry.
		this.owner = owner;
		return EditableMenuGroup.super.setOwner(owner);
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public UiElement setActive(boolean active) {
		this.active = active;
		return this;
	}

	@Override
	public boolean isPinned() {
		return pinned;
	}

	@Override
	public UiElement setPinned(boolean pinned) {
		this.pinned = pinned;
		return this;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public UiElement setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		return this;
	}

	@Override
	public UiElement withIcon(Icon icon) {
		// Sets the same field as setIcon, but returns the entry for chaining.
		this.icon = icon;
		return this;
	}

	@Override
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public UiElement setMessage(Messages message) {
		this.message = message;
		return this;
	}

	@Override
	public String getText() {
		// A null message yields empty text, never null.
		return message == null ? "" : message.toString();
	}

	@Override
	public Context3 getContext() {
		return context;
	}

	@Override
	public UiElement setContext(Context3 context) {
		this.context = context;
		return this;
	}

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public void setFooter(boolean footer) {
		this.footer = footer;
	}

	@Override
	public boolean isFooter() {
		return footer;
	}

	@Override
	public EditableMenuGroup withKind(KeyKind kind) {
		this.kind = kind;
		return this;
	}

	@Override
	public KeyKind getKind() {
		return kind;
	}
}
