package unnamed;

import geometry.Point2;

/**
 * The piece of a guide that a cutter shape crosses: the part of the guide's segment (start to end) that
 * lies inside the cutter's bounding box, as a guide (an arrow) of its own.
 */
public class Slicer extends Renderer {

	private final BoundingBox cutter;
	private Point2 from;
	private Point2 to;
	private boolean empty;

	/**
	 * The segment starts as the guide's start and end; setBounds replaces it.
	 */
	private Slicer(Renderer guide, BoundingBox cutter) {
		super(guide.getContext(), guide.getSession());
		this.cutter = cutter;
		this.from = guide.getStart();
		this.to = guide.getEnd();
	}

	/** The slice of the guide by the cutter; null when their bounds do not meet. */
	public static Slicer slice(Renderer guide, BaseShape cutter) {
		if (guide == null || cutter == null)
			return null;
		BoundingBox box = cutter.getBounds();
		// A cutter without valid bounds gives no slice.
		if (!BoundingBox.isValid(box))
			return null;
		return new Slicer(guide, box);
	}

	/** The segment of the guide to cut. */
	public void setBounds(Point2 start, Point2 end) {
		this.from = new Point2(start);
		this.to = new Point2(end);
	}

	/** Whether the segment misses the cutter. */
	public boolean isEmpty() {
		return empty;
	}

	/** Clips the segment to the cutter's box (Liang-Barsky) and makes the arrow of the piece. */
	@Override
	public void build() {
		double[] d = { to.x - from.x, to.y - from.y, to.z - from.z };
		double[] p = { from.x, from.y, from.z };
		double[] min = { cutter.getMin().x, cutter.getMin().y, cutter.getMin().z };
		double[] max = { cutter.getMax().x, cutter.getMax().y, cutter.getMax().z };
		// t runs from 0 at the start of the segment to 1 at its end.
		double t0 = 0, t1 = 1;
		// The loop stops as soon as t0 passes t1, since the segment has already missed the box.
		for (int i = 0; i < 3 && t0 <= t1; i++) {
			if (d[i] == 0) {
				// A segment parallel to this axis and outside the slab misses the box; t0 = 2
				// exceeds any t1, which is at most 1.
				if (p[i] < min[i] || p[i] > max[i])
					t0 = 2;
				continue;
			}
			// With a negative direction a is the larger value, hence the min and max below. From x
			// 0 to 10 with a box from 2 to 5, a = 0.2 and b = 0.5, so the piece runs from 2 to 5.
			double a = (min[i] - p[i]) / d[i], b = (max[i] - p[i]) / d[i];
			t0 = Math.max(t0, Math.min(a, b));
			t1 = Math.min(t1, Math.max(a, b));
		}
		empty = t0 > t1;
		if (!empty) {
			setOrigin(new Point2(p[0] + t0 * d[0], p[1] + t0 * d[1], p[2] + t0 * d[2]), getSession(), false);
			setAnchor(new Point2(p[0] + t1 * d[0], p[1] + t1 * d[1], p[2] + t1 * d[2]), false);
		}
		// Also runs when the segment misses the box; origin and anchor then keep their earlier
		// values.
		super.build();
	}
}
