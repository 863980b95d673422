package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of the event sources, kept apart from the sources (which are interfaces). */
final class EventUtil {

	/**
	 * Weak keys: once a source is no longer referenced elsewhere, it drops out of the map together
	 * with its listeners. Sources are matched by equals and hashCode.
	 */
	private static final Map<EventSource, List<Listener>> listeners = Collections.synchronizedMap(new WeakHashMap<>());

	private EventUtil() {
	}

	static void addListener(EventSource source, Listener listener) {
		// Null listeners are ignored. The same listener added twice is kept twice.
		if (listener != null)
			listeners.computeIfAbsent(source, s -> new CopyOnWriteArrayList<>()).add(listener);
	}

	static void removeListener(EventSource source, Listener listener) {
		List<Listener> list = listeners.get(source);
		if (list != null)
			list.remove(listener);
	}

	static void clearListeners(EventSource source) {
		listeners.remove(source);
	}

	/** The listeners of a source, in the order they were added. */
	static List<Listener> getListeners(EventSource source) {
		List<Listener> list = listeners.get(source);
		// An immutable empty list when there are none. Otherwise this is the live list, so later
		// adds show in it.
		return list == null ? List.of() : list;
	}
}
