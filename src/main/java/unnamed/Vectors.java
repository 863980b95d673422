package unnamed;

/** Vectors the editors start from. */
public final class Vectors {

	private Vectors() {
	}

	/** The rotation axis a body turns about unless another is chosen: the z axis. */
	public static geometry.Vector3 defaultCenter() {
		// A new vector each call, so callers may change it freely.
		return new geometry.Vector3(0, 0, 1);
	}
}
