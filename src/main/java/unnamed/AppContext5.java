package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The survey application and its main window: the view with the dock panels, the layout mode
 * (compact, normal, wide), the smart (touch) mode and the unit settings the settings dialog edits.
 */
public class AppContext5 extends Controller3 {

	public static final int MODE_COMPACT = 16;
	public static final int MODE_NORMAL = 32;
	public static final int MODE_WIDE = 48;

	public String primaryUnit;
	public String secondaryUnit;
	public String tertiaryUnit;
	public String format;
	public String label;

	private final View view = new View();
	private final WindowManager windowManager = new WindowManager();
	private final List<DockLayout> docks = new ArrayList<>();
	private DockablePanel dockablePanel;
	private int mode = MODE_NORMAL;
	private boolean smartMode;
	private boolean maintainIso;
	private boolean maintainIsoOnView;
	private String documentName;
	private int createType;
	private String createSetting;

	public AppContext5(AppContext4 context) {
		super(context, AppContext.getInstance().getProductName());
		// Field initialisers have already run when this line is reached, so the context gets this
		// window with its view and dock list in place.
		context.setApplication(this);
	}

	/** The window of the application, with the main view in it. */
	@Override
	public ActionFrame getFrame() {
		ActionFrame frame = super.getFrame();
		// The view is added only the first time. Later calls return the same frame unchanged.
		if (view.getParent() == null) {
			// Closing by the title bar does nothing by itself; the window only goes away through
			// close().
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.getContentPane().add(view, BorderLayout.CENTER);
		}
		return frame;
	}

	public Window getMainWindow() {
		return getFrame();
	}

	public View getMainView() {
		return view;
	}

	public View getView() {
		return view;
	}

	public View getViewPanel() {
		return view;
	}

	public View getPanel() {
		return view;
	}

	public AppContext4 getController() {
		return getContext();
	}

	/** The settings of the application. */
	public AppContext getConfig() {
		return AppContext.getInstance();
	}

	public AppContext getSettings() {
		return AppContext.getInstance();
	}

	public AppContext getModel() {
		return AppContext.getInstance();
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public DockablePanel getDockablePanel() {
		return dockablePanel;
	}

	public DockLayout getDock(int index) {
		// Null for an index at or past the number of docks.
		return index < docks.size() ? docks.get(index) : null;
	}

	public String getDocumentName() {
		return documentName;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isSmartSelected() {
		return smartMode;
	}

	/** Dispatches an action to the application. */
	public Object dispatch(ActionKind kind, Object request) {
		return getContext().dispatch(kind, request);
	}

	// the window as the editor of the scene items (the creation toolbar asks it)

	/** Sets a mode of the application: the action is dispatched to it. */
	public void setMode(ActionKind kind, Object request) {
		dispatch(kind, request);
	}

	/** Whether the window only shows the items (the application does not edit). */
	public boolean isViewOnly() {
		return !getContext().isEditable();
	}

	/** Whether the window shows the advanced tools (its wide mode). */
	public boolean isAdvancedMode() {
		return mode == MODE_WIDE;
	}

	/** The item selected for editing; null when none is. */
	public ConstraintItem getSelectedItem() {
		Object item = ActiveManager.getInstance().getActiveItem();
		return item instanceof ConstraintItem ? (ConstraintItem) item : null;
	}

	/** Whether a tool is at work on the items. */
	public boolean isEditing() {
		return getContext().getActiveTool() != null;
	}

	/** Makes the type (and setting) the kind of item the next creation makes; false when it was that already. */
	public boolean selectCreateMode(int type, String setting) {
		// Objects.equals lets a null setting match a null setting. Asking again for the current
		// type and setting dispatches nothing.
		if (type == createType && java.util.Objects.equals(setting, createSetting))
			return false;
		createType = type;
		createSetting = setting;
		dispatch(ActionKind.SET_ITEM_CREATE_MODE_CLASS, type);
		return true;
	}

	/** The shading quality of the 3D view: the application's quality level. */
	public ShadowQuality getQuality() {
		ShadowQuality[] all = ShadowQuality.values();
		// Clamps the level into the range of the enum. With three values, level 5 gives the last
		// and level -1 gives the first.
		return all[Math.max(0, Math.min(all.length - 1, getContext().getQualityLevel()))];
	}

	/** Whether the 3D view is shown. */
	public boolean getDisplayState() {
		DockLayout dock = getDock(0);
		// The 3D view counts as shown only while dock 0 exists and is attached to a parent.
		return dock != null && dock.getDockParent() != null;
	}

	public void setSmartMode(boolean smartMode) {
		this.smartMode = smartMode;
		reapplyLayout();
	}

	public void toggleSmartMode() {
		setSmartMode(!smartMode);
	}

	public void setMaintainIso(boolean maintainIso) {
		this.maintainIso = maintainIso;
	}

	public void setMaintainIsoOnView(boolean maintainIso) {
		this.maintainIsoOnView = maintainIso;
	}

	/** Shows the given view in the window. */
	public void applyView(View shown) {
		shown.refresh();
	}

	/** Takes the settings into the window: its layout mode. */
	public void apply() {
		// The mode goes to the settings before the relayout, so the layout sees the new mode.
		AppContext.applyMode(mode);
		reapplyLayout();
	}

	/** Reads the settings again. */
	public void refresh() {
		AppContext.getInstance().refresh();
		view.refresh();
	}

	/** Lays the window out again for the mode. */
	public void reapplyLayout() {
		view.revalidate();
		view.repaint();
	}

	/** Stores the settings. */
	public void persist() {
		AppContext.getInstance().save();
	}

	/** Closes the application window. */
	public void close() {
		// Popups are dismissed first so none stays open without its owner window.
		windowManager.dismissPopups();
		getFrame().setVisible(false);
		// Hiding alone would keep the window's native resources; dispose releases them.
		getFrame().dispose();
	}

	/** Redraws the main view (after a tool or an item changed it). */
	public void update() {
		view.refresh();
	}

	/** The main view of the window. */
	public static class View extends JPanel {
		private static final long serialVersionUID = 1L;

		public View() {
			super(new BorderLayout());
		}

		public Component getComponent() {
			return this;
		}

		public void refresh() {
			revalidate();
			repaint();
		}

		/** Shows the texts in the language that is set now. */
		public void updateLanguage() {
			// This changes the default locale of the whole JVM, not just this view, and it must be
			// set before the component tree is updated.
			Locale.setDefault(new Locale(AppContext.getLanguage()));
			SwingUtilities.updateComponentTreeUI(this);
			refresh();
		}
	}
}
