package unnamed;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;

import geometry.ColorBuffer;
import math.Vector3;
import geometry.Vector32;

/** A 3D view (a canvas of a viewer): its name and id, projection, viewport, cursor, camera per session
 *  and the appearances of the shapes drawn in it. The static helpers give the colours and
 *  appearances of the roles a shape is drawn in, from the view's appearance cache. */
public class Query extends Canvas3D {

	private static final long serialVersionUID = 1L;
	private static AppearanceCache sharedAppearances;

	private final String viewName;
	private final int id;
	private final AppearanceCache appearances = new AppearanceCache();
	private final Map<Session2, PerspectiveCamera> cameras = new HashMap<>();
	private Projection projection;
	private DataType viewport = new DataType();
	private OptionParser optionParser;
	private Vector32 cursorLocation;

	public Query(GraphicsConfiguration config, String viewName, int id) {
		super(config);
		this.viewName = viewName;
		this.id = id;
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

	public DataType getViewport() {
		return viewport;
	}

	public void setViewport(DataType viewport) {
		this.viewport = viewport == null ? new DataType() : viewport;
	}

	public OptionParser getOptionParser() {
		return optionParser;
	}

	public void setOptionParser(OptionParser optionParser) {
		this.optionParser = optionParser;
	}

	/** Where the cursor points in the scene, or the fallback when it points nowhere. */
	public Vector32 getCursorLocation(Vector32 fallback) {
		return cursorLocation != null ? cursorLocation : fallback;
	}

	public void setCursorLocation(Vector32 location) {
		this.cursorLocation = location;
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

	public AppearanceCache getAppearanceCache() {
		return appearances;
	}

	// ----- colours and appearances of roles -----

	private static synchronized AppearanceCache cacheOf(Query view) {
		if (view != null)
			return view.appearances;
		if (sharedAppearances == null)
			sharedAppearances = new AppearanceCache();
		return sharedAppearances;
	}

	/** The colour of a shape (its colour given, white when none) drawn in the role. */
	public static Color resolveColor(ColorRole role, String symbol, Color color, Appearance appearance, Query view) {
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
}
