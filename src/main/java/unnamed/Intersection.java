package unnamed;

import geometry.Vector3;
import geometry.Vector32;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix3d;

/**
 * The plane that best fits a set of points: its origin (the mean point), its unit normal and the fit's
 * error (the root mean square distance of the points to the plane).
 */
public class Intersection {

	/** How the plane is fitted. */
	public enum Mode {
		/** Least squares over all points. */
		LEAST_SQUARES,
		/** Least squares, then again without the points farther than twice the error. */
		ROBUST
	}

	public Vector32 origin;
	public Vector3 normal;
	/**
	 * Stays infinite while no plane was fitted, either because there were fewer than three points
	 * or no eigenvector was found.
	 */
	public double error = Double.POSITIVE_INFINITY;

	/** The plane through the points (a list of coordinate triples); with orient set, the normal points to +z where it can. */
	public static Intersection find(List<?> points, Mode mode, boolean orient) {
		List<Vector32> list = new ArrayList<>();
		// Only double and float vecmath tuples count; other entries are skipped.
		if (points != null)
			for (Object o : points)
				if (o instanceof org.jogamp.vecmath.Tuple3d)
					list.add(new Vector32((org.jogamp.vecmath.Tuple3d) o));
				else if (o instanceof org.jogamp.vecmath.Tuple3f)
					list.add(new Vector32((org.jogamp.vecmath.Tuple3f) o));
		Intersection fit = fit(list);
		if (mode == Mode.ROBUST && fit.normal != null) {
			List<Vector32> kept = new ArrayList<>();
			for (Vector32 p : list)
				if (fit.distance(p) <= 2 * fit.error)
					kept.add(p);
			// Refits only when at least three points remain and some were dropped.
			if (kept.size() >= 3 && kept.size() < list.size())
				fit = fit(kept);
		}
		// Negating the normal keeps the same plane and flips only its direction.
		if (orient && fit.normal != null && fit.normal.z < 0)
			fit.normal.negate();
		return fit;
	}

	private double distance(Vector32 p) {
		return Math.abs((p.x - origin.x) * normal.x + (p.y - origin.y) * normal.y + (p.z - origin.z) * normal.z);
	}

	private static Intersection fit(List<Vector32> points) {
		Intersection r = new Intersection();
		// Fewer than three points give no plane: origin and normal stay null and the error stays
		// infinite.
		if (points.size() < 3)
			return r;
		double cx = 0, cy = 0, cz = 0;
		for (Vector32 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		r.origin = new Vector32(cx / n, cy / n, cz / n);
		Matrix3d cov = new Matrix3d();
		for (Vector32 p : points) {
			double dx = p.x - r.origin.x, dy = p.y - r.origin.y, dz = p.z - r.origin.z;
			cov.m00 += dx * dx; cov.m01 += dx * dy; cov.m02 += dx * dz;
			cov.m11 += dy * dy; cov.m12 += dy * dz; cov.m22 += dz * dz;
		}
		// Mirrors the upper triangle, since a covariance matrix is symmetric.
		cov.m10 = cov.m01; cov.m20 = cov.m02; cov.m21 = cov.m12;
		r.normal = smallestEigenvector(cov);
		if (r.normal == null)
			return r;
		double sum = 0;
		for (Vector32 p : points)
			sum += Math.pow(r.distance(p), 2);
		r.error = Math.sqrt(sum / n);
		return r;
	}

	/** The eigenvector of the smallest eigenvalue: power iteration on the shifted matrix from several starts, the best kept. */
	private static Vector3 smallestEigenvector(Matrix3d m) {
		double trace = m.m00 + m.m11 + m.m22;
		Matrix3d shifted = new Matrix3d(m);
		// Eigenvalues of this matrix lie between 0 and its trace, so subtracting the trace makes
		// the smallest one largest in magnitude, which power iteration finds.
		shifted.m00 -= trace; shifted.m11 -= trace; shifted.m22 -= trace;
		Vector3 best = null;
		double bestValue = Double.POSITIVE_INFINITY;
		for (int start = 0; start < 4; start++) {
			// Several starts are needed because a start orthogonal to the wanted eigenvector never
			// reaches it.
			Vector3 v = start == 0 ? new Vector3(0.577, 0.577, 0.577)
					: new Vector3(start == 1 ? 1 : 0, start == 2 ? 1 : 0, start == 3 ? 1 : 0);
			v = iterate(shifted, v);
			if (v == null)
				continue;
			Vector3 mv = new Vector3(v);
			m.transform(mv);
			// The Rayleigh quotient v·Mv of a unit vector is its eigenvalue; the smallest one
			// marks the normal.
			double value = v.dot(mv);
			if (value < bestValue) {
				bestValue = value;
				best = v;
			}
		}
		return best;
	}

	private static Vector3 iterate(Matrix3d shifted, Vector3 v) {
		// Always runs a fixed 100 steps, with no convergence test.
		for (int i = 0; i < 100; i++) {
			Vector3 next = new Vector3(v);
			shifted.transform(next);
			// A zero image means this start has no component outside the null space, so the start
			// is dropped.
			if (next.length() == 0)
				return null;
			next.normalize();
			v = next;
		}
		return v;
	}
}
