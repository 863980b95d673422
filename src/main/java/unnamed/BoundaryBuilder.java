package unnamed;

import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * A box boundary of the scene: a box given in a frame by its low and high corner, with six faces
 * (left, right, bottom, top, front, back) that each may bound or not. It clips or isolates what
 * lies inside it while it is enabled.
 */
public class BoundaryBuilder extends ConstraintItem {

	private Camera frame = new Camera();
	private final double[] low = new double[3];
	private final double[] high = new double[3];
	/**
	 * Order is left, right, bottom, top, front, back. Index 2*axis is the low side and 2*axis+1
	 * the high side of x, y, z.
	 */
	private final boolean[] faces = { true, true, true, true, true, true };
	private boolean enabled = true;

	public BoundaryBuilder(AppContext3 context, Session2 session) {
		super(context, session);
	}

	/**
	 * A named box boundary in a frame, from its left, bottom, front to its right, top, back sides.
	 * The flags say which of the left, right, bottom, top and front faces are open; the back face
	 * always bounds.
	 */
	public static BoundaryBuilder build(Camera frame, Project project, double left, double bottom, double front,
			double right, double top, double back, String name, float opacity, boolean openLeft, boolean openRight,
			boolean openBottom, boolean openTop, boolean openFront) {
		BoundaryBuilder b = new BoundaryBuilder(null, project);
		b.setBounds(frame, left, bottom, front, right, top, back);
		// The flags are inverted: an open face does not bound. The back face is always set to
		// bound.
		b.setFaces(new boolean[] { !openLeft, !openRight, !openBottom, !openTop, !openFront, true });
		b.setName(name);
		b.setProperty("opacity", opacity, false);
		b.setModel(CloudModel.of(project));
		return b;
	}

	/** A boundary around a box (in world coordinates), under the given axis; null for no valid box. */
	public static BoundaryBuilder fromBox(BoundingBox box, AxisItem parent) {
		if (!BoundingBox.isValid(box))
			return null;
		BoundaryBuilder b = new BoundaryBuilder(null, null);
		Vector32 lo = box.getMin(), hi = box.getMax();
		b.setBounds(new Camera(), lo.x, lo.y, lo.z, hi.x, hi.y, hi.z);
		if (parent != null)
			parent.addConstraint(b);
		b.setModel(CloudModel.of(parent != null ? parent.getProject() : null));
		return b;
	}

	/** Sets the box: its frame and its low and high corner in that frame. */
	public void setBounds(Camera frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = frame == null ? new Camera() : new Camera(frame);
		// Each axis is sorted, so the corners may come in any order. For example, x0 = 5 and x1 =
		// 2 give low 2 and high 5.
		low[0] = Math.min(x0, x1);
		low[1] = Math.min(y0, y1);
		low[2] = Math.min(z0, z1);
		high[0] = Math.max(x0, x1);
		high[1] = Math.max(y0, y1);
		high[2] = Math.max(z0, z1);
		List<Vertex> corners = new ArrayList<>(8);
		// Bit 0 of i picks high x, bit 1 high y and bit 2 high z, the order of
		// BoundingBox.getCorner. The vertices are taken through the frame.
		for (int i = 0; i < 8; i++)
			corners.add(new Vertex(this.frame.pointAt((i & 1) == 0 ? low[0] : high[0],
					(i & 2) == 0 ? low[1] : high[1], (i & 4) == 0 ? low[2] : high[2])));
		setVertices(corners);
	}

	/** Which faces bound: left, right, bottom, top, front, back. */
	public void setFaces(boolean[] faces) {
		// At most six flags are copied. A shorter array leaves the remaining faces as they were,
		// and a null array throws.
		System.arraycopy(faces, 0, this.faces, 0, Math.min(6, faces.length));
	}

	/** Whether a world point lies inside the box (on the bounding side of every bounding face). */
	@Override
	public boolean contains(double x, double y, double z) {
		// The world point is brought into the box frame before it is compared with low and high.
		Vector32 p = frame.toLocal(new Vector32(x, y, z));
		double[] c = { p.x, p.y, p.z };
		for (int axis = 0; axis < 3; axis++) {
			// A face that does not bound places no limit on its side. With every face open, every
			// point is inside.
			if (faces[2 * axis] && c[axis] < low[axis])
				return false;
			if (faces[2 * axis + 1] && c[axis] > high[axis])
				return false;
		}
		return true;
	}

	/** A boundary bounds while it is enabled, has a volume and at least one face. */
	public boolean isEnabled() {
		if (!enabled)
			return false;
		// A zero or negative extent on any axis, that is a flat box, disables the boundary.
		for (int i = 0; i < 3; i++)
			if (high[i] <= low[i])
				return false;
		for (boolean f : faces)
			if (f)
				return true;
		return false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
