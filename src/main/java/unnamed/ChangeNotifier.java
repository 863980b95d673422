package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners that something of a model changed (a layer, an item tree, a cursor). */
public class ChangeNotifier {

	/** Called for each change: its kind, the object that changed, whether it runs on to the parents, the new value. */
	public interface Listener {
		void changed(ChangeKind kind, Object source, boolean propagate, Object value);
	}

	/**
	 * Copy-on-write: fire walks a snapshot, so a listener may add or remove listeners while it is
	 * being told.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void fire(ChangeKind kind, Object source, boolean propagate, Object value) {
		// The same listener added twice is told twice. A listener that throws stops the rest and
		// the exception reaches the caller.
		for (Listener l : listeners)
			l.changed(kind, source, propagate, value);
	}
}
