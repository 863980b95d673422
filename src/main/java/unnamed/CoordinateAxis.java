package unnamed;

/**
 * The components a vector editor edits: lengths along x, y, z; direction components; pixel coordinates;
 * the angles theta, phi, psi; and the whole vector as a point, a direction or an angle triple.
 */
public enum CoordinateAxis implements Entry {
	/**
	 * The last three stand for a whole triple; the others for one component each.
	 */
	X, Y, Z, DIRX, DIRY, DIRZ, PIXELX, PIXELY, THETA, PHI, PSI, POINT3, DIR3, ANGLE3
}
