package unnamed;

/**
 * Verdicts of an ImageFolderValidator check. A folder's result array has one slot per verdict
 * (see index()); a slot may also hold the related verdict of the same group.
 */
public enum CheckResult {
	LocFileNotFound,
	LocFileEmpty,
	IMGFolderNotFound,
	MissingImages,
	NoColoredImages,
	EmptyImages;

	/** slot of this verdict in a folder's result array */
	public int index() {
		// Slots follow declaration order. Reordering or inserting constants moves the slots of
		// arrays already filled.
		return ordinal();
	}
}
