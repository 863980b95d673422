package unnamed;


import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * How something is rendered: a perspective render layer (a camera or projection, the session it
 * looks at, the resolved hit tolerance, the viewport and frustum mode, and the filter of the
 * nodes it takes), and the output settings of an exported view (frame, paths, label, shadows).
 * The overlap, tangent and go-behind factors are shared by all layers.
 */
public class RenderSettings extends Renderer implements RenderLayer {

	/**
	 * Static, so a change applies at once to every layer, copies included.
	 */
	private static double overlap = 0.1;
	private static boolean byTan = false;
	private static double goBehind = 0.0;

	/** Output settings of an exported view. */
	public boolean visible;
	public Path outputPath;
	public Path sourcePath;
	public String label;
	public boolean castShadow;
	public boolean receiveShadow;
	public double shadowBias;
	public double shadowSoftness;
	public int shadowQuality;
	public int mode;
	/** Display state of a live view. */
	public final Display display = new Display();
	private ColorMode colorMode = ColorMode.COLOR;

	private PerspectiveCamera camera;
	private Projection projection;
	private Session2 source;
	private Matrix view;
	private double tolerance;
	private DataType viewport;
	private FrustumMode frustumMode;
	private Predicate<TextUtil> filter;
	private boolean active;
	private Camera frame;
	private Session2 frameSession;
	private double bias;
	private double scaleA = 1, scaleB = 1, scaleC = 1;

	public RenderSettings() {
		// No context and no session; copy() starts from this.
		super(null, (Session2) null);
	}

	/** A layer seen through a perspective camera of a session, with a tolerance already in world units. */
	public RenderSettings(PerspectiveCamera camera, Session2 session, double tolerance, DataType viewport,
			FrustumMode mode, Predicate<TextUtil> filter) {
		super(null, session);
		this.camera = camera;
		this.source = session;
		this.tolerance = tolerance;
		this.viewport = viewport;
		this.frustumMode = mode;
		this.filter = filter;
	}

	/** A layer of a projection from a sample point, at a focal distance, with a tolerance. */
	public RenderSettings(Projection projection, Session2 session, double focalDistance, double tolerance,
			Predicate<TextUtil> filter, FrustumMode mode) {
		super(null, session);
		this.projection = projection;
		this.source = session;
		this.tolerance = tolerance;
		this.filter = filter;
		this.frustumMode = mode;
	}

	public static double getOverlap() {
		return overlap;
	}

	public static void setOverlap(double value) {
		overlap = value;
	}

	public static boolean getByTan() {
		return byTan;
	}

	public static void setByTan(boolean value) {
		byTan = value;
	}

	public static double getGoBehind() {
		return goBehind;
	}

	public static void setGoBehind(double value) {
		goBehind = value;
	}

	// RenderLayer ----------------------------------------------------------------------------

	@Override
	public FrustumMode mode() {
		// A null mode falls back to the interface default.
		return frustumMode != null ? frustumMode : RenderLayer.defaultMode();
	}

	/** The node when the layer takes it (its filter accepts it), with the layer tolerance; else null. */
	@Override
	public HitResult hitTest(TextUtil node) {
		// A null filter takes every node.
		if (node == null || (filter != null && !filter.test(node)))
			return null;
		return new HitResult(node, applyAsDouble(node));
	}

	/** The hit tolerance for a node, in world units, widened by the overlap. */
	@Override
	public double applyAsDouble(TextUtil node) {
		// The node does not change the result. Tolerance 2 with overlap 0.1 gives 2.2.
		return tolerance * (1 + overlap);
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** A layer is ready when it has a camera or a projection to look through. */
	@Override
	public boolean isReady() {
		return camera != null || projection != null;
	}

	@Override
	public RenderLayer withSource(Session2 source, Matrix view) {
		// Returns a changed copy; this layer is left as it was.
		RenderSettings copy = copy();
		copy.source = source;
		copy.view = view;
		return copy;
	}

	@Override
	public Session2 getSource() {
		return source;
	}

	public Matrix getView() {
		return view;
	}

	@Override
	public RenderLayer withViewport(DataType viewport, FrustumMode mode) {
		RenderSettings copy = copy();
		copy.viewport = viewport;
		copy.frustumMode = mode;
		return copy;
	}

	public DataType getViewport() {
		return viewport;
	}

	public PerspectiveCamera getCamera() {
		return camera;
	}

	public Projection getProjection() {
		return projection;
	}

	private RenderSettings copy() {
		// Only the layer fields are carried over. The export settings, display, colour mode,
		// frame, bias and scales start fresh, and the Renderer part has no context or session.
		RenderSettings c = new RenderSettings();
		c.camera = camera;
		c.projection = projection;
		c.source = source;
		c.view = view;
		c.tolerance = tolerance;
		c.viewport = viewport;
		c.frustumMode = frustumMode;
		c.filter = filter;
		c.active = active;
		return c;
	}

	// export settings -----------------------------------------------------------------------

	public void setFrame(Camera frame) {
		// Keeps a Camera built from the given one, not the caller's object.
		this.frame = new Camera(frame);
	}

	public void setFrame(Camera frame, Session2 session) {
		setFrame(frame);
		this.frameSession = session;
	}

	public void setBias(double bias) {
		this.bias = bias;
	}

	public void setScaleA(double s) {
		this.scaleA = s;
	}

	public void setScaleB(double s) {
		this.scaleB = s;
	}

	public void setScaleC(double s) {
		this.scaleC = s;
	}

	/** The colour mode a live view shows its images in. */
	public ColorMode getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorMode colorMode) {
		// A null falls back to COLOR, so getColorMode() never returns null.
		this.colorMode = colorMode == null ? ColorMode.COLOR : colorMode;
	}

	public static class Display {
		public boolean paused;
	}
}
