package unnamed;

import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the segments of contour generation from the walls seen in the point clouds: probe rays from a
 * point, the nearest wall point a probe meets, and the line of the wall there. The sizes it works with are
 * fractions of the strip's scale (its width).
 */
public final class ContourBuilder {

	/** Whether a strip end is searched along its extension line in small steps (slower, smoother). */
	public static boolean verbose = false;

	/** How many rays a fan of probes has. */
	private static final int PROBES = 9;

	private ContourBuilder() {
	}

	/** The spacing of the wall points looked at: a tenth of the scale. */
	public static double computeResolution(double scale) {
		// For scale 2: resolution 0.2, margin 1, inset 0.5, clearance 1.
		return scale / 10;
	}

	/** How far a wall point may lie beside a probe ray: half the scale. */
	public static double computeMargin(double scale) {
		return scale / 2;
	}

	/** How far the segment starts inside the wall: a quarter of the scale. */
	public static double computeInset(double scale) {
		return scale / 4;
	}

	/** How far the segment reaches on each side of the wall point: half the scale. */
	public static double computeClearance(double scale) {
		return scale / 2;
	}

	/** A fan of level probe directions around the view direction (+x without one), over the profile angle. */
	public static List<Vector3> buildProbeDirections(Vector32 origin, double delta, Normal view, double profileAngle) {
		// atan2 gives the heading of the view in the xy plane; its z is ignored, so the probes
		// stay level.
		double base = view == null ? 0 : Math.atan2(view.y, view.x);
		List<Vector3> probes = new ArrayList<>();
		for (int i = 0; i < PROBES; i++) {
			// The fan spans base ± profileAngle / 2 in PROBES − 1 equal steps, ends included; with
			// profileAngle π/2 the 9 rays lie π/16 apart, from base − π/4 to base + π/4.
			double a = base - profileAngle / 2 + profileAngle * i / (PROBES - 1);
			probes.add(new Vector3(Math.cos(a), Math.sin(a), 0));
		}
		return probes;
	}

	/**
	 * The segment along the wall that the probes from the origin meet first: the wall points of the project
	 * (those the exclusions keep) within the margin of a probe ray, the nearest one ahead; with cancelOnSkew a
	 * wall across the axis by less than 45 degrees does not count. The segment runs along the wall through the
	 * point, the clearance to each side. Null when no probe meets a wall.
	 */
	public static AppModel createBestToolpath(List<?> probes, double margin, Project project, List<Holder> stock,
			List<Shape> exclusions, boolean opening, int milestone, double scale, double reach, Vector3 axis,
			Vector32 origin, boolean cancelOnSkew, String debugPrefix, Path debugPath, Config3 config,
			Map<DirWalker, DirWalker> dirSteps, double inset, double clearance) {
		List<ValuePair> walls = Config.collectCandidates(Collections.emptyList(), stock, exclusions, project, opening,
				milestone, null, 0, HitMarker::new, null, computeResolution(scale), 0x1);
		HitMarker best = null;
		double bestT = Double.POSITIVE_INFINITY;
		// Each probe must be a Vector3, or the cast throws ClassCastException.
		for (Object o : probes) {
			Vector3 d = (Vector3) o;
			for (ValuePair pair : walls) {
				// The candidates come from the HitMarker::new factory passed above; any other
				// ValuePair would fail this cast.
				HitMarker hit = (HitMarker) pair;
				Vector32 p = hit.first();
				double dx = p.x - origin.x, dy = p.y - origin.y, dz = p.z - origin.z;
				// t is the distance along the probe, since the fan directions (cos, sin, 0) have
				// unit length.
				double t = dx * d.x + dy * d.y + dz * d.z;
				// side is the distance from the ray by Pythagoras; max(0, …) stops rounding from
				// giving the root a negative argument.
				double side = Math.sqrt(Math.max(0, dx * dx + dy * dy + dz * dz - t * t));
				// Skips points at or behind the origin, too far beside the ray, or no nearer than
				// the best so far; the nearest hit over all probes wins.
				if (t <= 0 || side > margin || t >= bestT)
					continue;
				// For unit vectors, an absolute dot product above sqrt(0.5) = cos 45° means the
				// wall runs within 45 degrees of the axis.
				if (cancelOnSkew && axis != null && Math.abs(hit.direction().dot(axis)) > Math.sqrt(0.5))
					continue;
				best = hit;
				bestT = t;
			}
		}
		return best == null ? null : lineAlong(best, clearance, project, scale);
	}

	/** The segment along the wall of the hit, reaching half the length to each side of its point. */
	static AppModel lineAlong(HitMarker hit, double half, Project project, double scale) {
		Vector3 d = hit.direction();
		Vector32 p = hit.first();
		// e.g. p = (0, 0, 0), d = (1, 0, 0), half 0.5: a = (−0.5, 0, 0), b = (0.5, 0, 0).
		Vector32 a = new Vector32(p.x - d.x * half, p.y - d.y * half, p.z - d.z * half);
		Vector32 b = new Vector32(p.x + d.x * half, p.y + d.y * half, p.z + d.z * half);
		return createLine(a, b, project, scale);
	}

	/**
	 * Whether the box (an extension of a strip end) may be cut into the layer: it has a length and its end is
	 * kept by every exclusion.
	 */
	public static boolean fillLayer(int layers, AppModel box, List<Shape> exclusions, List<Holder> stock,
			Config3 config, boolean opening, int milestone, boolean preview, Path debugPath,
			GenerationContext context, String indent) {
		// A null box or one of zero length is never filled.
		if (box == null || box.getOrigin(false).distance(box.getEnd(false)) <= 0)
			return false;
		geometry.Point2 end = box.getEnd(false);
		Element2 point = new PointElement(end);
		if (exclusions != null)
			for (Shape s : exclusions)
				if (s instanceof ShapeFilter && ((ShapeFilter) s).isActive() && ((ShapeFilter) s).getPredicate() != null
						&& !((ShapeFilter) s).getPredicate().test(point))
					return false;
		return true;
	}

	/** A segment model from a to b, as wide as the scale. */
	public static AppModel createLine(Vector32 a, Vector32 b, Project project, double scale) {
		AppModel line = new AppModel(null, project);
		line.setSegment(a, b, scale);
		line.update();
		return line;
	}
}
