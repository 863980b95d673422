package unnamed;

import geometry.Coordinate2;
import geometry.Matrix4;
import geometry.Normal;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vertex model of a shape: named lists of vertices (the outline, and per-vertex values under other
 * names), in the shape's own frame. No name (null) stands for the main list, the outline. Edits move single vertices; {@link #moveVertex} works out how a
 * rectangle's neighbours follow a moved corner.
 */
public class VertexEditor {

	/**
	 * HashMap allows a null key, so the main list may be stored under null.
	 */
	private final Map<String, List<Vertex>> lists = new HashMap<>();
	private String mainKey;
	/**
	 * A separate flag because the main key may itself be null, which a null check on mainKey could
	 * not tell apart.
	 */
	private boolean hasMain;

	/** Sets the list of a name; the first list set is the main one (the outline). */
	public void setVertices(String key, List<Vertex> vertices) {
		// The editor keeps its own list, so adding to or removing from the caller's list does not
		// reach it; a null list is stored as empty, and null entries stay null.
		List<Vertex> copy = new ArrayList<>();
		if (vertices != null)
			for (Vertex v : vertices)
				copy.add(v == null ? null : new Vertex(v));
		lists.put(key, copy);
		// Only the first call sets the main key; later calls leave it even when their key is null.
		if (!hasMain) {
			mainKey = key;
			hasMain = true;
		}
	}

	/** Copies of the vertices of the list carried by the transform (none: as they are); null without the list. */
	public List<Vertex> getVertices(String key, Matrix4 transform) {
		List<Vertex> list = lists.get(key == null ? mainKey : key);
		if (list == null)
			return null;
		// A new list each call; null entries stay null and skip the transform.
		List<Vertex> out = new ArrayList<>();
		for (Vertex v : list) {
			Vertex c = v == null ? null : new Vertex(v);
			if (c != null && transform != null)
				transform.transform(c);
			out.add(c);
		}
		return out;
	}

	public List<Vertex> getPoints(String key, Matrix4 transform) {
		List<Vertex> points = getVertices(key, transform);
		// A missing list gives an empty list rather than null.
		return points != null ? points : new ArrayList<>();
	}

	/** The unit direction from vertex i of the list to the next one (carried by the transform); null when they coincide or are missing. */
	public Normal getDirection(String key, int index, Matrix4 transform) {
		List<Vertex> points = getVertices(key, transform);
		// The index needs a following vertex: the last one gives null, as there is no wrap to the
		// first.
		if (points == null || index < 0 || index + 1 >= points.size() || points.get(index) == null || points.get(index + 1) == null)
			return null;
		return Bounds.direction(points.get(index), points.get(index + 1));
	}

	/** Moves vertex i of the main list to the point. */
	public void edit(int index, Coordinate2 point) {
		List<Vertex> list = lists.get(mainKey);
		// An out-of-range index or a null point changes nothing; the coordinates are narrowed to
		// float.
		if (list != null && index >= 0 && index < list.size() && point != null)
			list.set(index, new Vertex((float) point.x(), (float) point.y(), (float) point.z()));
	}

	/**
	 * Moves vertex i of the main list to a scene point: the point is carried into the shape's frame (by
	 * the inverse of the world transform); a rectangle keeps its right angles. Nothing moves when locked.
	 */
	public void setVertex(int index, Vector32 scenePoint, Matrix4 world, Matrix4 global, boolean locked, boolean rectangular,
			boolean volumetric, Camera plane) {
		List<Vertex> list = lists.get(mainKey);
		// Locked, no main list, index out of range or no point: nothing moves.
		if (locked || list == null || index < 0 || index >= list.size() || scenePoint == null)
			return;
		Vector32 p = new Vector32(scenePoint);
		if (world != null) {
			// Inverting the world transform carries the scene point into the shape's frame.
			Matrix4 inverse = new Matrix4(world);
			inverse.invert();
			inverse.transform(p);
		}
		PropertyMap mutations = moveVertex(list, index, p, rectangular, volumetric, plane != null ? plane.getNormal() : null, null);
		// The checks above rule out every case in which moveVertex returns null; the keys are the
		// Integer indices it put in.
		for (Map.Entry<Object, Object> m : mutations.entrySet())
			list.set((Integer) m.getKey(), (Vertex) m.getValue());
	}

	/** Sets value i of a named list (the list grows as needed; null clears the value). */
	public void setAttribute(int index, String key, Vertex value, Matrix4 transform, String unit) {
		// A negative index is ignored.
		if (index < 0)
			return;
		// A null key targets the main list; an unknown name gets a new list.
		List<Vertex> list = lists.computeIfAbsent(key == null ? mainKey : key, k -> new ArrayList<>());
		// Pads with nulls up to the index, e.g. index 5 on a list of 2 adds four nulls, giving
		// size 6.
		while (list.size() <= index)
			list.add(null);
		Vertex v = value == null ? null : new Vertex(value);
		if (v != null && transform != null)
			transform.transform(v);
		list.set(index, v);
	}

	/**
	 * How the vertices change when vertex i moves to the target: index to new vertex. A rectangle (four
	 * vertices, rectangular set) keeps the opposite corner and its right angles: the two neighbours slide
	 * along their edges from that corner.
	 */
	public static PropertyMap moveVertex(List<Vertex> vertices, int index, Vector32 target, boolean rectangular, boolean volumetric,
			Normal normal, Object options) {
		PropertyMap mutations = new PropertyMap();
		// Invalid input gives null, not an empty map.
		if (vertices == null || index < 0 || index >= vertices.size() || target == null)
			return null;
		Vertex moved = new Vertex(target);
		mutations.put(index, moved);
		int n = vertices.size();
		// Only exactly four vertices with rectangular set; otherwise only the moved vertex
		// changes.
		if (rectangular && n == 4) {
			// o is the opposite corner; prev and next are the neighbours, e.g. for index 0: o is
			// 2, prev 3, next 1.
			Vertex o = vertices.get((index + 2) % n), prev = vertices.get((index + 3) % n), next = vertices.get((index + 1) % n);
			Normal u = Bounds.direction(o, prev), v = Bounds.direction(o, next);
			// An edge of zero length from o has no direction; the neighbours then stay where they
			// are.
			if (u != null && v != null) {
				// The offset between o and the moved corner is split along the two edge
				// directions; with u and v at a right angle, setting the neighbours at those
				// distances keeps o fixed and the corners square.
				double du = Bounds.dot(Bounds.difference(o, moved), u), dv = Bounds.dot(Bounds.difference(o, moved), v);
				mutations.put((index + 3) % n, Bounds.offset(o, u, du));
				mutations.put((index + 1) % n, Bounds.offset(o, v, dv));
			}
		}
		return mutations;
	}
}
