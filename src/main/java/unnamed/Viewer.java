package unnamed;

import geometry.Point2;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.JPanel;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.w3c.dom.Element;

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
	/**
	 * Ids start at 1 and are never given out again, even after a view is destroyed.
	 */
	protected final int windowId = ++lastId;
	protected boolean overlayEnabled = true;

	private final RenderContext renderContext;
	private final boolean autoFocus;
	private final Camera camera = new Camera();
	private final Settings settings = new Settings();
	private final LoadState loadState = new LoadState();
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
	/**
	 * This uses the constant declared further down; as a compile-time constant it already has its
	 * value here.
	 */
	private double fieldOfView = DEFAULT_FIELD_OF_VIEW;

	/**
	 * Holds every view made and not yet destroyed. Copy-on-write means the loop in syncGroup walks
	 * a snapshot, so views added or removed meanwhile do not break it.
	 */
	private static final List<Viewer> viewers = new CopyOnWriteArrayList<>();
	/** The compare mode the view shows its images in. */
	protected CompareMode lookupMode = CompareMode.DEFAULT;
	protected final RenderState renderState = new RenderState();
	/**
	 * This is Viewer's nested ViewState class, not the enum of the same name.
	 */
	protected final ViewState viewState = new ViewState();
	protected DisplayMode displayMode = DisplayMode.DEFAULT;
	/** Where the overview panel sits in the view. */
	protected final Point overviewOrigin = new Point(10, 10);
	protected ToolState tool = ToolState.IDLE;
	/** Whether the images of the sessions are marked in the view. */
	protected boolean locatorsVisible;
	private final List<Session2> shownLocators = new ArrayList<>();
	private final RenderSettings renderSettings = new RenderSettings();
	private final Set<ViewFeature> features = EnumSet.noneOf(ViewFeature.class);
	private final Set<ScanMode> scanModes = EnumSet.noneOf(ScanMode.class);
	private final List<PovHost> hosts = new CopyOnWriteArrayList<>();
	private MotionMode motionMode = MotionMode.FREE;
	private OverviewPanel overviewPanel;
	private boolean hidden;
	private boolean groupShown;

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
		this.renderContext = renderContext;
		addComponentListener(this);
		addMouseListener(this);
		// A view is registered here and only removed by onDestroy; until then syncGroup can reach
		// it.
		viewers.add(this);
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
		// Either the display text or the constant name matches, in any case; null text matches
		// nothing and gives DEFAULT.
		for (AreaDisplayMode m : AreaDisplayMode.values())
			if (m.toString().equalsIgnoreCase(text) || m.name().equalsIgnoreCase(text))
				return m;
		return AreaDisplayMode.DEFAULT;
	}

	// what the view is --------------------------------------------------------------------------

	public RenderContext getRenderContext() {
		return renderContext;
	}

	public AppContext3 getAppContext() {
		return appContext;
	}

	public String getDisplayName() {
		String n = getName();
		// An unnamed view falls back to its kind and id, so a view of kind X with id 3 gives "X
		// 3"; with a null kind it gives "null 3".
		return n != null ? n : renderContext + " " + windowId;
	}

	public String getViewTitle() {
		return getDisplayName();
	}

	/** Name of the kind of view. */
	public String getViewKindName() {
		// A null kind gives the name of UNKNOWN.
		return renderContext == null ? RenderContext.UNKNOWN.name() : renderContext.name();
	}

	/** Whether another view shows the same thing as this one. */
	public boolean isRelatedTo(Viewer other) {
		// Views of the same kind are related, and so are two views that both have a null kind.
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
		// The current up direction is kept, so the camera turns without rolling.
		camera.setDirection(direction, getUpVector(), false, false);
		scheduleRefresh();
	}

	/** Goes back (negative) or forward in the view history; a plain view keeps no history. */
	public void navigateHistory(int steps) {
		// Steps of zero are ignored; other steps are only logged.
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
		// DropListener already rejects drops while they are off. Either way a plain view reports a
		// drop as not done.
		if (!dropEnabled) {
			event.rejectDrop();
			return false;
		}
		return false;
	}

	/** Puts the camera back at the origin, looking along z. */
	public void resetView() {
		// A fresh Camera holds the start pose. It is copied in, so this view keeps the same Camera
		// object that getCamera callers may hold.
		camera.copyFrom(new Camera());
		scheduleRefresh();
	}

	/** The 3D canvas of the view; null where no 3D graphics are there. */
	public Query getView() {
		if (view == null && !viewTried) {
			// Set on the first try, so a failed set-up is not tried again on every call; getView
			// then keeps returning null.
			viewTried = true;
			try {
				// Null when the device offers no 3D configuration; the view then works without a
				// canvas.
				GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
				if (config != null) {
					view = new Query(config, getDisplayName(), windowId);
					// The scene root is attached only once, when the canvas is made.
					view.showScene(universe.getRoot());
				}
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
		// Locked wins over focus: a locked view is red even while it has the focus.
		return locked ? Color.RED : isHighlighted() ? Color.ORANGE : Color.GRAY;
	}

	public Color getViewColor() {
		return viewColor;
	}

	public boolean isHighlighted() {
		return hasFocus();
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

	public boolean isOverlayVisible() {
		// Both the subclass switch and the user's choice must be on for the overlay to show.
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

	public void setHeaderVisible(boolean visible) {
		this.headerVisible = visible;
	}

	public void setKeyboardNavigation(boolean enabled) {
		this.keyboardNavigation = enabled;
	}

	public void setHistoryEnabled(boolean enabled) {
		this.historyEnabled = enabled;
	}

	public void setDropEnabled(boolean enabled) {
		this.dropEnabled = enabled;
		// Targets are added only once; after that the panel has a drop target, so later calls just
		// flip the flag, which DropListener checks on each drop.
		if (enabled && getDropTarget() == null) {
			// Making an AWT DropTarget for a component also sets it as that component's drop
			// target.
			new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropListener(), true);
			Query canvas = getCanvas();
			if (canvas != null)
				new DropTarget(canvas, DnDConstants.ACTION_COPY_OR_MOVE, new DropListener(), true);
		}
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
		// Loading is cleared before setFinished, so isReady already holds (once the view is set
		// up) when the refresh is asked for. This always returns true.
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
		// Only marks the image as changed; nothing is read here.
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

	/** Asks for a redraw: the panel is repainted. */
	public void scheduleRefresh() {
		// Swing merges repaint requests, so frequent calls cost little.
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
		viewers.remove(this);
		// shutdownNow interrupts a running task and drops the queued ones. Afterwards getExecutor
		// returns this shut-down executor, so any task handed to it then is rejected.
		if (executor != null)
			executor.shutdownNow();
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
		// Focus is asked for only when the view was built with autoFocus.
		if (autoFocus)
			requestFocusInWindow();
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	// the canvas, the camera and the images shown ----------------------------------------------

	/** The 3D canvas of the view (null where no 3D graphics are there). */
	public Query getCanvas() {
		return getView();
	}

	public Query getViewer() {
		return getCanvas();
	}

	public String getTitle() {
		return getViewTitle();
	}

	public CompareMode getLookupMode() {
		return lookupMode;
	}

	/** Shows the images in the mode; force even when it is the mode shown, keepOldImage without reading them again. */
	public void setLookupMode(CompareMode mode, boolean force, boolean keepOldImage) {
		if (mode == null)
			return;
		// A null mode was ignored above, so lookupMode is never null from here.
		this.lookupMode = mode;
		renderSettings.setColorMode(mode.getColorMode());
		// With keepOldImage the caller refreshes itself; no redraw is asked for here.
		if (!keepOldImage)
			scheduleRefresh();
	}

	public CompareMode getCompareMode() {
		return getLookupMode();
	}

	public void setCompareMode(CompareMode mode) {
		setLookupMode(mode, false, false);
		// For a null mode setLookupMode changes nothing, and this line sets the color mode to null
		// while the lookup mode stays as it was.
		renderSettings.setColorMode(mode == null ? null : mode.getColorMode());
	}

	public RenderSettings getRenderSettings() {
		return renderSettings;
	}

	/** The image the view shows. */
	public ImageItem getImageItem() {
		return getLocator2();
	}

	/** Shows the image (null: none). */
	public void setImageItem(ImageItem item) {
		// setActiveItem in showLocator does the refresh; the image is added to Settings2's list
		// only when not null.
		showLocator(item, null, null, true, null, null, null, true);
		if (item != null)
			Settings2.getImages().add(item);
	}

	/**
	 * Shows an image: placed at pos (the image's position when null), at the field of view, in the mode; fadeOldIn
	 * fades the old image out. A plain view just takes the image as its active item.
	 */
	public void showLocator(ImageItem item, Vector32 pos, Session2 session, boolean fadeOldIn, Double fieldOfView,
			CompareMode mode, Loading progress, boolean probe) {
		if (mode != null)
			setLookupMode(mode, false, true);
		setActiveItem(item);
	}

	public void openEntry(ImageItem item, Vector32 pos, Session2 session, boolean fadeOldIn, Double fieldOfView,
			CompareMode mode, Loading progress, boolean probe) {
		showLocator(item, pos, session, fadeOldIn, fieldOfView, mode, progress, probe);
	}

	/** The renderer of a history entry has the image: the camera is placed there and the image shown. */
	public void applyCameraSetup(CameraSetup entry, CompareMode mode, ViewRenderer renderer, Transition transition) {
		if (transition != null)
			transition.start();
		// With no image in the entry, placeCamera does nothing.
		placeCamera(entry.getLocator(), entry.getPosition(), entry.getFov());
		Query canvas = getCanvas();
		if (canvas != null)
			canvas.getRenderHost().setRenderer(renderer);
		// Assigned directly, unlike setLookupMode, so the render settings keep their color mode; a
		// null mode keeps the current one.
		this.lookupMode = mode == null ? lookupMode : mode;
		setActiveItem(entry.getLocator());
		// The renderer must not be null here.
		setFinished(renderer.isComplete());
	}

	/** Puts the camera at the position (the image's own when null), looking the same way, with the field of view (degrees) when given. */
	protected void placeCamera(ImageItem item, Point2 position, Double fieldOfView) {
		Query canvas = getCanvas();
		if (canvas == null || item == null)
			return;
		if (fieldOfView != null)
			canvas.setFieldOfView(fieldOfView);
		// The view keeps its direction: centre minus eye is added to the new eye. For example, eye
		// (0,0,0) and centre (0,0,-5) give (0,0,-5); a new eye (1,2,3) then looks at (1,2,-2).
		Point3d eye = new Point3d(position != null ? position : item.getPosition());
		Vector3d dir = new Vector3d();
		Vector32 c = new Vector32();
		Vector3 e = new Vector3();
		canvas.getCamera(e, c, null, null);
		dir.set(c.x - e.x, c.y - e.y, c.z - e.z);
		// When eye and centre coincide there is no direction, so the view looks along negative z.
		if (dir.lengthSquared() == 0)
			dir.set(0, 0, -1);
		Point3d center = new Point3d(eye);
		center.add(dir);
		canvas.setCamera(eye, center, item.getUp());
	}

	/** Moves the view's eye to the position; with apply it then looks at the target. */
	protected void moveTo(Vector32 position, ViewTarget target, boolean apply) {
		Query canvas = getCanvas();
		// With no position the eye stays where it is, but the target is still applied and the view
		// redrawn.
		if (canvas != null && position != null)
			canvas.setCenter(position, null);
		if (apply)
			applyTarget(target);
		scheduleRefresh();
	}

	/** Turns the view to look at the target's point. */
	protected void applyTarget(ViewTarget target) {
		Query canvas = getCanvas();
		if (canvas == null || target == null || target.getPoint() == null)
			return;
		Vector3 up = new Vector3();
		// The current up direction is kept, so only the look direction changes.
		canvas.getCamera(null, null, up, null);
		canvas.setCamera(canvas.getEye(), new Point3d(target.getPoint()), up);
	}

	/** Told before and after each frame; true when something is to be drawn again. */
	protected boolean onRenderEvent(RenderPhase phase) {
		return false;
	}

	/** The renderer made progress: the view is finished when its image is complete. */
	public void onRendererUpdate(ViewRenderer renderer) {
		setFinished(renderer.isComplete());
	}

	/** The frame the view's positions are given in. */
	protected ConnectionSource getReferenceFrame() {
		return Workspace.getDefaultSource();
	}

	// state, features and history ---------------------------------------------------------------

	public DisplayMode parseDisplayMode(String text) {
		for (DisplayMode m : DisplayMode.values())
			if (m.name().equalsIgnoreCase(text))
				return m;
		return DisplayMode.DEFAULT;
	}

	public void enableFeature(ViewFeature feature) {
		features.add(feature);
	}

	/** Which images (scans, UHD) the view may switch to. */
	public void setScanModeAvailable(ScanMode mode, boolean available, boolean refresh) {
		if (available)
			scanModes.add(mode);
		else
			scanModes.remove(mode);
		if (refresh)
			scheduleRefresh();
	}

	public void setMotionMode(MotionMode mode) {
		this.motionMode = mode;
	}

	public void setDocument(Document3 document) {
		viewState.document = document;
	}

	public OverviewPanel getOverviewPanel() {
		return overviewPanel;
	}

	/** A view that is loading does not take changes of its mode yet. */
	public boolean isLatent() {
		// Same as the loading flag of the load state.
		return getLoadState().loading;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** Hides the image of the view (the canvas) or shows it again. */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		Query canvas = getCanvas();
		if (canvas != null)
			canvas.setVisible(!hidden);
	}

	/** The title shows a mark while the view is locked. */
	public boolean isTitleMarked() {
		return isLocked();
	}

	/** Forward in the history. */
	public void runPrimary() {
		navigateHistory(1);
	}

	/** Back in the history. */
	public void runSecondary() {
		navigateHistory(-1);
	}

	public String[] getPrimaryHistory() {
		return getForwardHistory();
	}

	public String[] getSecondaryHistory() {
		return getBackHistory();
	}

	public void refresh() {
		reload(true);
	}

	/** Lets go of what the view shows; it can show an image again later. */
	public void release() {
		onRemove();
	}

	/** Reads the plain state of the view (locked, linked, collapsed) from the element's attributes. */
	protected void loadBaseState(Element node) {
		if (node == null)
			return;
		// Only attributes that are present change the state; any text other than "true" (in any
		// case) gives false.
		if (node.hasAttribute("locked"))
			setLocked(Boolean.parseBoolean(node.getAttribute("locked")));
		if (node.hasAttribute("linked"))
			setLinked(Boolean.parseBoolean(node.getAttribute("linked")));
		if (node.hasAttribute("collapsed"))
			setCollapsed(Boolean.parseBoolean(node.getAttribute("collapsed")));
	}

	/** Marks the images of the sessions in the view, or takes the marks away. */
	protected void updateLocators(List<Session2> sessions, boolean visible) {
		// Cleared first, so hiding leaves no marks. The sessions are copied in, so later changes
		// to the caller's list do not show.
		shownLocators.clear();
		if (visible && sessions != null)
			shownLocators.addAll(sessions);
		scheduleRefresh();
	}

	/** The linked views of the same kind that sync with this one show its image. */
	protected void syncGroup(ConnectionSource source) {
		ImageItem item = getLocator2();
		if (item == null)
			return;
		// Views already showing the same image are skipped, so a repeated sync does not show it
		// again.
		for (Viewer v : viewers)
			if (v != this && v.getRenderContext() == getRenderContext() && v.isLinked() && v.isGroupSyncEnabled()
					&& (v.getLocator2() == null || !v.getLocator2().isSameAs(item)))
				v.setImageItem(item);
	}

	/** Shows all the images of the visible group of the source. */
	protected void showVisibleGroup(ConnectionSource source) {
		// Only sets the flag and asks for a redraw; the source is not read here.
		groupShown = true;
		scheduleRefresh();
	}

	/** Shows only the view's own image. */
	protected void showSingleGroup(ConnectionSource source) {
		groupShown = false;
		scheduleRefresh();
	}

	/** The tool bar buttons of the view; a plain view has none. */
	protected List<ToolAction> getToolbarActions() {
		return new ArrayList<>();
	}

	/** The items of the context menu of the view; a plain view has none. */
	public List<UiElement> getContextMenuItems(ContextMenu2 menu) {
		return new ArrayList<>();
	}

	/** The context menu entries of the view (a view gives its entries as a Listable). */
	public java.util.Collection<UiElement> createMenuItems(ContextMenu2 menu) {
		return getContextMenuItems(menu);
	}

	/** Takes files dropped on the view; a plain view takes none. */
	protected boolean handleFileDrop(DropTargetDropEvent event, List<File> files, DropContext context) {
		return false;
	}

	// hosts (docks) ----------------------------------------------------------------------------

	public void addListener(PovHost host) {
		// The check keeps a host from being added twice and so from getting each event twice.
		if (!hosts.contains(host))
			hosts.add(host);
	}

	public void removeListener(PovHost host) {
		hosts.remove(host);
	}

	/** Tells the docks holding the view of an event. */
	public void fireEvent(ViewEventType type) {
		// One event object is shared by all hosts.
		DockEvent event = new DockEvent(type, this);
		// Copy-on-write, so a host may remove itself while an event is being handed out.
		for (PovHost h : hosts)
			h.onEvent(event);
	}

	/** Drops on the view: files go to handleFileDrop, anything else to handleDrop. */
	private class DropListener extends DropTargetAdapter {
		@Override
		@SuppressWarnings("unchecked")
		public void drop(DropTargetDropEvent event) {
			if (!dropEnabled) {
				event.rejectDrop();
				return;
			}
			// The drop is accepted before the data is read, because the transfer data of a drop
			// may only be taken after acceptDrop.
			event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			boolean done;
			try {
				if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					done = handleFileDrop(event, files, new DropContext(Viewer.this, event.getLocation()));
				} else {
					done = handleDrop(event);
				}
			} catch (Exception e) {
				Log.logger.warn("Drop on " + getDisplayName() + " failed: " + e);
				done = false;
			}
			event.dropComplete(done);
		}
	}

	// nested types ---------------------------------------------------------------------------

	/** The scene a view shows: a root group the objects are added to, which can be frozen. */
	public static class ViewScene {
		private final BranchGroup root = new BranchGroup();
		private boolean frozen;

		public ViewScene() {
			// Capabilities can only be set while the group is not yet live, so they are set here,
			// before getView attaches the root. They let children be added, replaced and read
			// later.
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
			// A null filter brings back the default that accepts every object.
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
		/**
		 * Volatile, so another thread sees a change at once; each flag is updated alone, not
		 * together with the other.
		 */
		public volatile boolean loading;
		public volatile boolean imageChanged;
	}

	/** What the view's renderer is doing. */
	public static class RenderState {
		public volatile boolean rendererDone = true;
		public volatile boolean idle = true;
		public volatile boolean dirty;
		public volatile boolean busy;
		public volatile boolean autoUpdate = true;
		private ViewRenderer renderer;

		/** Follows the renderer: done and idle as it is. */
		public void attach(ViewRenderer renderer) {
			this.renderer = renderer;
			// A null renderer counts as done and idle.
			rendererDone = renderer == null || renderer.isDone();
			idle = rendererDone;
		}

		public ViewRenderer getRenderer() {
			return renderer;
		}
	}

	/** The state of the view's overlays: the heading axis, and the document shown. */
	public static class ViewState {
		public final AxisState axis = new AxisState();
		public Document3 document;
	}

	/** The heading axis of a view: shown or not, and its heading (radians). */
	public static class AxisState {
		private boolean shown = true;
		private double heading;

		public boolean isShown() {
			return shown;
		}

		public void setShown(boolean shown) {
			this.shown = shown;
		}

		public double getHeading() {
			return heading;
		}
	}
}
