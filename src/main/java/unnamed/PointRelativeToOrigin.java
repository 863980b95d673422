package unnamed;

/**
 * A point of an import, kept as an offset (float) from an origin (double) so that large coordinates keep
 * their precision; with its colour, density, its index in its scan (-1 for a point without a return) and
 * the number of its scan. A point is a box of no extent: its min and max are its position.
 */
public record PointRelativeToOrigin(double originX, double originY, double originZ, float x, float y, float z,
		int color, int density, int index, int scan) {

	/**
	 * Added in double, so a large origin plus a small float offset keeps its precision.
	 */
	public double absoluteX() {
		return originX + x;
	}

	public double absoluteY() {
		return originY + y;
	}

	public double absoluteZ() {
		return originZ + z;
	}

	public double minX() {
		return absoluteX();
	}

	public double minY() {
		return absoluteY();
	}

	public double minZ() {
		return absoluteZ();
	}

	public double maxX() {
		return absoluteX();
	}

	public double maxY() {
		return absoluteY();
	}

	public double maxZ() {
		return absoluteZ();
	}

	/** The point placed at another position (same origin). */
	public PointRelativeToOrigin moveTo(double ax, double ay, double az) {
		// The new offsets are narrowed to float, so positions far from the origin lose precision.
		return new PointRelativeToOrigin(originX, originY, originZ, (float) (ax - originX), (float) (ay - originY),
				(float) (az - originZ), color, density, index, scan);
	}

	/** The point as a record relative to another origin. */
	public PointRecord toRecord(double ox, double oy, double oz) {
		// The offsets to the other origin are worked out in double and narrowed to float only at
		// the end.
		return new PointRecord((float) (absoluteX() - ox), (float) (absoluteY() - oy), (float) (absoluteZ() - oz),
				color, density, scan);
	}
}
