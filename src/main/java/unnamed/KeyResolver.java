package unnamed;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

/** Finds the stream of a key for a stream loading cache. */
public interface KeyResolver<TKey> {

	boolean canResolve(TKey key);

	String describe(TKey key);

	/**
	 * A failure may surface as FetchException here or through the returned future.
	 */
	CompletableFuture<InputStream> open(TKey key) throws FetchException;
}
