package unnamed;

import java.awt.BorderLayout;
import java.util.Set;

import org.jogamp.java3d.BranchGroup;

/**
 * The 3D scene view: a view of the whole model, laid out in a layout mode, whose picking
 * subclasses may change (what a pick hits, and what happens to the picked items).
 */
public abstract class Scene2 extends Viewer implements ChangeListener2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Static: lighting is switched for every scene at once.
	 */
	private static boolean lightingEnabled = true;

	protected final LayoutMode layoutMode;

	protected Scene2(AppContext3 context, LayoutMode mode, boolean fitMesh, String name) {
		super(context, true, true, RenderContext.VIEW3D);
		this.layoutMode = mode;
		setName(name);
		setLayout(new BorderLayout());
		Query canvas = getView();
		// The canvas is added only when the viewer has one; otherwise the panel stays empty.
		if (canvas != null)
			add(canvas, BorderLayout.CENTER);
	}

	// how a window shows its scene (labels, grid, snapping, rotation)
	private String label;
	private String tag;
	private String titleText;
	private boolean visibleFlag = true;
	private boolean enabledFlag = true;
	private boolean rotation = true;
	private boolean gridVisible;
	private boolean gridEnabled;
	private boolean snapping;
	private boolean shown;

	/** The label the view is shown under; it names the view. */
	public void setLabel(String label) {
		this.label = label;
		// A null label keeps the component's previous name.
		if (label != null)
			setName(label);
	}

	public String getLabel() {
		return label;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getTitleText() {
		return titleText;
	}

	/** Whether the view is listed among the visible views. */
	public void setVisibleFlag(boolean visibleFlag) {
		this.visibleFlag = visibleFlag;
	}

	/** Whether the view takes part in the shared editing (selection, tools). */
	public void setEnabledFlag(boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
	}

	/** Whether the user may turn the view. */
	public void setRotation(boolean rotation) {
		this.rotation = rotation;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
		// Changing the grid schedules a redraw; the other flags only store their value.
		scheduleRefresh();
	}

	public boolean isGridVisible() {
		return gridVisible;
	}

	/** Whether the grid may be switched on. */
	public void setGridEnabled(boolean gridEnabled) {
		this.gridEnabled = gridEnabled;
	}

	/** Whether picks snap to the lines and corners of the items. */
	public void setSnapping(boolean snapping) {
		this.snapping = snapping;
	}

	/** The window of the view is shown or hidden; a shown view is drawn again. */
	public void setShownFlag(boolean shown) {
		this.shown = shown;
		// Hiding does not redraw.
		if (shown)
			scheduleRefresh();
	}

	public boolean isShown() {
		return shown;
	}

	/** Shows the project: it becomes the session of the view. */
	public void loadProject(Project project) {
		setSession(project);
		scheduleRefresh();
	}

	public static boolean isLightingEnabled() {
		return lightingEnabled;
	}

	public static void setLightingEnabled(boolean enabled) {
		lightingEnabled = enabled;
	}

	/** Whether picks in the other view reach this scene. */
	public boolean intersects(Viewer other) {
		// By default every other view reaches this scene; only null does not.
		return other != null;
	}

	/** The group of this scene to pick in from the other view: the given one. */
	public BranchGroup pickGroup(Viewer other, BranchGroup group) {
		// Subclasses may narrow the group; by default picking uses the given group as it is.
		return group;
	}

	/** Takes the picked items as the selection: they are selected and highlighted. */
	public void pick(Set<ConstraintItem> picked, Project project, boolean external) {
		if (picked == null)
			return;
		// Nothing is deselected here; items selected before stay selected.
		for (ConstraintItem item : picked) {
			item.setSelected(true);
			item.setHighlighted(true);
		}
		scheduleRefresh();
	}
}
