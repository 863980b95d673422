package unnamed;

/**
 * A fade of a view from one image to the next: over its duration the view is darkened (fade out) or
 * brightened again (fade in). The canvas draws it over each frame while it runs.
 */
public class Transition {

	private final Viewer view;
	private final TransitionType type;
	private final int duration;
	/**
	 * -1 means not started: isRunning() is false and getOpacity() gives the resting value until
	 * start() is called.
	 */
	private long startTime = -1;

	/**
	 * @param duration length in ms
	 * @param start whether it runs at once
	 */
	public Transition(Viewer view, TransitionType type, int duration, boolean start) {
		this.view = view;
		this.type = type;
		// The duration is at least 1 ms, so the division in getOpacity() never divides by zero.
		this.duration = Math.max(1, duration);
		if (start)
			start();
	}

	public void start() {
		// Calling start() again restarts the clock; the canvas, if any, is handed this transition
		// to draw.
		startTime = System.currentTimeMillis();
		Query canvas = view == null ? null : view.getCanvas();
		if (canvas != null)
			canvas.setTransition(this);
	}

	public boolean isRunning() {
		// The transition runs only within duration ms of its start; after that it stays finished
		// until start() is called again.
		return startTime >= 0 && System.currentTimeMillis() - startTime < duration;
	}

	public TransitionType getType() {
		return type;
	}

	/** How dark the view is now: 0 (as it is) to 1 (black). */
	public float getOpacity() {
		if (startTime < 0)
			return type == TransitionType.FADE_IN ? 1f : 0f;
		// This is the fraction of the duration elapsed, capped at 1: 250 ms into 1000 gives 0.25.
		float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
		// A fade-out darkens from 0 to 1; a fade-in uses 1 - t, e.g. 0.75 at t = 0.25.
		return type == TransitionType.FADE_OUT ? t : 1f - t;
	}
}
