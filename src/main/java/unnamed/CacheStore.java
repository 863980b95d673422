package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The entries of the loading caches of one key and data type, each cache with its own keys. */
public class CacheStore<TKey, TData> {
	private final Class<TKey> keyType;
	private final Class<TData> dataType;
	private final long maxAgeMillis;
	private final Map<List<Object>, CacheEntry<TKey, TData>> entries = new ConcurrentHashMap<>();

	CacheStore(Class<TKey> keyType, Class<TData> dataType, long maxAgeMillis) {
		this.keyType = keyType;
		this.dataType = dataType;
		this.maxAgeMillis = maxAgeMillis;
	}

	public Class<TKey> getKeyType() {
		return keyType;
	}

	public Class<TData> getDataType() {
		return dataType;
	}

	/** True when the cache holds fresh data for the key. */
	public boolean contains(LoadingCache<TKey, TData> cache, TKey key) {
		// Stale data and missing data both count as absent.
		return get(cache, key) != null;
	}

	/** The cache's data for the key while it is fresh; else null. */
	public TData get(LoadingCache<TKey, TData> cache, TKey key) {
		CacheEntry<TKey, TData> entry = getEntry(cache, key);
		return entry != null && entry.isFresh() ? entry.getData() : null;
	}

	public CacheEntry<TKey, TData> getEntry(LoadingCache<TKey, TData> cache, TKey key) {
		// The key pairs the cache with its key, so different caches in one store keep separate
		// entries for equal keys.
		return entries.get(List.of(cache, key));
	}

	public CacheEntry<TKey, TData> getOrCreateEntry(LoadingCache<TKey, TData> cache, TKey key) {
		// describeKey is called only when the entry is first made.
		return entries.computeIfAbsent(List.of(cache, key), k -> new CacheEntry<>(cache.describeKey(key), maxAgeMillis));
	}

	/** Stores the data and tells the listener and those waiting for it; returns the data held before. */
	public TData put(LoadingCache<TKey, TData> cache, TKey key, TData data, LoadListener<TData> listener) {
		CacheEntry<TKey, TData> entry = getOrCreateEntry(cache, key);
		// Added before set, so the listener is told about this data and then removed.
		if (listener != null)
			entry.addListener(listener);
		return entry.set(data);
	}
}
