package unnamed;

import java.util.Locale;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix3;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import geometry.Vector32;

/**
 * Converts between model coordinates and the display (geo-referenced) coordinates of the active session:
 * the session's geo transform takes model to display; without a session both are the same.
 */
public final class CoordinateConverter {

	/** The transform that changes nothing. */
	public static final Matrix identity = Angles.identity();

	private CoordinateConverter() {
	}

	/**
	 * The session is looked up on every call, so results follow a session change.
	 */
	private static Matrix3 toDisplay() {
		Session2 session = ActiveManager.getInstance().getSession();
		return session != null ? session.getGeoTransform(false) : Angles.identity3();
	}

	private static Matrix3 toModel() {
		Session2 session = ActiveManager.getInstance().getSession();
		return session != null ? session.getInverseGeoTransform(false) : Angles.identity3();
	}

	/** A display position in model coordinates. */
	public static Vector3 fromDisplay(double x, double y, double z) {
		Point3d p = new Point3d(x, y, z);
		toModel().transform(p);
		return new Vector3(p);
	}

	/** A model position in display coordinates. */
	public static Vector3 toDisplay(double x, double y, double z) {
		Point3d p = new Point3d(x, y, z);
		toDisplay().transform(p);
		return new Vector3(p);
	}

	/** A model point in display coordinates (the point itself is changed too). */
	public static Vector32 convert(Vector32 point) {
		toDisplay().transform(point);
		return point;
	}

	/** A model point in display coordinates (the point itself is changed too). */
	public static Point3 convert(Point3 point) {
		toDisplay().transform(point);
		return point;
	}

	/** A model direction in display coordinates: turned, not moved (the vector itself is changed too). */
	public static Vector3 convert(Vector3 vector) {
		toDisplay().transform(vector);
		return vector;
	}

	public static Point2 convert(double x, double y, double z) {
		Point2 p = new Point2(x, y, z);
		toDisplay().transform(p);
		return p;
	}

	/** A point of a frame in display coordinates: through the frame's matrix, then the session's transform. */
	public static Point2 convert(Point2 point, Matrix frame) {
		// The point is copied first, so the caller's point stays as it is; a null frame skips that
		// step.
		Point2 p = new Point2(point);
		if (frame != null)
			frame.transform(p);
		toDisplay().transform(p);
		return p;
	}

	/** A model placement in display coordinates. */
	public static Matrix convert(Matrix matrix) {
		// The session transform is on the left, so the placement acts first and the
		// model-to-display step after it.
		Matrix m = new Matrix(toDisplay());
		m.mul(matrix);
		return m;
	}

	/** The position of a transform as text (x y z); in display coordinates when asked, in mm when asked. */
	public static String convert(Transform transform, boolean display, boolean millimetres) {
		// The translation column (m03, m13, m23) is the position.
		Point3d p = new Point3d(transform.m03, transform.m13, transform.m23);
		if (display)
			toDisplay().transform(p);
		// 1.2345 with millimetres gives "1234.500"; Locale.US keeps a point as the decimal mark.
		double f = millimetres ? 1000.0 : 1.0;
		return String.format(Locale.US, "%.3f %.3f %.3f", p.x * f, p.y * f, p.z * f);
	}

	/**
	 * The placement that moves a position (the edited point, or with current false the position given) to the
	 * other position, scaling by the factors about it; positions are in the given types of the project.
	 */
	public static Matrix3 createMatrix(boolean current, Vector32 edited, Tuple3d position, Tuple3d altPosition,
			Tuple3d scale, Project project, PositionType toType, PositionType fromType) {
		// With current false, or with no edited point, position is used.
		Point3 from = Session2.toModelPosition(new Point3(current && edited != null ? edited : position), fromType,
				project);
		Point3 to = Session2.toModelPosition(new Point3(altPosition), toType, project);
		Matrix3 back = Angles.identity3();
		// back takes from to the origin, so the scale acts about from rather than about the
		// origin.
		back.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
		Matrix3 scaling = Angles.identity3();
		// A null scale keeps the unit diagonal, so nothing is scaled.
		if (scale != null) {
			scaling.m00 = scale.x;
			scaling.m11 = scale.y;
			scaling.m22 = scale.z;
		}
		Matrix3 move = Angles.identity3();
		move.setTranslation(new Vector3d(to.x, to.y, to.z));
		return Angles.multiply(new Matrix3[] { move, scaling, back });
	}
}
