package unnamed;

import geometry.Vector3;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.JPanel;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

/**
 * A view of the scene in a panel: it shows one kind of view (its render context), keeps its
 * camera, the image it is placed at, its scene root and its settings (which objects it shows),
 * and tells its listeners when it is loaded, refreshed or closed. The 3D canvas is made when it
 * is first asked for; where no 3D graphics are there the view keeps working without it.
 */
public abstract class Viewer extends JPanel implements ComponentListener, MouseListener {

	private static final long serialVersionUID = 1L;

	/** Shared guard value of the view panels; null is the normal state. */
	private static String flag;
	/** Folder of the view images (compass, logos); null when none is set. */
	private static String directory;
	private static int lastId;

	protected final AppContext3 appContext;
	/** The scene the view shows. */
	protected final ViewScene universe = new ViewScene();
	protected final int windowId = ++lastId;
	protected boolean overlayEnabled = true;

	private final RenderContext renderContext;
	private final boolean autoFocus;
	private final boolean primary;
	private final Camera camera = new Camera();
	private final Settings settings = new Settings();
	private final LoadState loadState = new LoadState();
	private final List<Runnable> refreshListeners = new ArrayList<>();
	private ExecutorService executor;
	private Query view;
	private boolean viewTried;
	private ImageItem activeItem;
	private Session2 session;
	private GraphEditorPanel editorPanel;
	private PageDockable page;
	private String basePath;
	private boolean toggleActive;
	private boolean locked;
	private boolean previewEnabled;
	private boolean collapsed;
	private boolean linked = true;
	private boolean secondaryMode;
	private boolean overlayVisible = true;
	private boolean open;
	private boolean finished;
	private boolean initialized;
	private boolean groupSync;
	private boolean headerVisible = true;
	private boolean keyboardNavigation;
	private boolean historyEnabled;
	private boolean dropEnabled;
	private Color viewColor = Color.WHITE;
	private boolean logoVariant;
	private double fieldOfView = DEFAULT_FIELD_OF_VIEW;

	/** Field of view (degrees) a view starts with. */
	public static final double DEFAULT_FIELD_OF_VIEW = 60.0;

	/**
	 * @param context the application the view belongs to (may be null)
	 * @param autoFocus take the focus when the mouse enters
	 * @param primary the main view of its kind
	 * @param renderContext the kind of view
	 */
	protected Viewer(AppContext3 context, boolean autoFocus, boolean primary, RenderContext renderContext) {
		this.appContext = context;
		this.autoFocus = autoFocus;
		this.primary = primary;
		this.renderContext = renderContext;
		addComponentListener(this);
		addMouseListener(this);
	}

	public static String getFlag() {
		return flag;
	}

	public static void setFlag(String value) {
		flag = value;
	}

	public static String getDirectory() {
		return directory;
	}

	public static void setDirectory(String dir) {
		directory = dir;
	}

	/** The area display mode of a setting text; the default one for an unknown text. */
	public static AreaDisplayMode parseAreaDisplayMode(String text) {
		for (AreaDisplayMode m : AreaDisplayMode.values())
			if (m.toString().equalsIgnoreCase(text) || m.name().equalsIgnoreCase(text))
				return m;
		return AreaDisplayMode.DEFAULT;
	}

	// what the view is --------------------------------------------------------------------------

	public RenderContext getRenderContext() {
		return renderContext;
	}

	public boolean isAutoFocus() {
		return autoFocus;
	}

	public boolean isPrimary() {
		return primary;
	}

	public AppContext3 getAppContext() {
		return appContext;
	}

	public int getWindowId() {
		return windowId;
	}

	public String getDisplayName() {
		String n = getName();
		return n != null ? n : renderContext + " " + windowId;
	}

	public String getViewTitle() {
		return getDisplayName();
	}

	/** Name of the kind of view. */
	public String getViewKindName() {
		return renderContext == null ? RenderContext.UNKNOWN.name() : renderContext.name();
	}

	/** Whether another view shows the same thing as this one. */
	public boolean isRelatedTo(Viewer other) {
		return other != null && other != this && other.renderContext == renderContext;
	}

	// scene, camera and canvas --------------------------------------------------------------

	public ViewScene getScene() {
		return universe;
	}

