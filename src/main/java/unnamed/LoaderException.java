package unnamed;

/** A tile export cannot start: no root folder given, the folder is missing or holds no images. */
public class LoaderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * One buffer shared by all instances, null until it is set.
	 */
	private static int[] buffer;

	public LoaderException(String message) {
		super(message);
	}

	public static int[] getBuffer() {
		return buffer;
	}

	public static void setBuffer(int[] value) {
		buffer = value;
	}
}
