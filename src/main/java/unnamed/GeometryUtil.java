package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;

import geometry.Point3;
import geometry.Vector3;

/** Directions and rotations. */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/** Sets out to the unit direction of the azimuth (from x towards y) and the elevation (towards z), radians. */
	public static void fromAngles(double azimuth, double elevation, Point3 out) {
		// The result has length 1, since cos² + sin² = 1. Azimuth π/2 with elevation 0 gives (0,
		// 1, 0).
		double c = Math.cos(elevation);
		out.set(c * Math.cos(azimuth), c * Math.sin(azimuth), Math.sin(elevation));
	}

	/** The rotation by the angle (radians) about the axis, the axis given in the frame of the base vectors ex, ey, ez. */
	public static Matrix axisRotation(Vector3 axis, double angle, Vector3 ex, Vector3 ey, Vector3 ez) {
		// The columns are ex, ey, ez, so base maps frame coordinates to world coordinates. The
		// result is base · R · base⁻¹.
		Matrix4d base = new Matrix4d(ex.x, ey.x, ez.x, 0, ex.y, ey.y, ez.y, 0, ex.z, ey.z, ez.z, 0, 0, 0, 0, 1);
		Matrix4d rotation = new Matrix4d();
		rotation.set(new AxisAngle4d(axis.x, axis.y, axis.z, angle));
		Matrix4d inverse = new Matrix4d(base);
		// A singular base, from dependent vectors, makes invert throw.
		inverse.invert();
		Matrix result = new Matrix(base);
		result.mul(rotation);
		result.mul(inverse);
		return result;
	}
}
