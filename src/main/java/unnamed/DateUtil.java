package unnamed;

import java.time.Duration;

/** Time helpers of the timeline views. */
public final class DateUtil {

	/** The width in pixels a node is shown with when it is brought into view. */
	public static final int VIEW_WIDTH = 600;

	private DateUtil() {
	}

	/** The zoom (pixels per second) that shows the duration over the view width, within the timeline's limits. */
	public static double zoomFor(Duration duration) {
		double seconds = duration.toMillis() / 1000.0;
		// A zero or negative duration, or one under 1 ms, gets the highest zoom; e.g. 60 s gives
		// 600 / 60 = 10 pixels per second, then clamped.
		double zoom = seconds > 0 ? VIEW_WIDTH / seconds : TimelinePanel.maxValue;
		return Math.max(TimelinePanel.minValue, Math.min(TimelinePanel.maxValue, zoom));
	}
}
