package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;

import geometry.Vertex;

/**
 * The Java3D node of a guide (an arrow or a circle): a line strip through the guide's outline points in
 * its colour, with the object it belongs to as the user data (what a pick finds).
 */
public class SceneShape extends BranchGroup {

	private final Object owner;

	public SceneShape(Renderer renderer, Object owner) {
		this.owner = owner;
		setCapability(ALLOW_DETACH);
		setUserData(owner);
		List<Vertex> points = renderer.getVertices();
		// With fewer than two points the group stays empty but still carries the owner as user
		// data.
		if (points.size() < 2)
			return;
		// Three or more points are closed by repeating the first: four points give n = 5, and
		// index 4 wraps to 0. Two points stay an open segment.
		boolean closed = points.size() > 2;
		int n = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(n, LineStripArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++)
			strip.setCoordinate(i, points.get(i % points.size()));
		Appearance appearance = new Appearance();
		// No colour draws white; a width under 1 is raised to 1.
		Color color = renderer.getColor() != null ? renderer.getColor() : Color.WHITE;
		appearance.setColoringAttributes(new ColoringAttributes(new math.Vector3(color), ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes((float) Math.max(1.0, renderer.getWidth()), LineAttributes.PATTERN_SOLID, true));
		Shape3D shape = new Shape3D(strip, appearance);
		// The owner is on the shape too, so a pick that lands on the shape finds it.
		shape.setUserData(owner);
		addChild(shape);
	}

	public Object getOwner() {
		return owner;
	}
}
