package unnamed;

import java.nio.file.Path;

/**
 * The placement of an imported file's data in the project: scaled by the factor of the unit the file is in,
 * then moved by the matrix of its position format (a user-defined format may have one).
 */
public final class MatrixBuilder {

	private MatrixBuilder() {
	}

	public static Matrix build(ReaderEntry reader, Path file, PositionType format, double factor, Session2 session) {
		Matrix m = new Matrix();
		// Needed because a new Matrix is all zeros.
		m.setIdentity();
		m.setScale(factor);
		if (format instanceof UserPositionType && ((UserPositionType) format).getMatrix() != null) {
			Matrix placed = new Matrix(((UserPositionType) format).getMatrix());
			// The result is the format matrix times the scale, so points are scaled first and then
			// placed. A factor of 0.001 turns x = 1000 into 1 before the move.
			placed.mul(m);
			return placed;
		}
		return m;
	}
}
