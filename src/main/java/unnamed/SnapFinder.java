package unnamed;

import geometry.Vector32;
import geometry.Vertex;

/**
 * Finds the vertex of the scene objects of a project nearest to a point: the hit (the vertex), its
 * distance and its index in its object. Objects come from the project's parser.
 */
public class SnapFinder {

	public Vector32 hit;
	/**
	 * Starts infinite so the first vertex within the radius always replaces it.
	 */
	public double distance = Double.POSITIVE_INFINITY;
	public int index = -1;
	public SceneObject object;

	/**
	 * The nearest vertex within the radius; null when there is none.
	 *
	 * @param options the snap settings (handed on)
	 * @param maxHits how many hits the search keeps (the nearest is returned)
	 */
	public static SnapFinder find(Vector32 point, Project project, double radius, Object options, int maxHits, Object filter,
			boolean visibleOnly, int minPriority, boolean vertices, boolean edges) {
		if (point == null || project == null || project.getParser() == null)
			return null;
		SnapFinder best = new SnapFinder();
		project.getParser().getItems().forEachItem(o -> {
			// Returning true goes on to the next object; hidden objects are skipped only when
			// visibleOnly is set.
			if (visibleOnly && !o.isShown())
				return true;
			for (int i = 0; i < o.getVertexCount(); i++) {
				Vertex v = o.getVertex(i, true);
				if (v == null)
					continue;
				double d = point.distance(new Vector32(v));
				// A vertex exactly on the radius still counts; on a tie the earlier vertex stays,
				// as only a strictly smaller distance replaces it.
				if (d <= radius && d < best.distance) {
					best.distance = d;
					best.hit = new Vector32(v);
					best.index = i;
					best.object = o;
				}
			}
			return true;
		});
		// No vertex within the radius, or no objects at all, leaves hit null.
		return best.hit != null ? best : null;
	}
}
