package unnamed;

import geometry.Vector3;
import geometry.Vector32;

/** A candidate point of a wall near a strip end: where it is and the wall's normal there (level). */
public class HitMarker implements ValuePair {

	private final Vector32 point;
	private final Vector3 normal;

	public HitMarker(Element2 element, Vector3 normal) {
		this.point = new Vector32(element.getX(), element.getY(), element.getZ());
		this.normal = normal;
	}

	@Override
	public Vector32 first() {
		return point;
	}

	@Override
	public Vector3 second() {
		return normal;
	}

	/** The direction of the wall at the point: the normal turned a quarter round the vertical. */
	public Vector3 direction() {
		// Turning (x, y) a quarter round gives (-y, x); e.g. normal (1, 0, 0) gives direction (0,
		// 1, 0). The z part is always dropped.
		return new Vector3(-normal.y, normal.x, 0);
	}
}
