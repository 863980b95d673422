package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import model.ComponentTag;

/** Smooth scrolling: whether it is on, its rate (the sign is the direction) and the scroll speed. */
public final class SmoothConfig {

	private static final List<ComponentTag> tags = List.of(new ComponentTag(InputEvent.SHIFT_DOWN_MASK),
			new ComponentTag(InputEvent.CTRL_DOWN_MASK), new ComponentTag(InputEvent.ALT_DOWN_MASK));
	private static Mode2 mode = Mode2.MANUAL;
	private static double rate;
	private static double scrollSpeed = AppEnvironment.getDefaultScrollSpeed();

	private SmoothConfig() {
	}

	public static List<ComponentTag> getTags() {
		return tags;
	}

	public static Mode2 getKey() {
		return Mode2.SMOOTH;
	}

	public static Mode2 getMode() {
		return mode;
	}

	public static void setMode(Mode2 mode) {
		SmoothConfig.mode = mode;
	}

	/** Whether scrolling is smooth. */
	public static boolean getFlag() {
		return mode == Mode2.SMOOTH;
	}

	/** The rate; 0 until one is set. */
	public static double getRate() {
		return rate;
	}

	public static void setRate(int rate) {
		SmoothConfig.rate = rate;
	}

	public static double getValue() {
		return rate;
	}

	public static double getScrollSpeed() {
		return scrollSpeed;
	}

	public static void setScrollSpeed(double scrollSpeed) {
		SmoothConfig.scrollSpeed = scrollSpeed;
	}
}
