package unnamed;

/**
 * Parameters of the segmentation and mesh building (edited in the preferences' parameter tab), for the
 * application context they apply to.
 */
public class ResourceKeys {

	/** Width of the "cut" boxes of a segment, per unit of the strip's scale. */
	public static final double CUT_WIDTH_FACTOR = 0.5;

	/** Distance below which two section points are the same. */
	public static final double TOLERANCE = 1.0E-3;

	/** Largest scale a probe is taken at. */
	public static double threshold = 100.0;

	/** How planes are fitted to texture points. */
	public static Intersection.Mode defaultMode = Intersection.Mode.LEAST_SQUARES;

	/** Mesh depth (3 .. 10). */
	public static int depth = 5;

	/** Refinement of the mesh points (0.05 .. 1). */
	public static float refinePoint = 0.25F;

	/** Offset of the mesh from walls (0.1 .. 1). */
	public static float wallOffset = 0.5F;

	/** Steps between checks (1 .. 50). */
	public static int checkInterval = 10;

	/** Force factor of the mesh relaxation (0 .. 0.01). */
	public static float forceFactor = 0.001F;

	private static String[] keys;

	/**
	 * Fixed at construction. The static parameters above are shared by every context; only this
	 * reference differs per instance.
	 */
	private final AppContext4 context;

	public ResourceKeys(AppContext4 context) {
		this.context = context;
	}

	public AppContext4 getContext() {
		return context;
	}

	/** Keys of extra resources; none unless configured. */
	public static String[] getKeys() {
		// The array itself is handed out, not a copy, and it is null while no keys are set, so
		// callers test for null first.
		return keys;
	}
}
