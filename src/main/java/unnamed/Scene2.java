package unnamed;

import java.util.Set;

import org.jogamp.java3d.BranchGroup;

/**
 * The 3D scene view: a view of the whole model, laid out in a layout mode, whose picking
 * subclasses may change (what a pick hits, and what happens to the picked items).
 */
public abstract class Scene2 extends Viewer {

	private static final long serialVersionUID = 1L;

	private static boolean lightingEnabled = true;

	protected final LayoutMode layoutMode;
	protected final boolean fitMesh;

	protected Scene2(AppContext3 context, LayoutMode mode, boolean fitMesh, String name) {
		super(context, true, true, RenderContext.VIEW3D);
		this.layoutMode = mode;
		this.fitMesh = fitMesh;
		setName(name);
	}

	public static boolean isLightingEnabled() {
		return lightingEnabled;
	}

	public static void setLightingEnabled(boolean enabled) {
		lightingEnabled = enabled;
	}

	public LayoutMode getLayoutMode() {
		return layoutMode;
	}

	public boolean isFitMesh() {
		return fitMesh;
	}

	/** Whether picks in the other view reach this scene. */
	public boolean intersects(Viewer other) {
		return other != null;
	}

	/** The group of this scene to pick in from the other view: the given one. */
	public BranchGroup pickGroup(Viewer other, BranchGroup group) {
		return group;
	}

	/** Takes the picked items as the selection: they are selected and highlighted. */
	public void pick(Set<ConstraintItem> picked, Project project, boolean external) {
		if (picked == null)
			return;
		for (ConstraintItem item : picked) {
			item.setSelected(true);
			item.setHighlighted(true);
		}
		scheduleRefresh();
	}
}
