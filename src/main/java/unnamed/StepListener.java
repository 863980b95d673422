package unnamed;

import java.util.EventListener;

/** Listens to a camera sequence being edited: its values and its view. Every call does nothing unless taken. */
public interface StepListener extends EventListener {

	/** Values of the sequence changed (e.g. its position). */
	default void onChange(CameraEvent event) {
	}

	/**
	 * A call added here keeps existing listeners compiling only if it also has a default body.
	 */
	default void onViewOpened(CameraEvent event) {
	}

	default void onViewClosed(CameraEvent event) {
	}

	default void onViewResized(CameraEvent event) {
	}

	default void onViewMoved(CameraEvent event) {
	}

	default void onViewFocused(CameraEvent event) {
	}

	/** The position the steps are given relative to changed. */
	default void onOffsetChanged(CameraEvent event) {
	}
}
