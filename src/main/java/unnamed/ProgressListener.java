package unnamed;

import java.util.EventListener;

/** Follows the progress of a scheduler; each event is passed to the listener's progress methods. */
public interface ProgressListener extends EventListener {

	/**
	 * Both methods get every event, onProgress first; a listener overrides either.
	 */
	default void onEvent(ProgressEvent event) {
		onProgress(event);
		onProgressUpdate(event);
	}

	default void onProgress(ProgressEvent event) {
	}

	default void onProgressUpdate(ProgressEvent event) {
	}
}
