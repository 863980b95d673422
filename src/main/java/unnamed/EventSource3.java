package unnamed;

import java.util.EventListener;

/** Hears the events of a panel. */
public interface EventSource3 extends EventListener {

	void handleEvent(Event3 event);

	/** Hands the event to this listener. */
	default void fire(Event3 event) {
		// fire is the same call as handleEvent and adds nothing on top of it.
		handleEvent(event);
	}
}
