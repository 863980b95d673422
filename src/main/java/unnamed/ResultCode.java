package unnamed;

/**
 * Outcomes of a document dialog: the file was saved (FILEOK), could not be (ERROR), nothing was done
 * (CANCELED) or the document was removed; and the validation states a document's state text can hold,
 * incoming (IN...) and outgoing (OUT...).
 */
public enum ResultCode {
	FILEOK,
	ERROR,
	CANCELED,
	REMOVED,
	/**
	 * From here on the values are validation states, not dialog outcomes.
	 */
	INPENDING,
	INREFUSED,
	INVALIDATED,
	OUTPENDING,
	OUTREFUSED,
	OUTVALIDATED
}
