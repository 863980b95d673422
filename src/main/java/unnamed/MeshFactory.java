package unnamed;

import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/** Meshes of simple outlines: a polygon, a rectangle or a disc in a frame, and the solid joining two of them. */
public final class MeshFactory {

	/** Segments of a disc. */
	public static final int SEGMENTS = 32;

	private MeshFactory() {
	}

	/** One face through the points (none: null). */
	public static Mesh fromPoints(List<Vertex> points, Object source) {
		// Fewer than three points span no face, so the caller gets null instead of a mesh.
		if (points == null || points.size() < 3)
			return null;
		List<Vector32> ring = new ArrayList<>();
		for (Vertex v : points)
			ring.add(new Vector32(v));
		// A single ring always becomes one face, so the caps flag has no effect here.
		return faces(source, List.of(ring), false);
	}

	/** The rectangle of width and height around the frame's origin in its plane. */
	public static Mesh build(Camera frame, double width, double height) {
		return faces(null, List.of(rectangle(frame, width, height)), false);
	}

	/** The disc of the radius around the frame's origin in its plane. */
	public static Mesh build(Camera frame, double radius) {
		return faces(null, List.of(disc(frame, radius)), false);
	}

	/** The solid between a rectangle in frame a and one in frame b (with caps when asked). */
	public static Mesh build(Camera a, double widthA, double heightA, Camera b, double widthB, double heightB, boolean caps) {
		return faces(null, List.of(rectangle(a, widthA, heightA), rectangle(b, widthB, heightB)), caps);
	}

	/** The tube between a disc in frame a and one in frame b (with caps when asked). */
	public static Mesh build(Camera a, double radiusA, Camera b, double radiusB, boolean caps) {
		return faces(null, List.of(disc(a, radiusA), disc(b, radiusB)), caps);
	}

	private static List<Vector32> rectangle(Camera f, double w, double h) {
		// Corners go round in order: (-w/2,-h/2), (w/2,-h/2), (w/2,h/2), (-w/2,h/2). With width 4
		// and height 2, u runs from -2 to 2 and v from -1 to 1.
		return List.of(f.pointAt(-w / 2, -h / 2, 0), f.pointAt(w / 2, -h / 2, 0), f.pointAt(w / 2, h / 2, 0), f.pointAt(-w / 2, h / 2, 0));
	}

	private static List<Vector32> disc(Camera f, double r) {
		List<Vector32> ring = new ArrayList<>();
		// The disc is a ring of SEGMENTS points, so two discs always have rings of equal size.
		for (Vertex v : CirclePoints.build(f, r, SEGMENTS))
			ring.add(new Vector32(v));
		return ring;
	}

	/** One ring: one face. Two rings of equal size: the side quads between them, and the two rings as caps when asked. */
	private static Mesh faces(Object source, List<List<Vector32>> rings, boolean caps) {
		Mesh mesh = new Mesh(source);
		List<Vector32> all = new ArrayList<>();
		// The rings lie back to back: the first ring at 0..n-1, the second at n..2n-1.
		rings.forEach(all::addAll);
		mesh.vertices = all.toArray(new Vector32[0]);
		TextGroup group = new TextGroup("");
		mesh.groups.add(group);
		// n comes from the first ring only, so the second ring must have as many points for the
		// side quads to be right.
		int n = rings.get(0).size();
		// A single ring always gets its face. With caps, the first ring is also the first cap.
		if (rings.size() == 1 || caps) {
			FaceIndices first = new FaceIndices();
			for (int i = 0; i < n; i++)
				first.add(i);
			group.add(first);
		}
		if (rings.size() == 2) {
			for (int i = 0; i < n; i++) {
				FaceIndices side = new FaceIndices();
				side.add(i);
				// The modulo closes the loop. With n = 4 and i = 3, the quad is 3, 0, 4, 7.
				side.add((i + 1) % n);
				side.add(n + (i + 1) % n);
				side.add(n + i);
				group.add(side);
			}
			if (caps) {
				FaceIndices last = new FaceIndices();
				// The far cap is walked backwards, so it winds opposite to the first cap and faces
				// the other way.
				for (int i = n - 1; i >= 0; i--)
					last.add(n + i);
				group.add(last);
			}
		}
		// Called once, after every face has been added to the group.
		mesh.finish();
		return mesh;
	}
}
