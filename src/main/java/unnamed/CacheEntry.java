package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data of one key of a loading cache, the time it was put and the requests waiting for it. */
public class CacheEntry<TKey, TData> {
	private final String description;
	private final long maxAgeMillis;
	private final List<LoadListener<TData>> listeners = new CopyOnWriteArrayList<>();
	private volatile TData data;
	private volatile long loadedAt;

	CacheEntry(String description, long maxAgeMillis) {
		this.description = description;
		this.maxAgeMillis = maxAgeMillis;
	}

	public TData getData() {
		return data;
	}

	/** True while the entry holds data that is younger than the maximum age. */
	public boolean isFresh() {
		// The age test is inclusive: data exactly maxAgeMillis old still counts as fresh. Null
		// data is never fresh.
		return data != null && System.currentTimeMillis() - loadedAt <= maxAgeMillis;
	}

	public void addListener(LoadListener<TData> listener) {
		// A listener that is already waiting is not added twice.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/** Stores the data and tells the waiting requests, which are then done; returns the data held before. */
	TData set(TData data) {
		TData old = this.data;
		this.data = data;
		this.loadedAt = System.currentTimeMillis();
		// Each listener is called once and then removed; the copy-on-write list allows removal
		// during the loop.
		for (LoadListener<TData> listener : listeners) {
			listener.onLoad(data);
			listeners.remove(listener);
		}
		return old;
	}

	@Override
	public String toString() {
		return description;
	}
}
