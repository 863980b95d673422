package geometry;

import java.nio.FloatBuffer;

import org.jogamp.vecmath.Matrix4d;

import unnamed.Matrix;

/** A 4x4 transform kept in double precision and handed to a kernel as 16 floats, row by row. */
public class DoubleMatrix extends Matrix implements BufferSource {

	private static final long serialVersionUID = 1L;

	/** Floats of a matrix in a buffer. */
	public static final int FLOATS = 16;

	public DoubleMatrix() {
		super();
		// Starts as the identity, unlike a new Matrix4d, which is all zeros.
		setIdentity();
	}

	public DoubleMatrix(Matrix4d m) {
		super(m);
	}

	@Override
	public int getFloatCount() {
		return FLOATS;
	}

	@Override
	public void writeTo(FloatBuffer target) {
		// Row-major and narrowed to float: float row*4+column holds element (row, column), so a
		// translation lands at indices 3, 7 and 11.
		for (int row = 0; row < 4; row++)
			for (int column = 0; column < 4; column++)
				target.put((float) getElement(row, column));
	}
}
