package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import app.cache.BitmapOptions;
import geometry.Axis2;

/**
 * Process-wide option flags of the import and export tools (none unless set), and the options of one
 * import run.
 */
public class Config2 extends ImportSettings {

	private static String[] flags;
	private static int[] marks;

	// ----- the options of one import run -----

	/** The E57 files read (the E57 route); null for the scans of a scan folder. */
	public List<E57Reader> items;
	public Path inputPath;
	/** The folder of the sorted point tree. */
	public Path outputPath;
	public String name;
	/** Moves the points in x and y after the rotation. */
	public Axis2 offset;
	/** Turns the points about the z axis (degrees). */
	public double rotation;
	/** Points closer than this (metres) to a point already kept are dropped; 0 keeps all. */
	public float minSpacing;
	public float maxSpacing;
	/** The levels of the tree below the root. */
	public int depth;
	public int branching;
	/** Every step-th point of a scan is read. */
	public int step;
	public int batchSize;
	/** The points a node holds before further points go to its children. */
	public int pointThreshold;
	public boolean sorted;
	public int threads;
	/** The points taken (their scans' points that fail are dropped). */
	public Predicate<PointRelativeToOrigin> filter;
	public BitmapOptions bitmapOptions;
	public LayoutBuilder layout;
	public Defaults.Format format;
	public short channelCount;
	public FormatStatus source;
	public Date created;
	public boolean skipSaved;
	public boolean reuseSaved;
	public long memoryLimit;
	/** The region imported; points outside are dropped. Null or empty: the bounds of the scans. */
	public BoundingBox bounds;
	/** The nodes that may hold unwritten points at once. */
	private int cache = 130;

	public Config2() {
		// placement runs each time transform is called, so it reads rotation and offset as they
		// are at that moment.
		transform = this::placement;
	}

	/** The rotation and offset as a transform of the points; null when they leave the points as they are. */
	private UnaryOperator<PointRelativeToOrigin> placement() {
		double dx = offset == null ? 0 : offset.x, dy = offset == null ? 0 : offset.y;
		// No rotation and no offset give null, not an identity transform.
		if (rotation == 0 && dx == 0 && dy == 0)
			return null;
		// The rotation is about the origin, and the offset is added after it. Rotation 90 with
		// offset (1, 0) moves (1, 0, z) to (1, 1, z).
		double cos = Math.cos(Math.toRadians(rotation)), sin = Math.sin(Math.toRadians(rotation));
		return p -> p.moveTo(p.absoluteX() * cos - p.absoluteY() * sin + dx, p.absoluteX() * sin + p.absoluteY() * cos + dy,
				p.absoluteZ());
	}

	/** The largest page side, by document key (ImageLoadTask); none or 0: the default. */
	public final java.util.Map<Object, Integer> limits = new java.util.HashMap<>();

	public int limit(Object key) {
		// A missing key gives 0, which means the default size.
		return limits.getOrDefault(key, 0);
	}

	public int getCache() {
		return cache;
	}

	public void setCache(int cache) {
		this.cache = cache;
	}

	/** Names the output; a blank name keeps the default one, a longer one is cut to maxLength characters. */
	public void setCustomName(String customName, int maxLength) {
		if (customName == null || customName.isBlank())
			return;
		String trimmed = customName.trim();
		// For example, with maxLength 4, "  survey " becomes "surv".
		name = trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
	}

	/**
	 * getFlags, flags, getOptions, getState, load and loadConfig all return the same array, which
	 * is null until setFlags is called.
	 */
	public static String[] getFlags() {
		return flags;
	}

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] values) {
		// Stores the array itself, not a copy, so later changes by the caller show through the
		// getters.
		flags = values;
	}

	public static String[] getOptions() {
		return flags;
	}

	public static String[] getState() {
		return flags;
	}

	public static String[] load() {
		return flags;
	}

	public static String[] loadConfig() {
		return flags;
	}

	public static void register(int[] values) {
		marks = values;
	}
}
