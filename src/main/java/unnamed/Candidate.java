package unnamed;

/** A point a route search found: the point as it is, with the shape it lies on. */
public class Candidate implements Element2 {

	/**
	 * Every getter passes through to this point. A candidate holds no values of its own and reads
	 * exactly as the point it wraps.
	 */
	private final Element2 point;

	public Candidate(Element2 point) {
		this.point = point;
	}

	@Override
	public float getX() {
		return point.getX();
	}

	@Override
	public float getY() {
		return point.getY();
	}

	@Override
	public float getZ() {
		return point.getZ();
	}

	@Override
	public int getColor() {
		return point.getColor();
	}

	@Override
	public int getIndex() {
		return point.getIndex();
	}

	@Override
	public String getImageKey() {
		return point.getImageKey();
	}

	@Override
	public Object getShape() {
		return point.getShape();
	}
}
