/*
 * Provides loadAsync by running the subclass's blocking load on the manager's executor; the
 * constructor fails with NullPointerException when the manager has no executor.
 */
package unnamed;

import annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public abstract class ExecutorLoadingCache<TKey, TData> extends LoadingCache<TKey, TData> {
	private final @NonNull Executor executor;
	
	public ExecutorLoadingCache(@NonNull CacheManager manager, @NonNull Class<TKey> keyType, @NonNull Class<TData> dataType) {
		super(manager, keyType, dataType);
		this.executor = Objects.requireNonNull(manager.getExecutor());
	}
	
	@Override
	protected final boolean isAsync() {
		return false;
	}
	
	@Override
	protected final CompletableFuture<TData> loadAsync(TKey key) {
		// The Throwable is built on the calling thread, so it records the requester's stack before
		// the work moves to the executor.
		return CompletableFuture.supplyAsync(ChainedException.supplierOf(this, key, new Throwable()), this.executor);
	}
}
