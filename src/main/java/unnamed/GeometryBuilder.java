package unnamed;

import geometry.Vector3;
import geometry.Vertex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;

/**
 * Builds the Java3D geometry of guides and solids: guide lines and polylines added to a group (in the
 * colour given, dashed when they are guide lines), and the faces of an extruded polygon (face 0 the
 * bottom, 1..n the sides, n + 1 the top).
 */
public final class GeometryBuilder {

	private GeometryBuilder() {
	}

	private static Appearance lineAppearance(Color color, boolean dashed, float width) {
		Appearance a = new Appearance();
		// A null colour gives white, with flat shading.
		a.setColoringAttributes(new ColoringAttributes(new math.Vector3(color != null ? color : Color.WHITE), ColoringAttributes.SHADE_FLAT));
		// A width of zero or less becomes 1. The final true turns on antialiasing.
		a.setLineAttributes(new LineAttributes(width > 0 ? width : 1f, dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		return a;
	}

	/**
	 * Adds the line from (x1, y1, z1) to (x2, y2, z2) to the group; guide lines (guideLine set) are dashed.
	 * The name is the line's user data; nothing is added without a group.
	 */
	public static Shape3D addLine(Group parent, double x1, double y1, double z1, double x2, double y2, double z2, Color color, String name,
			boolean pickable, float width, boolean lit, Query view, boolean controlPoints, boolean guideLine, String info) {
		// Without a group, nothing is built and null is returned.
		if (parent == null)
			return null;
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3d(x1, y1, z1));
		line.setCoordinate(1, new Point3d(x2, y2, z2));
		Shape3D shape = new Shape3D(line, lineAppearance(color, guideLine, width));
		shape.setPickable(pickable);
		shape.setUserData(name);
		parent.addChild(shape);
		return shape;
	}

	/** Adds the polyline through the points (closed when asked) to the group. */
	public static Shape3D addPolyline(Group parent, List<Vertex> points, Color color, String name, boolean pickable, boolean closed,
			Query view, boolean controlPoints, boolean guideLine, String info) {
		// Fewer than two points make no line, so null is returned.
		if (parent == null || points == null || points.size() < 2)
			return null;
		// Closing repeats the first point at the end. Four points closed give a strip of 5
		// coordinates, the last from index 4 % 4 = 0.
		int n = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(n, GeometryArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++)
			strip.setCoordinate(i, points.get(i % points.size()));
		Shape3D shape = new Shape3D(strip, lineAppearance(color, guideLine, 1f));
		shape.setPickable(pickable);
		shape.setUserData(name);
		parent.addChild(shape);
		return shape;
	}

	/** Gives the shape the geometries (its old ones removed). */
	public static void setGeometries(Shape3D shape, List<Geometry> geometries) {
		// Java3D only lets capabilities be set before the shape is live or compiled, and throws
		// otherwise. The flag is needed to swap geometries on a live shape.
		shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		shape.removeAllGeometries();
		// A null list only clears the shape.
		if (geometries != null)
			for (Geometry g : geometries)
				shape.addGeometry(g);
	}

	/**
	 * The faces of the polygon (with its holes) extruded by the height along its normal; only the faces
	 * in the filter when one is given.
	 */
	public static List<Geometry> build(List<Vertex> polygon, List<Outline> holes, double height, List<Integer> faceFilter) {
		List<Geometry> faces = new ArrayList<>();
		// Fewer than three vertices, or a null normal from computeNormal, give an empty list.
		if (polygon == null || polygon.size() < 3)
			return faces;
		Vector3 normal = ListUtils.computeNormal(polygon);
		if (normal == null)
			return faces;
		int n = polygon.size();
		// The top ring is each outline vertex moved by the height along the normal.
		List<Vertex> top = offset(polygon, normal, height);
		List<List<Vertex>> holesBottom = new ArrayList<>(), holesTop = new ArrayList<>();
		if (holes != null)
			for (Outline h : holes)
				if (h.getVertices().size() >= 3) {
					holesBottom.add(h.getVertices());
					holesTop.add(offset(h.getVertices(), normal, height));
				}
		if (faceFilter == null || faceFilter.contains(0))
			faces.add(cap(reverse(polygon), reversedAll(holesBottom)));
		// Side i joins vertex i to vertex i + 1, wrapping to 0 after the last, and has filter
		// index 1 + i. A square gives sides 1 to 4 and the top 5.
		for (int i = 0; i < n; i++) {
			if (faceFilter != null && !faceFilter.contains(1 + i))
				continue;
			QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.NORMALS);
			Vertex a = polygon.get(i), b = polygon.get((i + 1) % n);
			// Bottom a, bottom b, top b, top a: the four corners in order around the quad.
			quad.setCoordinates(0, new Point3f[] { a, b, top.get((i + 1) % n), top.get(i) });
			Vector3 side = new Vector3();
			// The side normal is the edge crossed with the polygon normal. Its direction therefore
			// follows the winding of the polygon.
			side.cross(new Vector3(b.x - a.x, b.y - a.y, b.z - a.z), normal);
			// A zero-length edge, from a repeated vertex, keeps a zero normal rather than dividing
			// by zero.
			if (side.lengthSquared() > 0)
				side.normalize();
			org.jogamp.vecmath.Vector3f sn = new org.jogamp.vecmath.Vector3f(side);
			for (int k = 0; k < 4; k++)
				quad.setNormal(k, sn);
			faces.add(quad);
		}
		// The top is the last face, index n + 1.
		if (faceFilter == null || faceFilter.contains(n + 1))
			faces.add(cap(top, holesTop));
		return faces;
	}

	private static List<Vertex> offset(List<Vertex> points, Vector3 normal, double distance) {
		List<Vertex> out = new ArrayList<>();
		for (Vertex v : points)
			out.add(Bounds.offset(v, normal, distance));
		return out;
	}

	private static List<Vertex> reverse(List<Vertex> points) {
		List<Vertex> out = new ArrayList<>(points);
		java.util.Collections.reverse(out);
		return out;
	}

	private static List<List<Vertex>> reversedAll(List<List<Vertex>> rings) {
		List<List<Vertex>> out = new ArrayList<>();
		for (List<Vertex> r : rings)
			out.add(reverse(r));
		return out;
	}

	/** A triangulated polygon with holes, with normals. */
	private static Geometry cap(List<Vertex> outer, List<List<Vertex>> holes) {
		// The outline comes first, then each hole, in the same order as their counts in strips.
		List<Point3f> coords = new ArrayList<>(outer);
		int[] strips = new int[1 + holes.size()];
		strips[0] = outer.size();
		for (int i = 0; i < holes.size(); i++) {
			coords.addAll(holes.get(i));
			strips[1 + i] = holes.get(i).size();
		}
		GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		info.setCoordinates(coords.toArray(new Point3f[0]));
		info.setStripCounts(strips);
		// One contour holds all the strips: the first strip is the outline and the rest are its
		// holes.
		info.setContourCounts(new int[] { strips.length });
		// The polygons are triangulated and normals are generated from the resulting triangles.
		new NormalGenerator().generateNormals(info);
		return info.getGeometryArray();
	}
}
