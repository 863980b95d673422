package unnamed;

/** A node of an import tree is in use by another thread; the caller tries again later. */
public class NodeAccessException extends Exception {

	/**
	 * Exceptions are Serializable; a fixed id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	public NodeAccessException(String message) {
		super(message);
	}
}
