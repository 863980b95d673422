package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Axis2;
import geometry.DoubleMatrix;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Quaternion;
import geometry.Vector3;
import geometry.Vector32;

/**
 * Matrices and angles: identities, products (left to right, null entries skipped), inverses, rotations from
 * Euler angles (radians, x then y then z) and back, and matrices in text and data files (16 numbers, row by
 * row).
 */
public final class Angles {

	private Angles() {
	}

	// identities

	public static Matrix4 identity() {
		return identity4();
	}

	public static Matrix4 identity4() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	public static Matrix3 identity3() {
		Matrix3 m = new Matrix3();
		m.setIdentity();
		return m;
	}

	/** A scaling by the factor, after the rotation when one is given. */
	public static Matrix3 createMatrix(Matrix4d rotation, double scale) {
		// Without a rotation this is a plain scaling; with one, m is rotation times scale, so a
		// vector is scaled first, then rotated.
		Matrix3 m = identity3();
		if (rotation != null)
			m.set(rotation);
		Matrix3 s = identity3();
		s.setScale(scale);
		m.mul(s);
		return m;
	}

	// products and inverses

	private static void product(Matrix4d result, Matrix4d[] matrices) {
		// Starts from identity, so an empty array or only nulls gives identity. Each factor
		// multiplies on the right: {A, B} gives A*B, which applies B to a vector first.
		result.setIdentity();
		for (Matrix4d m : matrices)
			if (m != null)
				result.mul(m);
	}

	public static Matrix3 multiply(Matrix3[] matrices) {
		Matrix3 m = new Matrix3();
		product(m, matrices);
		return m;
	}

	public static Matrix4 multiply(Matrix4[] matrices) {
		Matrix4 m = new Matrix4();
		product(m, matrices);
		return m;
	}

	public static Matrix multiply(Matrix[] matrices) {
		Matrix m = new Matrix();
		product(m, matrices);
		return m;
	}

	public static Matrix combine(Matrix[] matrices) {
		return multiply(matrices);
	}

	/** The product of matrices given as double or single precision matrices. */
	public static Matrix combine(Object[] matrices) {
		Matrix result = new Matrix();
		result.setIdentity();
		// Entries of any other type, null included, are skipped; single-precision matrices are
		// widened before multiplying.
		for (Object m : matrices) {
			if (m instanceof Matrix4d)
				result.mul((Matrix4d) m);
			else if (m instanceof Matrix4f)
				result.mul(new Matrix((Matrix4f) m));
		}
		return result;
	}

	public static Transform combine(Transform[] transforms) {
		Transform result = new Transform();
		result.setIdentity();
		for (Transform t : transforms)
			if (t != null)
				result.mul(t);
		return result;
	}

	public static Matrix4 inverse(Matrix4d m) {
		Matrix4 inverse = new Matrix4(m);
		inverse.invert();
		return inverse;
	}

	public static DoubleMatrix invert(DoubleMatrix m) {
		DoubleMatrix inverse = new DoubleMatrix(m);
		inverse.invert();
		return inverse;
	}

	public static Matrix invert(Matrix m) {
		Matrix inverse = new Matrix(m);
		inverse.invert();
		return inverse;
	}

	// points and vectors

	public static Vector32 transform(Matrix4d m, Vector32 point) {
		Vector32 p = new Vector32(point);
		m.transform(p);
		return p;
	}

	/** A coordinate of m applied to (x, y, z, w): w 1 for a point, 0 for a direction. */
	public static double transformX(double x, double y, double z, double w, Matrix4d m) {
		// Row 0 of m dotted with (x, y, z, w); with w 0 the translation m03 drops out.
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix4d m) {
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix4d m) {
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}

	/** The unit direction of a horizontal angle (x, radians) and an elevation (y, radians). */
	public static Vector32 toVector(Axis2 angles) {
		// Example: x 0, y 0 gives (1, 0, 0); y pi/2 gives (0, 0, 1) whatever x is. The length is
		// always 1.
		double c = Math.cos(angles.y);
		return new Vector32(c * Math.cos(angles.x), c * Math.sin(angles.x), Math.sin(angles.y));
	}

