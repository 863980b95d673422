package unnamed;

import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

/** Picks the wall section a strip end should meet among candidate wall points. */
public final class SectionFinder {

	private SectionFinder() {
	}

	/**
	 * The candidate with the lowest score (scores at infinity do not count) whose wall faces the projection
	 * axis within the angle, as a segment along its wall as long as the width; null when none counts.
	 */
	public static SectionResult findBest(List<?> candidates, Project project, Config3 config, Vector32 origin,
			double scale, double width, double overflowLimit, boolean strict, Normal axis, double angle,
			double tolerance, Function<ValuePair, Double> score, boolean preview, Path debugPath, String debugPrefix,
			ActionSet log, String indent) {
		HitMarker best = null;
		double bestScore = Double.POSITIVE_INFINITY;
		for (Object o : candidates) {
			// Every candidate must be a HitMarker; any other type throws ClassCastException.
			HitMarker hit = (HitMarker) o;
			// With no axis, every candidate passes the facing check.
			if (axis != null && facing(hit.second(), axis) > angle + tolerance)
				continue;
			double s = score.apply(hit);
			// A strict comparison means ties keep the earlier candidate. Infinite or NaN scores
			// never replace the starting infinity.
			if (s < bestScore) {
				bestScore = s;
				best = hit;
			}
		}
		// Half the width is passed, so the segment measures the full width.
		return best == null ? null
				: new SectionResult(ContourBuilder.lineAlong(best, width / 2, project, scale), bestScore);
	}

	/** The angle between the wall's normal (either way round) and the axis. */
	private static double facing(Vector3 normal, Vector3 axis) {
		double l = normal.length() * axis.length();
		// The absolute value ignores which way the normal points. The cap at 1 stops rounding
		// errors sending acos to NaN. A zero-length vector counts as facing, with angle 0.
		// Example: normal (0,0,2) and axis (0,0,-1) give 2/2 = 1, so the angle is 0.
		return l == 0 ? 0 : Math.acos(Math.min(1, Math.abs(normal.dot(axis)) / l));
	}
}
