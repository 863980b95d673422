package unnamed;

import geometry.Vertex;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Point3d;

/**
 * The parameter strings of shapes (key=value pairs, separated by ';') and the edge and outline nodes
 * the shapes are drawn with.
 */
public final class ParamParser {

	private ParamParser() {
	}

	/** The pairs of the text; null for a text without any. */
	public static PropertyMap parse(String text) {
		if (text == null)
			return null;
		PropertyMap map = new PropertyMap();
		for (String part : text.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
		}
		return map.isEmpty() ? null : map;
	}

	/** The pairs as a parameter text. */
	public static String format(PropertyMap map) {
		StringBuilder text = new StringBuilder();
		if (map != null)
			for (Map.Entry<Object, Object> e : map.entrySet())
				text.append(text.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(e.getValue());
		return text.toString();
	}

	/**
	 * The edge from (x1, y1, z1) to (x2, y2, z2) as a node in the view's appearance: selected, highlighted
	 * or plain; the property names the appearance of a hovered edge (empty: none).
	 */
	public static Shape3D createEdge(double x1, double y1, double z1, double x2, double y2, double z2, Color color, String property,
			boolean pickable, float transparency, boolean lit, Query view, boolean highlighted, boolean selected, String textureFile) {
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, new Point3d(x1, y1, z1));
		line.setCoordinate(1, new Point3d(x2, y2, z2));
		String symbol = property != null && !property.isEmpty() ? property : "";
		Appearance appearance = view != null
				? Query.createAppearance(symbol, selected, highlighted, transparency > 0 ? transparency : -1f, textureFile, null, color, view, lit)
				: new Appearance();
		Shape3D shape = new Shape3D(line, appearance);
		shape.setPickable(pickable);
		return shape;
	}

	/** Adds the outline through the points (closed when asked) to the group. */
	public static Shape3D drawOutline(BranchGroup group, List<Vertex> points, Color color, String symbol, boolean closed, boolean dashed,
			float width, boolean central, Query view, boolean selected, int hoverState, String identifier) {
		return PolylineBuilder.add(group, points, color, symbol, closed, dashed, width, central || selected, view, false, hoverState != 0, identifier);
	}
}
