package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Observers by key: an observer of a key is told each value fired under it. */
public class EventBus2 {

	private final Map<Entry, List<Observer>> observers = new ConcurrentHashMap<>();

	public void addObserver(Entry key, Observer observer) {
		// One list per key, made on the first add. The same observer added twice is told twice.
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(Entry key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null)
			list.remove(observer);
	}

	/** Tells the key's observers the value. */
	public void fire(Entry key, Object value) {
		// A null key is not looked up, because ConcurrentHashMap rejects null keys; nothing is
		// fired.
		List<Observer> list = key == null ? null : observers.get(key);
		if (list != null)
			for (Observer observer : list)
				observer.update(null, value);
	}
}
