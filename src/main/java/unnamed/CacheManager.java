package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** Holds the stores of loading caches, one for each key and data type, and the executor they load on. */
public class CacheManager {
	private final Executor executor;
	private final long maxAgeMillis;
	private final Map<List<Class<?>>, CacheStore<?, ?>> stores = new ConcurrentHashMap<>();

	/**
	 * @param executor     runs the asynchronous loads
	 * @param maxAgeMillis how long loaded data stays fresh
	 */
	public CacheManager(Executor executor, long maxAgeMillis) {
		this.executor = Objects.requireNonNull(executor);
		this.maxAgeMillis = maxAgeMillis;
	}

	public Executor getExecutor() {
		return executor;
	}

	@SuppressWarnings("unchecked")
	public <K, D> CacheStore<K, D> getStore(Class<K> keyType, Class<D> dataType) {
		// Keyed by the pair of classes, so each key and data type gets one store, made on first
		// request; the cast holds because the store was made with these types.
		return (CacheStore<K, D>) stores.computeIfAbsent(List.of(keyType, dataType), types -> new CacheStore<>(keyType, dataType, maxAgeMillis));
	}
}
