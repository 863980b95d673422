/*
 * Supplies load by blocking on the subclass's loadAsync future, so subclasses implement only the
 * asynchronous path; isAsync reports true.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class BlockingLoadingCache<TKey, TData> extends LoadingCache<TKey, TData> {
	public BlockingLoadingCache(CacheManager manager, Class<TKey> keyType, Class<TData> dataType) {
		super(manager, keyType, dataType);
	}
	
	@Override
	protected final boolean isAsync() {
		return true;
	}
	
	@Override
	protected final TData load(TKey key) throws FetchException, InterruptedException, ExecutionException {
		// get() throws InterruptedException if the caller is interrupted and wraps a failed load
		// in ExecutionException.
		return this.loadAsync(key).get();
	}
}
