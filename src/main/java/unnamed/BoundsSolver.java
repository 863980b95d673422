package unnamed;

import java.util.List;

import geometry.Point2;

/**
 * Fits a level circle to points: its centre in x and y by least squares (the algebraic circle fit), at the
 * mean height of the points, and its radius.
 */
public class BoundsSolver {

	private double[] result;

	/** Fits the points; false when there are fewer than three or they lie on a line. */
	public boolean solve(List<? extends Element2> points) {
		result = fit(points);
		return result != null;
	}

	/** x, y, z of the centre and the radius of the last fit. */
	public double[] getResult() {
		// The array is cloned so callers cannot change the stored fit.
		return result == null ? null : result.clone();
	}

	/**
	 * Fits again with the points found near the first fit (within half its radius of the circle); null
	 * when too few are near.
	 */
	public static Segment refine(Point2 origin, double scale, List<? extends Element2> found, Object options) {
		if (origin == null || found == null)
			return null;
		java.util.List<Element2> near = new java.util.ArrayList<>();
		for (Element2 e : found) {
			double d = Math.hypot(e.getX() - origin.x, e.getY() - origin.y);
			// Keeps points whose distance from origin lies within scale/2 of scale. For example,
			// scale 10 keeps distances from 5 to 15.
			if (Math.abs(d - scale) <= scale / 2)
				near.add(e);
		}
		double[] r = fit(near);
		return r == null ? null : new Segment(r[0], r[1], r[2], r[3]);
	}

	private static double[] fit(List<? extends Element2> points) {
		if (points == null || points.size() < 3)
			return null;
		int n = points.size();
		double mx = 0, my = 0, mz = 0;
		for (Element2 p : points) {
			mx += p.getX();
			my += p.getY();
			mz += p.getZ();
		}
		// Centring on the mean keeps the sums small and drops the linear terms from the normal
		// equations.
		mx /= n;
		my /= n;
		mz /= n;
		// centred sums of the normal equations of (x-a)^2 + (y-b)^2 = r^2
		double suu = 0, svv = 0, suv = 0, suuu = 0, svvv = 0, suvv = 0, svuu = 0;
		for (Element2 p : points) {
			double u = p.getX() - mx, v = p.getY() - my;
			suu += u * u;
			svv += v * v;
			suv += u * v;
			suuu += u * u * u;
			svvv += v * v * v;
			suvv += u * v * v;
			svuu += v * u * u;
		}
		// A zero determinant means the points lie on a line or coincide, and no circle is fitted.
		double det = suu * svv - suv * suv;
		if (Math.abs(det) < 1e-12)
			return null;
		double c1 = 0.5 * (suuu + suvv), c2 = 0.5 * (svvv + svuu);
		double uc = (c1 * svv - c2 * suv) / det;
		double vc = (c2 * suu - c1 * suv) / det;
		// r^2 = uc^2 + vc^2 + mean(u^2 + v^2). For example, (1,0), (-1,0), (0,1) and (0,-1) give
		// centre (0,0) and r = sqrt(4/4) = 1.
		double r = Math.sqrt(uc * uc + vc * vc + (suu + svv) / n);
		return new double[] { mx + uc, my + vc, mz, r };
	}
}
