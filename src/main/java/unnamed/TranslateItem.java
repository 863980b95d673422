package unnamed;

import geometry.Vertex;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Vector3d;

/**
 * The gizmo of the translate tool: three axis arrows (x red, y green, z blue) at the position of the
 * tool's target. It follows the target: when an edit starts or the target's matrix changes, the arrows
 * move to the target's position; when the edit ends they are hidden.
 */
public class TranslateItem extends SceneItem {

	/** Length of the arrows. */
	public static final float LENGTH = 1.0f;

	private final EditTool tool;
	/**
	 * Only onEvent() changes this flag; building branches leaves it as it is.
	 */
	private boolean visible;

	public TranslateItem(EditTool tool) {
		this.tool = tool;
		setContent(tool);
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	protected BranchGroup createBranch(Viewer viewer) {
		BranchGroup branch = new BranchGroup();
		TransformGroup move = new TransformGroup();
		// This capability is needed so place() can move the arrows after the branch is live.
		move.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// All three arrows start at a shared origin; the group's transform carries them to the
		// target.
		Vertex o = new Vertex();
		GeometryBuilder.addPolyline(move, List.of(o, new Vertex(LENGTH, 0, 0)), Color.RED, "x", false, false, null, false, false, null);
		GeometryBuilder.addPolyline(move, List.of(o, new Vertex(0, LENGTH, 0)), Color.GREEN, "y", false, false, null, false, false, null);
		GeometryBuilder.addPolyline(move, List.of(o, new Vertex(0, 0, LENGTH)), Color.BLUE, "z", false, false, null, false, false, null);
		branch.addChild(move);
		// The arrows are placed once when built, so a newly added viewer shows them at the current
		// target.
		place(move);
		return branch;
	}

	/** Moves the arrows to the target's position. */
	private void place(TransformGroup move) {
		Object target = tool.getTarget();
		Transform3D t = new Transform3D();
		// A target that is not a SceneObject, or one without a position, gets the identity, which
		// puts the arrows at the world origin.
		if (target instanceof SceneObject) {
			Vertex p = ((SceneObject) target).getPosition();
			if (p != null)
				t.setTranslation(new Vector3d(p.x, p.y, p.z));
		}
		move.setTransform(t);
	}

	@Override
	public void onEvent(Event2 event) {
		EventType type = event.getType();
		// MATRIX_MODIFIED also makes the gizmo visible, so moving the target keeps it shown.
		if (type == EventType.EDITION_START || type == EventType.MATRIX_MODIFIED)
			visible = true;
		else if (type == EventType.EDITION_END)
			visible = false;
		else
			return;
		// Every viewer's branch is moved; the test on child 0 matches the layout createBranch()
		// builds.
		for (BranchGroup branch : getBranches().values())
			if (branch.numChildren() > 0 && branch.getChild(0) instanceof TransformGroup)
				place((TransformGroup) branch.getChild(0));
	}
}
