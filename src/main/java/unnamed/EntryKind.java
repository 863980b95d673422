package unnamed;

/** The kinds of entries a list of files is sorted into: files, and the elements read from them. */
public enum EntryKind {
	/**
	 * Two kinds only: a file row, or an element read from a file.
	 */
	FILES,
	ELEMENTS
}
