package unnamed;

/**
 * Kind of a message shown to the user at startup.
 */
public enum MessageType
{
	/**
	 * Adding or reordering constants changes their ordinal() values.
	 */
	ERROR,
	WARNING,
	QUESTION
}
