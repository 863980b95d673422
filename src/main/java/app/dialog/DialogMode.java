package app.dialog;

/** What a coordinate dialog is opened for: editing an item freely, or the placement of an import or an export. */
public enum DialogMode {
	/**
	 * FREE edits an item; IMPORT and EXPORT place a transfer.
	 */
	FREE,
	IMPORT,
	EXPORT
}
