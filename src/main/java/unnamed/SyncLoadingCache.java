/*
 * Base for caches whose load runs on the calling thread. loadAsync calls load and wraps its result
 * or FetchException in an already completed future. get throws FetchException, rather than
 * returning null, when a key cannot be loaded.
 */
package unnamed;

import annotations.NonNull;

import java.util.concurrent.CompletableFuture;

public abstract class SyncLoadingCache<TKey, TData> extends LoadingCache<TKey, TData> {
	
	public SyncLoadingCache(@NonNull CacheManager manager, @NonNull Class<TKey> keyType, @NonNull Class<TData> dataType) {
		super(manager, keyType, dataType);
	}
	
	@Override
	public final TData get(@NonNull TKey key) throws FetchException {
		TData data = this.getIfPresent(key);
		if(data != null) return data;
		if(this.canLoad(key)) {
			data = this.load(key);
			// The loaded value is stored with a new request before it is returned.
			this.putWithRequest(key, data, this.createRequest(key));
		} else {
			throw new FetchException(this, key);
		}
		return data;
	}
	
	@Override
	protected boolean isAsync() {
		return false;
	}
	
	@Override
	protected abstract TData load(@NonNull TKey key) throws FetchException;
	
	@Override
	protected final CompletableFuture<TData> loadAsync(TKey key) {
		try {
			return CompletableFuture.completedFuture(this.load(key));
		} catch(FetchException e) {
			return CompletableFuture.failedFuture(e);
		}
	}
}
