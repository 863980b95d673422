package unnamed;

import geometry.Vector32;

/** Where an object snaps to a map item: the item, the position, its distance (null when not measured) and the project. */
public class SnapResult {

	public ImageItem item;
	/**
	 * Boxed so that null can stand for a distance that was not measured.
	 */
	public Double distance;
	public Vector32 position;
	public Project project;
}
