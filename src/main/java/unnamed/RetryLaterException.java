package unnamed;

/** The chunks waiting for the workers fill their queue: the tile is read on later. */
public class RetryLaterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception, so every caller must handle it and read the tile on later.
	 */
	public RetryLaterException(String message) {
		super(message);
	}
}
