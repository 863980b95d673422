package unnamed;

import geometry.Axis2;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A plane polygon of vertices: its plane (a frame on the first vertex, with the polygon's normal as z),
 * its convex hull, edge lengths, and the distance, containment and ray tests of the polygon area.
 */
public class VertexList {

	private final List<Vertex> vertices;
	private final Camera plane;

	/** The polygon through the vertices (with reversed set, in reverse order). */
	public VertexList(List<Vertex> vertices, boolean reversed) {
		// The polygon holds its own list; null vertices give an empty polygon.
		this.vertices = new ArrayList<>();
		if (vertices != null)
			for (Vertex v : vertices)
				this.vertices.add(new Vertex(v));
		if (reversed)
			java.util.Collections.reverse(this.vertices);
		Vector3 n = ListUtils.computeNormal(this.vertices);
		if (n == null) {
			plane = null;
		} else {
			plane = new Camera();
			plane.setOrigin(this.vertices.get(0));
			Vector3 u = null;
			// u is the direction from the first vertex to the first one that does not coincide
			// with it.
			for (int i = 1; i < this.vertices.size() && u == null; i++) {
				Normal d = Bounds.direction(this.vertices.get(0), this.vertices.get(i));
				if (d != null)
					u = d;
			}
			// u projected on the plane becomes x, and y = n × x, so x × y = n: a right-handed
			// frame with the normal as z.
			plane.setAxes(Bounds.project(u, n, true), Bounds.cross(n, Bounds.project(u, n, true)), false, false);
		}
	}

	/** At least three vertices spanning a plane. */
	public boolean isValid() {
		return plane != null;
	}

	public List<Vertex> getVertices() {
		return vertices;
	}

	/** The plane of the polygon; null when it spans none. */
	public Camera getPlane() {
		return plane;
	}

	public double getEdgeLength(int index) {
		int n = vertices.size();
		// The index wraps, so with 4 vertices index 3 gives the closing edge from vertex 3 back to
		// 0.
		return n == 0 ? 0 : vertices.get(index % n).distance(vertices.get((index + 1) % n));
	}

	/** The indices of the vertices on the convex hull, in order around it. */
	public List<Integer> getHullIndices() {
		List<Integer> result = new ArrayList<>();
		if (plane == null)
			return result;
		List<Axis2> flat = new ArrayList<>();
		for (Vertex v : vertices) {
			// The hull is worked out in the plane's own 2D coordinates.
			Vector32 l = plane.toLocal(new Vector32(v));
			flat.add(new Axis2(l.x, l.y));
		}
		for (Axis2 h : PointUtils.hull(flat))
			for (int i = 0; i < flat.size(); i++)
				if (flat.get(i) == h) {
					result.add(i);
					break;
				}
		return result;
	}

	/** Whether the point, projected on the plane, lies inside the polygon. */
	public boolean contains(double x, double y, double z) {
		if (plane == null)
			return false;
		// The local z is ignored, so a point above or below the area counts as inside when its
		// projection is.
		Vector32 p = plane.toLocal(new Vector32(x, y, z));
		boolean inside = false;
		int n = vertices.size();
		// Even-odd test: each edge crossed by a ray from the point towards +x flips the result; j
		// trails i, so the closing edge from n − 1 to 0 is included.
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Vector32 a = plane.toLocal(new Vector32(vertices.get(i))), b = plane.toLocal(new Vector32(vertices.get(j)));
			// The first test ensures a.y differs from b.y, so the division never divides by zero;
			// points exactly on an edge may count either way.
			if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x)
				inside = !inside;
		}
		return inside;
	}

	/** The distance of the point to the polygon area (0 on it). */
	public double distance(double x, double y, double z) {
		// A polygon without a plane is infinitely far, so it is never the nearest.
		return plane == null ? Double.POSITIVE_INFINITY : new MeshSurface(vertices, false).distance(x, y, z);
	}

	/**
	 * Where the ray meets the polygon area: null when it misses it, when it runs parallel, when the hit
	 * is farther than maxDistance or (frontOnly) when it meets the back side.
	 */
	public SurfaceHit intersect(Vector32 origin, Vector3 direction, boolean frontOnly, double maxDistance) {
		if (plane == null)
			return null;
		Normal n = plane.getNormal();
		double denom = Bounds.dot(direction, n);
		// A near-zero denominator means the ray runs parallel to the plane; a positive one means
		// it runs along the normal and meets the back side.
		if (Math.abs(denom) < 1e-12 || frontOnly && denom > 0)
			return null;
		Vector32 hit = Bounds.intersectRay(origin, direction, plane.getPosition(), n, true);
		if (hit == null || !contains(hit.x, hit.y, hit.z))
			return null;
		// The Euclidean distance, whatever the length of the direction.
		double d = origin.distance(hit);
		if (d > maxDistance)
			return null;
		return new SurfaceHit(hit, new Normal(n), d);
	}

	/** Writes the vertices: their count, then x, y, z of each as floats. */
	public static void write(ByteBuffer buffer, List<Vertex> vertices) {
		// The count comes first so a reader knows how many triples follow: 4 bytes plus 12 per
		// vertex, e.g. 40 bytes for 3; null writes a count of 0.
		buffer.putInt(vertices == null ? 0 : vertices.size());
		if (vertices != null)
			for (Vertex v : vertices) {
				buffer.putFloat(v.x);
				buffer.putFloat(v.y);
				buffer.putFloat(v.z);
			}
	}
}
