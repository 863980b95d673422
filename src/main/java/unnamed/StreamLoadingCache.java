/*
 * Loads values by asking keySource to open an input stream for a key and decoding it with decoder.
 * As a BlockingLoadingCache, synchronous loads wait on this future.
 */
package unnamed;

import annotations.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

final class StreamLoadingCache<TKey, TData> extends BlockingLoadingCache<TKey, TData> {
	private final @NonNull KeyResolver<TKey> keySource;
	private final @NonNull StreamDecoder<TData> decoder;
	
	StreamLoadingCache(CacheManager manager, Class<TKey> keyType, Class<TData> dataType, KeyResolver<TKey> keySource, StreamDecoder<TData> decoder) {
		super(manager, keyType, dataType);
		this.keySource = Objects.requireNonNull(keySource);
		this.decoder = decoder;
	
	}

	@Override
	public boolean canLoad(TKey key) {
		return this.keySource.canResolve(key);
	}

	@Override
	protected String describeKey(TKey key) {
		return this.keySource.describe(key);
	}

	@Override
	protected CompletableFuture<TData> loadAsync(TKey key) {
		// Completed by hand so that failures from opening and from decoding all end up on one
		// future.
		CompletableFuture<TData> future = new CompletableFuture<>();
		
		try {
			this.keySource.open(key).thenAccept(in -> {

				// The stream is closed after decode, whether it returns or throws IOException.
				try(in) {
					future.complete(this.decoder.decode(in));
				} catch(IOException e) {
					future.completeExceptionally(e);
				}
			}).exceptionally(e -> {
				future.completeExceptionally(e);
				return null;
			});
		} catch(FetchException e) {
			return CompletableFuture.failedFuture(e);
		}
		return future;
	}
}
