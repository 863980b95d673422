/*
 * Wraps a source cache and turns each value it loads into another type with transformer, which
 * also receives the key. Keys pass through unchanged, and the key type is copied from the source's
 * store. Loadability and the async flag come from the source, but transformed values go into this
 * cache's own store for the new data type.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;

@SuppressWarnings({"rawtypes","unchecked"})
final class TransformedValueCache<UData> extends LoadingCache {
	final LoadingCache source;
	private final BiFunction transformer;

	TransformedValueCache(LoadingCache source, CacheManager manager, Class dataType, BiFunction transformer) {
		super(manager, source.store.getKeyType(), dataType);
		this.source = source;
		this.transformer = transformer;
	}
	
	@Override
	public boolean canLoad(Object key) {
		return this.source.canLoad(key);
	}
	
	@Override
	protected Object load(Object key) throws FetchException, InterruptedException, ExecutionException, IOException {
		// The source load blocks; the transformer then runs on the calling thread, and exceptions
		// from the source propagate unchanged.
		return this.transformer.apply(key, this.source.load(key));
	}
	
	@Override
	protected CompletableFuture loadAsync(Object key) {
		// The transform runs on the source manager's executor after the source future completes;
		// if that future fails, the transform is skipped and the failure passes through.
		return this.source.loadAsync(key).thenApplyAsync(data -> this.transformer.apply(key, data), this.source.manager.getExecutor());
	}
	
	@Override
	protected boolean isAsync() {
		return this.source.isAsync();
	}
	
	// PREFIX marks the description as a transformed view of the source's key.
	@Override
	protected String describeKey(Object key) {
		return PREFIX + this.source.describeKey(key);
	}
	
	private static final String PREFIX;

	static {
		// Decodes the encoded prefix.
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			if (i >= chars.length) break;
			int mask;
			switch (i % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 22;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] ^= 124 ^ mask;
			i++;
		} while (i < chars.length);
		PREFIX = new String(chars).intern();
	}
}
