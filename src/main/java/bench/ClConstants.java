package bench;

/** Element types of OpenCL buffers (the kernel's scalar types) and their sizes in bytes. */
public final class ClConstants {

	public static final int CL_CHAR = 1;
	public static final int CL_UCHAR = 2;
	public static final int CL_INT = 3;
	public static final int CL_FLOAT = 4;

	private ClConstants() {
	}

	/** Bytes of one element of the type. */
	public static int sizeOf(int type) {
		// Chars take 1 byte, ints and floats 4; 10 elements of 3 floats are 120 bytes.
		switch (type) {
		case CL_CHAR:
		case CL_UCHAR:
			return 1;
		case CL_INT:
		case CL_FLOAT:
			return 4;
		default:
			// Any other value, 0 included, ends here.
			throw new IllegalArgumentException("unknown OpenCL element type " + type);
		}
	}
}