	// rotations

	private static Matrix3d rotation(Tuple3d angles) {
		Matrix3d x = new Matrix3d();
		x.rotX(angles.x);
		Matrix3d y = new Matrix3d();
		y.rotY(angles.y);
		Matrix3d z = new Matrix3d();
		z.rotZ(angles.z);
		// z.mul(y) then z.mul(x) gives Rz*Ry*Rx: a vector is turned about x first, then y, then z.
		z.mul(y);
		z.mul(x);
		return z;
	}

	public static Quaternion toQuaternion(Vector3 angles) {
		Quaternion q = new Quaternion();
		q.set(rotation(angles));
		return q;
	}

	/** The Euler angles (x, y, z, radians) of the rotation part of m. */
	public static Vector3 toEulerAngles(Matrix4d m) {
		Matrix3d r = new Matrix3d();
		m.getRotationScale(r);
		// Normalizing strips any scale from the rotation part so the angles below read a pure
		// rotation.
		r.normalize();
		// For Rz*Ry*Rx, -m20 is sin(y); clamped because rounding can push it just past plus or
		// minus 1, where asin gives NaN.
		double y = Math.asin(Math.max(-1, Math.min(1, -r.m20)));
		double x;
		double z;
		// Near y = plus or minus pi/2 the x and z turns share one axis; z is then fixed at 0 and
		// the whole turn goes into x.
		if (Math.abs(r.m20) < 0.999999) {
			x = Math.atan2(r.m21, r.m22);
			z = Math.atan2(r.m10, r.m00);
		} else {
			x = Math.atan2(-r.m12, r.m11);
			z = 0;
		}
		return new Vector3(x, y, z);
	}

	/** The rotation that takes the x axis to the first vector and the y axis into the plane of the first two. */
	public static AxisAngle4d toAxisAngle(Tuple3d first, Tuple3d second, Tuple3d third) {
		// Null when either vector is missing or has zero length.
		if (first == null || second == null)
			return null;
		Vector3d u = new Vector3d(first);
		Vector3d v = new Vector3d(second);
		if (u.length() == 0 || v.length() == 0)
			return null;
		u.normalize();
		Vector3d w = new Vector3d();
		w.cross(u, v);
		// Parallel first and second span no plane; third then gives the z axis, and without a
		// usable third the result is null.
		if (w.length() == 0) {
			if (third == null)
				return null;
			w.set(third);
			if (w.length() == 0)
				return null;
		}
		w.normalize();
		// When w comes from the cross product, v = w x u makes u, v, w a right-handed orthonormal
		// frame even if second was not perpendicular to first.
		v.cross(w, u);
		Matrix3d r = new Matrix3d();
		r.setColumn(0, u);
		r.setColumn(1, v);
		r.setColumn(2, w);
		AxisAngle4d a = new AxisAngle4d();
		a.set(r);
		return a;
	}

