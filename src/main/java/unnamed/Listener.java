package unnamed;

/** Hears the events of an {@link EventSource}. */
@FunctionalInterface
public interface Listener {

	/**
	 * The single method lets a lambda be a listener.
	 */
	void onEvent(Event2 event);
}
