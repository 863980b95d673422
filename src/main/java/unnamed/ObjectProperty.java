package unnamed;

/** The placement properties of a scene object: its matrix, its centre and its Euler angles. */
public enum ObjectProperty implements Entry {
	/**
	 * Renaming a constant changes the name() these keys report.
	 */
	MATRIX,
	CENTER,
	EULER_ANGLES
}
