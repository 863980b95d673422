package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of a source, per key: each is told when the value of its key changes (it gets the key). */
public class ObserverHub {

	private final Map<Entry, List<Observer>> observers = new ConcurrentHashMap<>();

	public void addObserver(Entry key, Observer observer) {
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(Entry key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null)
			list.remove(observer);
	}

	/** Tells the key's observers that its value is now the one given. */
	public void fireChange(Entry key, Object value) {
		List<Observer> list = observers.get(key);
		if (list != null)
			for (Observer observer : list)
				observer.update(null, key);
	}
}
