package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a group of the workspace, told what changed in it. */
public class GroupEvents {

	/** Told of a change of a group; propagate when the change goes on to the parents. */
	@FunctionalInterface
	public interface Listener {
		void changed(ChangeType type, Object group, boolean propagate);
	}

	/**
	 * Copy-on-write: listeners may add or remove listeners during fire, and a running fire still
	 * walks the list as it was when it began.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void fire(ChangeType type, Object group, boolean propagate) {
		// Listeners are called in the order they were added, on the caller's thread. An exception
		// from one stops the rest.
		for (Listener l : listeners)
			l.changed(type, group, propagate);
	}
}