	public Camera getCamera() {
		return camera;
	}

	/** Direction that is up in the view. */
	public Vector3 getUpVector() {
		return new Vector3(camera.getYAxis());
	}

	/** Turns the camera to look along a direction. */
	public void lookAt(Vector3 direction) {
		camera.setDirection(direction, getUpVector(), false, false);
		scheduleRefresh();
	}

	/** Goes back (negative) or forward in the view history; a plain view keeps no history. */
	public void navigateHistory(int steps) {
		if (steps != 0)
			Log.logger.debug(getDisplayName() + " keeps no view history");
	}

	/** Labels of the earlier views, latest first; a plain view keeps no history. */
	public String[] getBackHistory() {
		return new String[0];
	}

	/** Labels of the later views, next first; a plain view keeps no history. */
	public String[] getForwardHistory() {
		return new String[0];
	}

	/** Shows the alternative logo of the view. */
	public void setLogoVariant(boolean alternative) {
		this.logoVariant = alternative;
		repaint();
	}

	public boolean isLogoVariant() {
		return logoVariant;
	}

	/** Puts the zoom back to the default field of view. */
	public void resetZoom() {
		fieldOfView = DEFAULT_FIELD_OF_VIEW;
		scheduleRefresh();
	}

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double degrees) {
		this.fieldOfView = degrees;
		scheduleRefresh();
	}

	/** The root group of the scene the view shows. */
	public BranchGroup getWorld() {
		return universe.getRoot();
	}

	/** Takes something dropped on the view; a plain view takes nothing. */
	protected boolean handleDrop(java.awt.dnd.DropTargetDropEvent event) {
		if (!dropEnabled) {
			event.rejectDrop();
			return false;
		}
		return false;
	}

	/** Puts the camera back at the origin, looking along z. */
	public void resetView() {
		camera.copyFrom(new Camera());
		scheduleRefresh();
	}

	/** The 3D canvas of the view; null where no 3D graphics are there. */
	public Query getView() {
		if (view == null && !viewTried) {
			viewTried = true;
			try {
				GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
				if (config != null)
					view = new Query(config, getDisplayName(), windowId);
			} catch (RuntimeException | Error e) {
				Log.logger.warn("No 3D canvas for " + getDisplayName() + ": " + e);
			}
		}
		return view;
	}

	public ImageItem getActiveItem() {
		return activeItem;
	}

	public void setActiveItem(ImageItem item) {
		this.activeItem = item;
		scheduleRefresh();
	}

	/** The image the view is placed at. */
	public ImageItem getLocator2() {
		return activeItem;
	}

	public Settings getSettings() {
		return settings;
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	/** The page the view shows. */
	public PageDockable getPage() {
		return page;
	}

	public void setPage(PageDockable page) {
		this.page = page;
	}

	public GraphEditorPanel getEditorPanel() {
		return editorPanel;
	}

	public void setEditorPanel(GraphEditorPanel panel) {
		this.editorPanel = panel;
	}

	/** Picks the scene at a screen point; the plain view has no scene geometry of its own to hit. */
	public InteractionEvent pick(int mouseX, int mouseY, Context options, boolean multi, boolean skipGuiUpdate,
			int minPriority, boolean force) {
		return null;
	}

	/** The overlay the view adds to another view's scene; none for a plain view. */
	public BranchGroup createOverlay(Viewer other, BranchGroup ref) {
		return null;
	}

	// state ---------------------------------------------------------------------------------

	public boolean isToggleActive() {
		return toggleActive;
	}

	public void setToggleActive(boolean active) {
		this.toggleActive = active;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Color getBorderColor() {
		return locked ? Color.RED : isHighlighted() ? Color.ORANGE : Color.GRAY;
	}

	public Color getViewColor() {
		return viewColor;
	}

	public void setViewColor(Color color) {
		this.viewColor = color;
	}

	public boolean isHighlighted() {
		return hasFocus();
	}

	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public void setPreviewEnabled(boolean enabled) {
		this.previewEnabled = enabled;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public boolean isSecondaryMode() {
		return secondaryMode;
	}

	public void setSecondaryMode(boolean secondary) {
		this.secondaryMode = secondary;
	}

	public boolean isOverlayVisible() {
		return overlayEnabled && overlayVisible;
	}

	public void setOverlayVisible(boolean visible) {
		this.overlayVisible = visible;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isGroupSyncEnabled() {
		return groupSync;
	}

	public void setGroupSyncEnabled(boolean enabled) {
		this.groupSync = enabled;
	}

	public void setHeaderVisible(boolean visible) {
		this.headerVisible = visible;
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setKeyboardNavigation(boolean enabled) {
		this.keyboardNavigation = enabled;
	}

	public boolean isKeyboardNavigation() {
		return keyboardNavigation;
	}

	public void setHistoryEnabled(boolean enabled) {
		this.historyEnabled = enabled;
	}

	public boolean isHistoryEnabled() {
		return historyEnabled;
	}

	public void setDropEnabled(boolean enabled) {
		this.dropEnabled = enabled;
	}

	public boolean isDropEnabled() {
		return dropEnabled;
	}

	public String getBasePath() {
		return basePath;
	}

	/** Sets the folder the view's files are read from; with reload the view is read again. */
	public void setBasePath(String path, boolean reload) {
		this.basePath = path;
		if (reload)
			reload(true);
	}

	public LoadState getLoadState() {
		return loadState;
	}

	public void setLoading(boolean loading) {
		loadState.loading = loading;
	}

	/** Ends a load: the view is ready and refreshed. */
	public boolean finishLoading() {
		loadState.loading = false;
		setFinished(true);
		return true;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
		if (finished)
			scheduleRefresh();
	}

	/** A view is ready once it is set up and is not loading. */
	public boolean isReady() {
		return initialized && !loadState.loading;
	}

	/** Ends the set-up of the view. */
	protected void finishSetup() {
		initialized = true;
		open = true;
	}

	/** Reads the view again; with refresh it is redrawn after. */
	protected boolean reload(boolean refresh) {
		loadState.imageChanged = true;
		if (refresh)
			scheduleRefresh();
		return true;
	}

	public ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, getDisplayName());
				t.setDaemon(true);
				return t;
			});
		return executor;
	}

	public void addRefreshListener(Runnable listener) {
		refreshListeners.add(listener);
	}

	/** Asks for a redraw: the refresh listeners are called and the panel is repainted. */
	public void scheduleRefresh() {
		for (Runnable r : refreshListeners)
			r.run();
		repaint();
	}

	public void onSelectionChanged(boolean selected) {
		scheduleRefresh();
	}

	public void onVisibilityChanged(boolean visible) {
		this.open = visible;
	}

	public void onStateChanged(boolean state) {
		scheduleRefresh();
	}

	public boolean handleCommand(String command) {
		return false;
	}

	/** The view is taken out of its window. */
	public void onRemove() {
		open = false;
	}

	/** The view is closed for good. */
	public void onDestroy() {
		open = false;
		if (executor != null)
			executor.shutdownNow();
		refreshListeners.clear();
	}

	// ComponentListener and MouseListener ----------------------------------------------------

	@Override
	public void componentResized(ComponentEvent e) {
		scheduleRefresh();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
		onVisibilityChanged(true);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		onVisibilityChanged(false);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (autoFocus)
			requestFocusInWindow();
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	// nested types ---------------------------------------------------------------------------

	/** The scene a view shows: a root group the objects are added to, which can be frozen. */
	public static class ViewScene {
		private final BranchGroup root = new BranchGroup();
		private boolean frozen;

		public ViewScene() {
			root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		}

		public BranchGroup getRoot() {
			return root;
		}

		public boolean isFrozen() {
			return frozen;
		}

		public void setFrozen(boolean frozen) {
			this.frozen = frozen;
		}
	}

	/** Which objects a view shows, and the options of its picking. */
	public static class Settings {
		private Predicate<SceneObject> filter = o -> true;
		private OptionParser optionParser;

		public boolean accepts(SceneObject object) {
			return filter.test(object);
		}

		public void setFilter(Predicate<SceneObject> filter) {
			this.filter = filter == null ? o -> true : filter;
		}

		public OptionParser getOptionParser() {
			return optionParser;
		}

		public void setOptionParser(OptionParser parser) {
			this.optionParser = parser;
		}
	}

	/** Load state of a view. */
	public static class LoadState {
		public volatile boolean loading;
		public volatile boolean imageChanged;
	}
}
