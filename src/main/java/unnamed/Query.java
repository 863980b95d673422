package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.J3DGraphics2D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.View;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.ColorBuffer;
import math.Vector3;
import geometry.Vector32;

/** A 3D view (a canvas of a viewer): its name and id, projection, viewport, cursor, camera per session
 *  and the appearances of the shapes drawn in it. The static helpers give the colours and
 *  appearances of the roles a shape is drawn in, from the view's appearance cache. */
public class Query extends Canvas3D {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only by calls without a view. It is created on first use under the class lock.
	 */
	private static AppearanceCache sharedAppearances;

	private final String viewName;
	private final int id;
	private final AppearanceCache appearances = new AppearanceCache();
	/**
	 * One camera per session; keys are compared by Session2's equals.
	 */
	private final Map<Session2, PerspectiveCamera> cameras = new HashMap<>();
	private Projection projection;
	private ViewNode node;
	private DataType viewport = new DataType();
	private OptionParser optionParser;
	private Vector32 cursorLocation;

	public Query(GraphicsConfiguration config, String viewName, int id) {
		super(config);
		this.viewName = viewName;
		this.id = id;
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Updated on every move from the pick ray into the panorama, with a null frame.
				cursorLocation = toLocal(e.getX(), e.getY(), null);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// Drags move the cursor too.
				mouseMoved(e);
			}
		});
	}

	public String getViewName() {
		return viewName;
	}

	/** The key of the view (its name). */
	public String getKey() {
		return viewName;
	}

	public int getId() {
		return id;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/** The node the view shows (its project); null until set. */
	public ViewNode getNode() {
		return node;
	}

	public void setNode(ViewNode node) {
		this.node = node;
	}

	public DataType getViewport() {
		return viewport;
	}

	public OptionParser getOptionParser() {
		return optionParser;
	}

	public void setOptionParser(OptionParser optionParser) {
		this.optionParser = optionParser;
	}

	/** Where the cursor points in the scene, or the fallback when it points nowhere. */
	public Vector32 getCursorLocation(Vector32 fallback) {
		// The cursor stays null until the mouse first moves over the canvas.
		return cursorLocation != null ? cursorLocation : fallback;
	}

	/** The camera the view shows the session with, or null. */
	public PerspectiveCamera cameraFor(Session2 session) {
		return cameras.get(session);
	}

	public void setCamera(Session2 session, PerspectiveCamera camera) {
		cameras.put(session, camera);
	}

	/** Draws the view again. */
	public void refresh() {
		repaint();
	}

	// ----- colours and appearances of roles -----

	private static synchronized AppearanceCache cacheOf(Query view) {
		// Each view has its own cache; calls without a view share one.
		if (view != null)
			return view.appearances;
		if (sharedAppearances == null)
			sharedAppearances = new AppearanceCache();
		return sharedAppearances;
	}

	/** The colour of a shape (its colour given, white when none) drawn in the role. */
	public static Color resolveColor(ColorRole role, String symbol, Color color, Appearance appearance, Query view) {
		// A null colour becomes white before the lookup.
		return AppearanceCache.resolveSelectedColor(role, symbol, color == null ? AppearanceCache.whiteColor : color, appearance);
	}

	public static Color resolveColor(ColorRole role, String symbol, Color color, Query view) {
		return resolveColor(role, symbol, color, null, view);
	}

	public static Color colorFor(ColorRole role, String symbol, Color color, Appearance appearance, Query view) {
		return resolveColor(role, symbol, color, appearance, view);
	}

	public static Color resolveNamedColor(ColorRole role, String symbol, Color color, Appearance appearance, Query view) {
		return resolveColor(role, symbol, color, appearance, view);
	}

	/** The colour registered for the key, or null. */
	public static ColorBuffer findColor(ColorRole role, String key, Appearance appearance, Query view) {
		// Looked up in the shared table by key alone; the role, appearance and view are not read.
		Vector3 color = key == null ? null : AppearanceCache.selectedColors.get(key);
		return color == null ? null : new ColorBuffer(AppearanceCache.toColor(color));
	}

	/** The appearance of a shape drawn selected, hovered or plain, with the transparency. */
	public static Appearance createAppearance(String symbol, boolean selected, boolean hovered, float transparency,
			String prefix, String suffix, Color color, Query view, boolean attributes) {
		return cacheOf(view).createAppearance(symbol, selected, hovered, transparency, prefix, suffix, color, view, attributes);
	}

	/** The appearance of a shape drawn in the role. */
	public static Appearance createAppearance(ColorRole role, String symbol, String prefix, String suffix, Color color,
			Query view, boolean attributes) {
		return cacheOf(view).getAppearance(role, symbol, prefix, suffix, color, view, attributes);
	}

	// ----- the scene the canvas shows, its camera and its render listeners -----

	private SimpleUniverse universe;
	private BranchGroup scene;
	private final RenderHost renderHost = new RenderHost();
	private final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();
	private final Point3d eye = new Point3d(0, 0, 0);
	private final Point3d center = new Point3d(0, 0, -1);
	private final Vector3d up = new Vector3d(0, 1, 0);
	private double fieldOfView = Viewer.DEFAULT_FIELD_OF_VIEW;
	private double nearClip = 0.1;
	private double farClip = 1000.0;
	private boolean toolbarVisible = true;
	private boolean pickable;
	private boolean gridVisible;
	private boolean compassEnabled;
	private boolean overlayVisible = true;
	private BufferedImage overlay;
	private Transition transition;

	/** Shows the scene in the canvas: a universe for the canvas with the scene in it. */
	public void showScene(BranchGroup scene) {
		this.scene = scene;
		// A new universe is made on each call. The camera is applied afterwards because
		// applyCamera does nothing until the universe exists.
		universe = new SimpleUniverse(this);
		universe.addBranchGraph(scene);
		applyCamera();
	}

	public BranchGroup getScene() {
		return scene;
	}

	/** The scene layer the view shows (the root group of its scene). */
	public BranchGroup getLayer() {
		// The same group as getScene.
		return scene;
	}

	private LayerMode layerMode;

	public LayerMode getLayerMode() {
		return layerMode;
	}

	public void setLayerMode(LayerMode layerMode) {
		this.layerMode = layerMode;
	}

	/** Asks for the view to be drawn again (done at once). */
	public void setRedraw(boolean redraw) {
		// false does nothing.
		if (redraw)
			repaint();
	}

	/** Turns the camera to the model: with LOOKAT it looks at the model's centre (in the frame), else it stays. */
	public void focus(Model model, Session2 frame, boolean keepUp, ViewMode mode) {
		// Only LOOKAT moves the camera. The eye stays put, and only the point looked at changes.
		if (model == null || mode != ViewMode.LOOKAT)
			return;
		Vector32 target = Session2.toWorld(model.getCenter(), frame);
		center.set(target.x, target.y, target.z);
		// When keepUp is false, up is reset to +y.
		if (!keepUp)
			up.set(0, 1, 0);
		applyCamera();
	}

	/** Puts the camera into the view: where it is, where it looks, its field of view and clip distances. */
	private void applyCamera() {
		// Before showScene the values are only stored; showScene applies them.
		if (universe == null)
			return;
		universe.getViewingPlatform().getViewPlatformTransform().setTransform(getViewTransform(null));
		View view = getView();
		if (view != null) {
			// The field of view is kept in degrees, but the View takes radians.
			view.setFieldOfView(Math.toRadians(fieldOfView));
			view.setFrontClipDistance(nearClip);
			view.setBackClipDistance(farClip);
		}
	}

	public RenderHost getRenderHost() {
		return renderHost;
	}

	/** The camera as a transform from the eye to the world. */
	public Transform3D getViewTransform(Object frame) {
		Transform3D t = new Transform3D();
		// lookAt gives world-to-eye. Inverting it gives eye-to-world, which the view platform
		// transform takes.
		t.lookAt(eye, center, up);
		t.invert();
		return t;
	}

	/** Copies the eye, the point looked at and the up direction into those given (any may be null), in the session's frame. */
	public void getCamera(geometry.Vector3 eyeOut, Vector32 centerOut, geometry.Vector3 upOut, Session2 session) {
		if (eyeOut != null)
			eyeOut.set(session == null ? new Point3d(eye) : Session2.toLocal(eye, session));
		if (centerOut != null)
			centerOut.set(session == null ? new Point3d(center) : Session2.toLocal(center, session));
		if (upOut != null)
			upOut.set(up);
	}

	/** Places the camera at the eye, looking at the point. */
	public void setCamera(Point3d eyePoint, Point3d lookAt, Vector3d upDirection) {
		eye.set(eyePoint);
		center.set(lookAt);
		// A null or zero up keeps the previous up, because lookAt needs a nonzero up.
		if (upDirection != null && upDirection.lengthSquared() > 0)
			up.set(upDirection);
		applyCamera();
	}

	/** Moves the camera so that its eye is at the point (in the frame), keeping its direction. */
	public void setCenter(Vector32 point, Session2 frame) {
		if (point == null)
			return;
		Point3d p = Session2.toWorld(point, frame);
		// The offset to the centre is kept, so the view direction and distance do not change.
		Vector3d d = new Vector3d(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		eye.set(p);
		center.set(p.x + d.x, p.y + d.y, p.z + d.z);
		applyCamera();
	}

	/** Turns the camera as the transform does (the locator's rotation) and, when it has one, moves it there. */
	public void setTransform(Transform3D transform, Session2 frame, boolean keepPosition) {
		if (transform == null)
			return;
		// In the eye frame, -z is forward and +y is up. transform() on a Vector3d applies rotation
		// and scale but not translation.
		Vector3d forward = new Vector3d(0, 0, -1);
		Vector3d upDir = new Vector3d(0, 1, 0);
		transform.transform(forward);
		transform.transform(upDir);
		Vector3d t = new Vector3d();
		transform.get(t);
		// A zero translation counts as no position, so the eye stays where it is.
		if (!keepPosition && t.lengthSquared() > 0)
			eye.set(Session2.toWorld(new Point3d(t), frame));
		// The centre is placed one transformed forward vector from the eye.
		center.set(eye.x + forward.x, eye.y + forward.y, eye.z + forward.z);
		up.set(upDir);
		applyCamera();
	}

	/** Back to the start: at the origin, looking along -z, with the default field of view. */
	public void resetCamera() {
		eye.set(0, 0, 0);
		center.set(0, 0, -1);
		up.set(0, 1, 0);
		// Near and far clip are not reset.
		fieldOfView = getDefaultFieldOfView();
		applyCamera();
	}

	/** Field of view in degrees. */
	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double degrees) {
		this.fieldOfView = degrees;
		applyCamera();
	}

	public double getDefaultFieldOfView() {
		return Viewer.DEFAULT_FIELD_OF_VIEW;
	}

	public void setNearClip(double distance) {
		this.nearClip = distance;
		applyCamera();
	}

	public void refreshView() {
		applyCamera();
		repaint();
	}

	public void applySettings(CanvasSettings settings) {
		setSmoothing(settings.antialiasing);
		nearClip = settings.frontClip;
		farClip = settings.backClip;
		applyCamera();
	}

	public void setSmoothing(boolean smooth) {
		View view = getView();
		if (view != null)
			view.setSceneAntialiasingEnable(smooth);
	}

	public void setToolbarVisible(boolean visible) {
		this.toolbarVisible = visible;
	}

	public void setPickable(boolean pickable) {
		this.pickable = pickable;
	}

	public boolean isPickable() {
		return pickable;
	}

	public void setGridVisible(boolean visible) {
		this.gridVisible = visible;
	}

	public void setCompassEnabled(boolean enabled) {
		this.compassEnabled = enabled;
	}

	public void setOverlayVisible(boolean visible) {
		this.overlayVisible = visible;
	}

	/** An image drawn over the scene (a preview while the image is read); null for none. */
	public void setOverlay(BufferedImage image) {
		this.overlay = image;
		repaint();
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/** The locator view of the canvas (the image it is placed at). */
	public OptionParser getLocatorView() {
		// The locator view and the option parser share one field.
		return optionParser;
	}

	public void setLocatorView(OptionParser view) {
		this.optionParser = view;
	}

	/** The projection policy of the view (perspective or parallel). */
	public int getViewMode() {
		View view = getView();
		// Without a View, the mode reported is perspective.
		return view == null ? View.PERSPECTIVE_PROJECTION : view.getProjectionPolicy();
	}

	/** The direction (world) of the ray from the eye through the pixel. */
	public Vector3d getPickDirection(int x, int y) {
		Vector3d forward = new Vector3d(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		forward.normalize();
		Vector3d right = new Vector3d();
		// right = forward × up. upDir is then rebuilt square to both, even if the stored up is
		// tilted.
		right.cross(forward, up);
		right.normalize();
		Vector3d upDir = new Vector3d();
		upDir.cross(right, forward);
		// At least 1, so a canvas not yet laid out (size 0) does not divide by zero.
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		double tan = Math.tan(Math.toRadians(fieldOfView) / 2);
		// Uses pixel centres. Example: w=800, x=0 gives about -0.999*tan. The field of view is
		// horizontal, so the vertical is scaled by h/w and flipped because rows grow downward.
		double nx = (2.0 * (x + 0.5) / w - 1) * tan;
		double ny = (1 - 2.0 * (y + 0.5) / h) * tan * h / w;
		Vector3d d = new Vector3d(forward);
		d.scaleAdd(nx, right, d);
		d.scaleAdd(ny, upDir, d);
		d.normalize();
		return d;
	}

	public Vector32 getEye() {
		// A copy, so callers cannot move the eye through it.
		return new Vector32(eye);
	}

	/** The point under the pixel on the panorama around the eye, in the frame. */
	public Vector32 toLocal(int x, int y, Session2 frame) {
		Vector3d d = getPickDirection(x, y);
		Point3d p = new Point3d(eye);
		// The point PANORAMA_RADIUS along the ray from the eye.
		p.scaleAdd(ViewRenderer.PANORAMA_RADIUS, d, p);
		return new Vector32(Session2.toLocal(p, frame));
	}

	public void addRenderListener(RenderListener listener) {
		renderListeners.add(listener);
	}

	@Override
	public void preRender() {
		// Listeners run before anything is drawn over the frame.
		for (RenderListener l : renderListeners)
			l.onRender(RenderPhase.PRE_RENDER);
	}

	@Override
	public void postRender() {
		for (RenderListener l : renderListeners)
			l.onRender(RenderPhase.POST_RENDER);
		// Read once, so a transition set meanwhile cannot change between the checks below.
		Transition t = transition;
		BufferedImage o = overlayVisible ? overlay : null;
		// Returns before getGraphics2D when there is nothing to draw.
		if ((t == null || !t.isRunning()) && o == null)
			return;
		J3DGraphics2D g = getGraphics2D();
		if (o != null)
			g.drawImage(o, 0, 0, getWidth(), getHeight(), null);
		if (t != null && t.isRunning()) {
			// The opacity is the alpha of black: 0 is clear, 1 is fully black.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, t.getOpacity()));
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// false: the frame is not held up waiting for the flush.
		g.flush(false);
	}

	/** The renderer of the view the canvas shows; none before one is set. */
	public ViewRenderer getRenderer() {
		return getRenderHost().getRenderer();
	}

	/** Where the canvas shows the image of a view: the renderer's group is put into the scene. */
	public class RenderHost {
		private ViewRenderer renderer;

		public ViewRenderer getRenderer() {
			return renderer;
		}

		public void setRenderer(ViewRenderer next) {
			// The old root is detached only when a different renderer replaces it.
			if (renderer != null && renderer != next)
				renderer.root.detach();
			renderer = next;
			// Attached only when a scene exists and the root has no parent. A renderer set before
			// showScene is not attached here.
			if (next != null && scene != null && next.root.getParent() == null)
				scene.addChild(next.root);
		}
	}
}
