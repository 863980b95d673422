package unnamed;

import org.jogamp.vecmath.Vector3d;

import geometry.Vector3;
import geometry.Vector32;

/** Picks on the panorama of an image: the point the view ray hits on the image's sphere. */
public final class LocatorPicker {

	private LocatorPicker() {
	}

	/**
	 * The point where the ray from the image's position along the direction (in the image's frame) meets its
	 * panorama sphere, in the image's frame; null when the image has no position or the direction is none.
	 */
	public static Vector32 pick(ImageItem locator, Vector3 direction, Context options) {
		Vector32 center = locator == null ? null : locator.getPosition();
		if (center == null || direction == null)
			return null;
		Vector3d d = new Vector3d(direction);
		// A zero-length direction cannot be normalized, so it picks nothing.
		if (d.lengthSquared() == 0)
			return null;
		d.normalize();
		// The ray always meets the sphere around the position at exactly the radius: point =
		// center + radius × unit direction.
		d.scale(ViewRenderer.PANORAMA_RADIUS);
		return new Vector32(center.x + d.x, center.y + d.y, center.z + d.z);
	}
}
