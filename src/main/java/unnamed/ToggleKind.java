package unnamed;

/** On/off settings of an item kept as its properties: transparency, passing changes on to the children, listing as an assembly. */
public enum ToggleKind implements Entry {
	/**
	 * The names and order are the constants' identity; editing them changes name() and ordinal().
	 */
	TRANPARENCY,
	PROPAGATE,
	LIST_ASSEMBLY
}