	/** A placement with the given axes (columns) and origin. */
	public static Matrix toMatrix(Tuple3d axisX, Tuple3d axisY, Tuple3d axisZ, Point2 origin) {
		Matrix m = new Matrix();
		m.setIdentity();
		// Setting each column with a last value of 0, and the origin with 1, leaves the bottom row
		// 0 0 0 1.
		m.setColumn(0, axisX.x, axisX.y, axisX.z, 0);
		m.setColumn(1, axisY.x, axisY.y, axisY.z, 0);
		m.setColumn(2, axisZ.x, axisZ.y, axisZ.z, 0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}

	/**
	 * A move by (tx, ty, tz), a turn by the angle (radians) about the axis through the centre, and a scaling about
	 * the centre.
	 */
	public static Matrix buildMatrix(double tx, double ty, double tz, double angle, double ax, double ay, double az,
			double cx, double cy, double cz, double sx, double sy, double sz) {
		Matrix toCentre = new Matrix();
		toCentre.setIdentity();
		toCentre.setTranslation(new Vector3d(-cx, -cy, -cz));
		Matrix scale = new Matrix();
		scale.setIdentity();
		scale.m00 = sx;
		scale.m11 = sy;
		scale.m22 = sz;
		Matrix turn = new Matrix();
		turn.setIdentity();
		// A zero axis has no direction, so turn stays the identity and the angle is ignored.
		if (ax != 0 || ay != 0 || az != 0)
			turn.setRotation(new AxisAngle4d(ax, ay, az, angle));
		Matrix back = new Matrix();
		back.setIdentity();
		back.setTranslation(new Vector3d(cx + tx, cy + ty, cz + tz));
		// Applied right to left: move the centre to the origin, scale, turn, then move back and on
		// by (tx, ty, tz). Example: centre (1,0,0), scale 2, no turn or move: (2,0,0) goes to
		// (1,0,0), then (2,0,0), then (3,0,0).
		return multiply(new Matrix[] { back, turn, scale, toCentre });
	}

	// text and data

	/** The 16 numbers of m, row by row. */
	public static String format(Matrix4d m) {
		// Locale.US keeps the decimal point a dot whatever the default locale; the identity gives
		// 16 fields such as "1.000000 0.000000 ...", single spaces between them.
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				text.append(row + col == 0 ? "" : " ").append(String.format(Locale.US, "%.6f", m.getElement(row, col)));
		return text.toString();
	}

	public static String format(Matrix4f m) {
		return format(new Matrix(m));
	}

	/** The matrix as text; empty without one. */
	public static String formatOrEmpty(Matrix4d m) {
		return m == null ? "" : format(m);
	}

	/** Reads a row of a matrix: the first field names the row (its last digit, 0 to 3), the next four are its values. */
	public static void parse(String[] fields, Matrix4d m) {
		if (fields == null || fields.length < 5)
			return;
		String key = fields[0] == null ? "" : fields[0].trim();
		// The row is the key's last digit modulo 4: "m2" and "r6" both write row 2, and a key
		// without a trailing digit writes row 0. Fields after the fifth are ignored; a field that
		// is not a number throws NumberFormatException.
		int row = key.isEmpty() || !Character.isDigit(key.charAt(key.length() - 1)) ? 0
				: Character.digit(key.charAt(key.length() - 1), 10) % 4;
		for (int col = 0; col < 4; col++)
			m.setElement(row, col, Double.parseDouble(fields[col + 1].trim()));
	}

	public static void write(Matrix4d m, DataOutputStream out) throws IOException {
		// 16 doubles, 128 bytes, in the row order read expects.
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				out.writeDouble(m.getElement(row, col));
	}

	/** Writes the matrix into a data file of the given format and options (16 doubles, row by row). */
	public static void write(Matrix4d m, DataOutputStream out, Object format, Object options) throws IOException {
		write(m, out);
	}

	/** Reads 16 numbers, row by row: single precision ones when asked, else doubles. */
	public static Matrix4 read(DataInputStream in, boolean floats) throws IOException {
		// The flag must match the writer: 16 floats take 64 bytes, 16 doubles 128.
		Matrix4 m = new Matrix4();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				m.setElement(row, col, floats ? in.readFloat() : in.readDouble());
		return m;
	}

	/** Reads a matrix from a text file: 16 numbers, row by row, separated by blanks, commas or lines. */
	public static Matrix load(Path file) {
		// Starts as identity, so an unreadable file, a bad number or fewer than 16 values leave
		// the identity; failures are only logged. Values after the 16th are ignored.
		Matrix m = new Matrix();
		m.setIdentity();
		try {
			List<Double> values = new ArrayList<>();
			// Bytes are decoded with the platform charset. An empty file splits into one empty
			// token, which the isEmpty check drops.
			for (String token : new String(Files.readAllBytes(file)).trim().split("[\\s,;]+"))
				if (!token.isEmpty())
					values.add(Double.parseDouble(token));
			if (values.size() >= 16)
				for (int i = 0; i < 16; i++)
					m.setElement(i / 4, i % 4, values.get(i));
		} catch (IOException | NumberFormatException e) {
			Log.logger.error(Log.describe(e));
		}
		return m;
	}
}
