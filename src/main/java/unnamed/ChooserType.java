package unnamed;

/**
 * What a file chooser asks for: one file to open, several files to open, or one file to save.
 */
public enum ChooserType
{
	/**
	 * OPEN_MULTIPLE alone turns on multiple selection, and SAVE_ONE alone shows a save dialog.
	 */
	OPEN_ONE,
	OPEN_MULTIPLE,
	SAVE_ONE
}
