package unnamed;

/**
 * The actions the context menus offer on scene objects (each a menu group, labelled by its message key),
 * and the path values a template reads of its context.
 */
public enum ActionType implements Entry {
	UNKNOWN,
	SHOW,
	HIDE,
	ISOLATE,
	LOCATE,
	SHOWNAME,
	LOCALIZE,
	REMOVE,
	PATH_NAME,
	PATH_TYPE;

	/** The title of the action's menu group. */
	public Messages label() {
		// The constant's name is the message key, so renaming a constant changes its label.
		return new Messages(name());
	}

	public String tooltip() {
		// No action has a tooltip.
		return null;
	}
}
