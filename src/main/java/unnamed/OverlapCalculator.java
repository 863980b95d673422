package unnamed;

import geometry.Vector32;

/**
 * How two facing plates lie to each other: the overlap of the two rectangles seen along the first
 * one's normal (its area and its share of the first plate) and the gap between their planes.
 */
public final class OverlapCalculator {

	/** The values computed. */
	public enum Key {
		OVERLAP_AREA,
		OVERLAP_SHARE,
		GAP
	}

	private OverlapCalculator() {
	}

	/**
	 * @param baseA the first plate's base frame (its rectangle of width x height is centred on the origin)
	 * @param baseB the second plate's base frame
	 * @param frameA the first plate's placed frame (its base frame when null)
	 * @param frameB the second plate's placed frame (its base frame when null)
	 * @param units the session the frames are given in (handed on)
	 */
	public static PropertyMap compute(Camera baseA, Camera baseB, Camera frameA, Camera frameB, double widthA, double heightA,
			double widthB, double heightB, Session2 units) {
		// A placed frame wins over a base frame. A plate with neither gives no result (null).
		Camera a = frameA != null ? frameA : baseA, b = frameB != null ? frameB : baseB;
		if (a == null || b == null)
			return null;
		// The first plate's rectangle in its own frame: u from -w/2 to w/2 and v from -h/2 to h/2.
		double[] boundsA = { -widthA / 2, widthA / 2, -heightA / 2, heightA / 2 };
		// Starting values chosen so that the first corner sets all four bounds.
		double minU = Double.MAX_VALUE, maxU = -Double.MAX_VALUE, minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			// Bit 0 of i picks the width side and bit 1 the height side: i=3 is (+w/2, +h/2).
			Vector32 corner = b.pointAt((i & 1) == 0 ? -widthB / 2 : widthB / 2, (i & 2) == 0 ? -heightB / 2 : heightB / 2, 0);
			// B's corners in A's frame. Their u,v bounds are B seen along A's normal, and z is
			// dropped.
			Vector32 local = a.toLocal(corner);
			minU = Math.min(minU, local.x);
			maxU = Math.max(maxU, local.x);
			minV = Math.min(minV, local.y);
			maxV = Math.max(maxV, local.y);
		}
		// Interval overlap, held at zero when the intervals are apart. A from -1 to 1 and B from
		// 0.5 to 3 give 0.5.
		double overlapU = Math.max(0, Math.min(boundsA[1], maxU) - Math.max(boundsA[0], minU));
		double overlapV = Math.max(0, Math.min(boundsA[3], maxV) - Math.max(boundsA[2], minV));
		double area = overlapU * overlapV;
		PropertyMap values = new PropertyMap();
		values.put(Key.OVERLAP_AREA, area);
		// Share of A's area: an overlap of 0.5 by 2 on a 2 by 2 plate gives 0.25. A plate of zero
		// area gives 0.0.
		values.put(Key.OVERLAP_SHARE, widthA * heightA > 0 ? area / (widthA * heightA) : 0.0);
		// The distance of B's origin from A's plane, along A's normal.
		values.put(Key.GAP, Math.abs(a.toLocal(b.getPosition()).z));
		return values;
	}
}
