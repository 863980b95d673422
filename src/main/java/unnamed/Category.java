package unnamed;

/** The categories of the check results of a project file: the file's header check and the states of its lines. */
public enum Category {
	/**
	 * One category for the file header; the others each name a line state.
	 */
	FILECHECK_HEADER,
	LINECHECK_STATE_MISSING,
	LINECHECK_STATE_DELETE_WITH_EQUIPMENT,
	LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT,
	LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT
}
