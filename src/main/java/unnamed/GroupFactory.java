package unnamed;

import java.awt.Color;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/** Builds the scene groups the views add to each other's scenes: the heading axis of a view. */
public class GroupFactory {

	/** Length of the axis arrow. */
	private final double length;

	public GroupFactory() {
		this(5.0);
	}

	public GroupFactory(double length) {
		this.length = length;
	}

	/**
	 * An arrow along the heading (radians, turned about the up axis) placed by the view transform, in the
	 * colour of the view.
	 */
	public BranchGroup createAxis(Color color, Transform3D viewTransform, double heading) {
		Transform3D t = new Transform3D();
		if (viewTransform != null)
			t.set(viewTransform);
		Transform3D turn = new Transform3D();
		turn.rotY(heading);
		// The turn is multiplied on the right, so the heading rotates the arrow within the view's
		// own frame.
		t.mul(turn);
		TransformGroup group = new TransformGroup(t);
		float l = (float) length;
		float h = l * 0.15f;
		// Three line segments, two points each. The shaft runs from the origin to -l on z, and the
		// two barbs go back h and out h from the tip. For example, l = 5 gives h = 0.75 and barb
		// ends at (±0.75, 0, -4.25).
		float[] points = { 0, 0, 0, 0, 0, -l, 0, 0, -l, -h, 0, -l + h, 0, 0, -l, h, 0, -l + h };
		LineArray lines = new LineArray(points.length / 3, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		lines.setCoordinates(0, points);
		// Without a colour, every vertex is white.
		float[] c = color == null ? new float[] { 1, 1, 1 } : color.getRGBColorComponents(null);
		for (int i = 0; i < points.length / 3; i++)
			lines.setColor(i, c);
		group.addChild(new Shape3D(lines));
		BranchGroup root = new BranchGroup();
		root.addChild(group);
		return root;
	}
}
