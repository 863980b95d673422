package model;

import java.awt.event.InputEvent;

/** A modifier key that, held down, starts one of the motion modes; each mode has its own tags. */
public class ComponentTag {

	private final int modifier;
	/**
	 * Starts false.
	 */
	private boolean enabled;

	/** @param modifier an extended modifier mask of {@link InputEvent} (SHIFT_DOWN_MASK ...) */
	public ComponentTag(int modifier) {
		this.modifier = modifier;
	}

	public int getModifier() {
		return modifier;
	}

	/** The key's name as the platform writes it. */
	public String getName() {
		// Platform text, e.g. "Shift" for SHIFT_DOWN_MASK; it may differ by locale.
		return InputEvent.getModifiersExText(modifier);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return getName();
	}
}
