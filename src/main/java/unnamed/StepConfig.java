/*
 * Gives one fixed list of three tags, built from the Shift, Ctrl and Alt modifier masks, and
 * Mode2.STEP as the key.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import model.ComponentTag;

/** Step-by-step motion. */
public final class StepConfig {

	/**
	 * List.of makes this list immutable, and getTags hands out this same instance to every caller.
	 */
	private static final List<ComponentTag> tags = List.of(new ComponentTag(InputEvent.SHIFT_DOWN_MASK),
			new ComponentTag(InputEvent.CTRL_DOWN_MASK), new ComponentTag(InputEvent.ALT_DOWN_MASK));

	private StepConfig() {
	}

	public static List<ComponentTag> getTags() {
		return tags;
	}

	public static Mode2 getKey() {
		return Mode2.STEP;
	}
}
