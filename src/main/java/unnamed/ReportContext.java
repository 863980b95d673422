package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The report view of a session: the active model shown in a scene, with the editing toolbar
 * ({@link ToolBarController}) above it. It keeps the editing state the toolbar sets (mode, view 1 navigation /
 * 2 selection, snap 1 free / 2 to lines and vertices, labels) and tells its listeners about changes
 * of the active model.
 */
public class ReportContext extends Scene2 {

	private static final long serialVersionUID = 1L;

	private final Session session;
	private final ToolBarController toolBar;
	private final List<ChangeListener2> listeners = new CopyOnWriteArrayList<>();
	private Model activeModel;
	private int mode = 1;
	private int view = 1;
	private int snap = 1;
	private boolean labelsEnabled = true;

	public ReportContext(Session session, AppContext3 context, boolean fitMesh) {
		super(context, LayoutMode.MANUAL, fitMesh, null);
		this.session = session;
		this.toolBar = new ToolBarController(this);
		add(toolBar.getToolBar(), BorderLayout.NORTH);
	}

	public Model getActiveModel() {
		return activeModel;
	}

	/** The model the toolbar edits: the active one. */
	public Model getModel() {
		return activeModel;
	}

	/** Shows the model: the toolbar and the session's info panel follow it. */
	public void setActiveModel(Model model) {
		this.activeModel = model;
		toolBar.refreshState();
		if (session != null && session.infoPanel != null)
			session.infoPanel.setProject(model);
		scheduleRefresh();
	}

	public void addListener(ChangeListener2 listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(ChangeListener2 listener) {
		listeners.remove(listener);
	}

	/** A change of the active model is passed on to the listeners and the view is drawn again. */
	@Override
	public void onModelChanged(ModelChangeEvent event) {
		if (event == null || activeModel == null || event.getTarget() != activeModel)
			return;
		for (ChangeListener2 listener : listeners)
			listener.onModelChanged(event);
		refreshOnEdt();
	}

	/** Redraws the toolbar state and the view on the Swing thread. */
	public void refreshOnEdt() {
		SwingUtilities.invokeLater(() -> {
			toolBar.refreshState();
			scheduleRefresh();
		});
	}

	/** A picked model becomes the active one; picked items are selected as in every scene. */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void pick(Set<ConstraintItem> picked, Project project, boolean external) {
		if (picked == null)
			return;
		Model model = null;
		for (Object item : (Set) picked)
			if (item instanceof Model)
				model = (Model) item;
		if (model != null && model != activeModel)
			setActiveModel(model);
		for (Object item : (Set) picked)
			if (item instanceof ConstraintItem) {
				((ConstraintItem) item).setSelected(true);
				((ConstraintItem) item).setHighlighted(true);
			}
		scheduleRefresh();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getViewMode() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public int getSnap() {
		return snap;
	}

	public void setSnap(int snap) {
		this.snap = snap;
	}

	public boolean isLabelsEnabled() {
		return labelsEnabled;
	}

	public void setLabelsEnabled(boolean labelsEnabled) {
		this.labelsEnabled = labelsEnabled;
		scheduleRefresh();
	}

	/**
	 * Takes the view and snap the toolbar set: items can be selected in view 2, picks snap to lines and
	 * vertices with snap 2; the view is drawn again.
	 */
	public void apply() {
		setEnabledFlag(view == 2);
		setSnapping(snap == 2);
		scheduleRefresh();
	}
}
