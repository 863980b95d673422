package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import model.ComponentTag;

/** Manual scrolling: its rate (the sign is the direction). */
public final class ManualConfig {

	/**
	 * The list holds the Shift, Ctrl and Alt masks. List.of makes it unmodifiable, so callers
	 * cannot change it.
	 */
	private static final List<ComponentTag> tags = List.of(new ComponentTag(InputEvent.SHIFT_DOWN_MASK),
			new ComponentTag(InputEvent.CTRL_DOWN_MASK), new ComponentTag(InputEvent.ALT_DOWN_MASK));
	private static int rate;

	private ManualConfig() {
	}

	public static List<ComponentTag> getTags() {
		return tags;
	}

	public static Mode2 getKey() {
		return Mode2.MANUAL;
	}

	/** The rate; 0 until one is set. */
	public static int getRate() {
		return rate;
	}

	/**
	 * Any int is taken, including 0 and negatives. A negative rate scrolls the other way.
	 */
	public static void setRate(int rate) {
		ManualConfig.rate = rate;
	}
}
