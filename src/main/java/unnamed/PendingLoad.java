package unnamed;

import java.util.concurrent.CompletableFuture;

/** A request of a loading cache for one key: completes with the data once it is put. */
class PendingLoad<TData> extends CompletableFuture<TData> implements LoadListener<TData> {
	private final LoadingCache<?, TData> cache;
	private final Object key;

	PendingLoad(LoadingCache<?, TData> cache, Object key) {
		this.cache = cache;
		this.key = key;
	}

	@Override
	public boolean belongsTo(LoadingCache<?, ?> cache) {
		// Identity, not equals: only the very cache this request was made for.
		return this.cache == cache;
	}

	@Override
	public void onLoad(TData data) {
		// Only the first completion counts; later loads do not change the result.
		complete(data);
	}

	@Override
	public String toString() {
		// The key's text; "null" for a null key.
		return String.valueOf(key);
	}
}
