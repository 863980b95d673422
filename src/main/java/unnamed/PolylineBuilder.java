package unnamed;

import geometry.Vertex;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;

/** Adds an outline (a line strip through points, closed when asked) to a scene group, drawn in the view's appearance of its role. */
public final class PolylineBuilder {

	private PolylineBuilder() {
	}

	/**
	 * @param color the colour of the outline
	 * @param symbol the appearance symbol of the outline
	 * @param dashed draw dashed
	 * @param width the line width (0: the appearance's)
	 * @param central the outline is the central (base) one: drawn as highlighted
	 * @param print drawn for printing: without highlight
	 * @param dim drawn dimmed (hovered)
	 * @param identifier the user data of the outline (what a pick finds)
	 */
	public static Shape3D add(BranchGroup parent, List<Vertex> points, Color color, String symbol, boolean closed, boolean dashed,
			float width, boolean central, Query view, boolean print, boolean dim, String identifier) {
		// Fewer than two points draw nothing and return null.
		if (parent == null || points == null || points.size() < 2)
			return null;
		// Closing repeats the first point: 4 points give a strip of 5 vertices.
		int n = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(n, LineStripArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++)
			strip.setCoordinate(i, points.get(i % points.size()));
		// Printing takes precedence over central, and central over dim.
		ColorRole role = print ? ColorRole.UNSELECTED : central ? ColorRole.SELECTED : dim ? ColorRole.HOVERED : ColorRole.UNSELECTED;
		Appearance appearance = view != null ? Query.createAppearance(role, symbol, "", null, color != null ? color : Color.WHITE, view, true) : new Appearance();
		if (dashed || width > 0) {
			// Cloned deeply, so setting the line attributes leaves the shared appearance
			// unchanged.
			appearance = (Appearance) appearance.cloneNodeComponent(true);
			// Dashed with width 0 is drawn 1 wide.
			appearance.setLineAttributes(new LineAttributes(width > 0 ? width : 1f,
					dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		}
		Shape3D shape = new Shape3D(strip, appearance);
		shape.setUserData(identifier);
		parent.addChild(shape);
		return shape;
	}
}
