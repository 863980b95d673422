package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The frames a view keeps for the shapes it shows while a combined view mode is on: a shape is drawn and
 * dragged in its kept frame instead of its own. The holder is made for one view; it is active while the
 * view keeps frames. The modes tell how the view combines them (0 when it does not).
 */
public class CacheHolder {

	/**
	 * Weak keys: a view or shape no longer referenced elsewhere drops out even without release.
	 */
	private static final Map<Query, Map<Model, Camera>> frames = new WeakHashMap<>();
	private static final Map<Query, int[]> modes = new WeakHashMap<>();
	private static int[] cache;

	public final int mode;
	public final int viewMode;
	public final int secondaryMode;
	public final int cameraIndex;
	private final Map<Model, Camera> kept;

	public CacheHolder(Query view) {
		// Copied under the lock, so a holder keeps one consistent snapshot; later keep calls do
		// not change it.
		synchronized (frames) {
			Map<Model, Camera> f = view == null ? null : frames.get(view);
			kept = f == null ? Map.of() : Map.copyOf(f);
			int[] m = view == null ? null : modes.get(view);
			// With no kept modes: mode 0, secondary mode 0, camera index -1.
			mode = m != null ? m[0] : 0;
			viewMode = mode;
			secondaryMode = m != null ? m[1] : 0;
			cameraIndex = m != null ? m[2] : -1;
		}
	}

	/** Keeps a frame for the shape in the view, with the view's modes (mode, secondary mode, camera index). */
	public static void keep(Query view, Model shape, Camera frame, int mode, int secondaryMode, int cameraIndex) {
		synchronized (frames) {
			// A copy of the frame is kept, so later changes to the caller's frame do not move it.
			frames.computeIfAbsent(view, v -> new WeakHashMap<>()).put(shape, new Camera(frame));
			modes.put(view, new int[] { mode, secondaryMode, cameraIndex });
		}
	}

	/** Drops the frames the view keeps. */
	public static void release(Query view) {
		synchronized (frames) {
			frames.remove(view);
			modes.remove(view);
		}
	}

	public static int[] getCache() {
		return cache;
	}

	public static void setCache(int[] value) {
		cache = value;
	}

	public boolean isActive() {
		// Active only when the snapshot holds frames; kept modes alone do not count.
		return !kept.isEmpty();
	}

	public boolean isReady() {
		return isActive();
	}

	/** The frame kept for the shape; its own base frame when none is kept. */
	public Camera frameFor(Model shape) {
		Camera c = kept.get(shape);
		// A copy is returned, so callers can change it without touching the kept frame.
		return c != null ? new Camera(c) : shape.getBaseFrame();
	}

	public Camera getCamera(Model shape) {
		return frameFor(shape);
	}
}
