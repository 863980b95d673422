package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.DefaultDockActionSource;

/**
 * Base of the docks of the main window: a panel shown by a dockable of the docking frames, with the
 * application it belongs to, told when it is shown or hidden. The statics hold the state of the tree being
 * loaded into the docks.
 */
public abstract class DockablePanelBase extends JPanel implements DockableLifecycle {

	/** The cursor of the tree being loaded; null when none. */
	public static Cursor2 activeCursor;
	public static AxisItem rootAxis;
	public static boolean skip;
	public static Color accentColor;
	public static ItemFlags itemFlags;
	public static Path checkpointPath;
	public static Map<String, List<ZipItem>> checkpointIndex;
	public static int maxItems;
	public static boolean preLoad;
	public static File sourceFile;

	private final AppContext5 owner;
	private final bibliothek.util.Path id;
	private final DefaultDockable dockable;
	private boolean shown;

	protected DockablePanelBase(AppContext5 owner, bibliothek.util.Path id) {
		this.owner = owner;
		this.id = id;
		dockable = new DefaultDockable(this);
		// Without an id the factory id is null.
		dockable.setFactoryID(id == null ? null : id.toString());
		dockable.addDockableStateListener(event -> {
			// Acts only when visibility changes, so onShow and onClose alternate with what the
			// user sees.
			if (event.didShowingChange()) {
				if (isDockableShowing())
					onShow();
				else
					onClose();
			}
		});
	}

	/** The dockable that shows the panel in a station. */
	public DefaultDockable getDockable() {
		return dockable;
	}

	public void setTitleText(String text) {
		dockable.setTitleText(text);
	}

	public String getTitleText() {
		return dockable.getTitleText();
	}

	public void setActionOffers(DockActionSource source) {
		dockable.setActionOffers(source);
	}

	public boolean isDockableShowing() {
		return dockable.isDockableShowing();
	}

	/** The station the dock is in, or null. */
	public Parent getDockParent() {
		DockStation station = dockable.getDockParent();
		// A new wrapper is made on every call.
		return station == null ? null : new Parent(station);
	}

	public bibliothek.util.Path getId() {
		return id;
	}

	public AppContext5 getOwner() {
		return owner;
	}

	/** The application the dock belongs to. */
	public AppContext4 getContext() {
		// The owner's controller first; otherwise the global instance, when it is an AppContext4;
		// else null.
		if (owner != null && owner.getController() != null)
			return owner.getController();
		AppContext3 app = AppContext3.getInstance();
		return app instanceof AppContext4 ? (AppContext4) app : null;
	}

	/** The actions shown in the dock's title. */
	protected abstract DefaultDockActionSource createActionSource();

	/** The file the dock keeps its state in. */
	protected abstract Path getStoragePath();

	/** The view the dock shows. */
	public abstract Viewer getPovContent();

	/** The component the dock shows. */
	public java.awt.Component getContentComponent() {
		return getPovContent();
	}

	public java.awt.Component getDisplayComponent() {
		return getContentComponent();
	}

	/** Builds the parts of the dock before its content is set. */
	protected void createControls() {
		setTitleText("");
	}

	protected void initPanel() {
		createControls();
	}

	/** Adds the actions every dock has: bring it to the front. */
	protected void addStandardActions(DefaultDockActionSource source) {
		bibliothek.gui.dock.action.actions.SimpleButtonAction front = new bibliothek.gui.dock.action.actions.SimpleButtonAction();
		// The text is the title at this moment; later title changes do not reach the button.
		front.setText(getTitleText());
		front.addActionListener(e -> toFront());
		source.add(front);
	}

	/** Takes the application's settings into the dock. */
	protected void applyContext(AppContext3 context) {
		// Without a context nothing is registered.
		if (context != null)
			context.register(this);
	}

	/** Brings the dock to the front of its station. */
	public void toFront() {
		Parent parent = getDockParent();
		// A dock outside any station is not moved.
		if (parent != null)
			parent.setFrontDockable(this);
	}

	/** The dock's own button: closes it (takes it out of its station). */
	protected void handleAction(ActionEvent event) {
		DockStation parent = dockable.getDockParent();
		if (parent != null)
			parent.drag(dockable);
		onClose();
	}

	public boolean isShown() {
		return shown;
	}

	@Override
	public void onShow() {
		// Tracks what the state listener reports, so isShown() follows the dock's visibility.
		shown = true;
	}

	@Override
	public void onClose() {
		shown = false;
	}

	/** The station of a dock, which brings docks to its front. */
	public static class Parent {
		private final DockStation station;

		Parent(DockStation station) {
			this.station = station;
		}

		public void setFrontDockable(DockablePanelBase dock) {
			// The station acts on the dockable, not on the panel itself.
			station.setFrontDockable(dock.getDockable());
		}
	}
}
