package bench;

/** An OpenCL object could not be made or used (no device, out of device memory, a failed call). */
public class ClException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClException(String message) {
		super(message);
	}

	/**
	 * Keeps the OpenCL library's exception as the cause.
	 */
	public ClException(String message, Throwable cause) {
		super(message, cause);
	}
}
