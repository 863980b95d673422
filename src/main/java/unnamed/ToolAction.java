package unnamed;

/** The buttons a view can put in its tool bar. */
public enum ToolAction {
	/**
	 * The constants' order is their ordinal order, so adding one in the middle shifts the ordinals
	 * of those after it.
	 */
	ZOOM,
	RESET_VIEW,
	SEPARATOR,
	DISPLAY_STATIONS,
	FOREIGN_STATIONS,
	LOCALIZE_ON_2D,
	SCREENSHOT,
	SWITCH_STATIONS
}
