package unnamed;

/**
 * Something that gives a context menu and follows the events of the items and steps it is about. Every
 * event does nothing unless the source takes it.
 */
public interface ContextMenuSource {

	// items

	default void onItemAdded(EventContext event) {
	}

	/**
	 * A new event method here needs a default body too, or every existing source stops compiling.
	 */
	default void onItemRemoved(EventContext event) {
	}

	default void onItemUpdated(EventContext event) {
	}

	default void onItemChanged(EventContext event) {
	}

	default void onItemDeleted(EventContext event) {
	}

	default void onItemMoved(EventContext event) {
	}

	// runs

	default void onPrepare(EventContext event) {
	}

	default void onStart(EventContext event) {
	}

	default void onPause(EventContext event) {
	}

	default void onResume(EventContext event) {
	}

	default void onStop(EventContext event) {
	}

	default void onEnter(EventContext event) {
	}

	default void onExit(EventContext event) {
	}

	default void onFinish(EventContext event) {
	}

	// steps of a scheduler

	default void onStepStarted(EventContext event) {
	}

	default void onStepPaused(EventContext event) {
	}

	default void onStepReset(EventContext event) {
	}

	/**
	 * Done, failed, skipped and cancelled are separate events, so a source that reacts to every
	 * end of a step overrides all four.
	 */
	default void onStepDone(EventContext event) {
	}

	default void onStepFailed(EventContext event) {
	}

	default void onStepSkipped(EventContext event) {
	}

	default void onStepCancelled(EventContext event) {
	}
}
