/*
 * Presents a source cache under another key type: each key-based operation converts its key with
 * keyMapper and forwards the call to the source, and isAsync is taken straight from the source.
 * Lookups and puts that go through the inherited getIfPresent and putWithRequest still use this
 * cache's own store, which the manager gives for the new key type and the source's data type. The
 * mapper therefore runs on every forwarded call and is never cached.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

@SuppressWarnings({"rawtypes","unchecked"})
final class MappedKeyCache<UKey> extends LoadingCache {
	final LoadingCache source;
	private final Function keyMapper;
	
	MappedKeyCache(LoadingCache source, CacheManager manager, Class<UKey> keyType, Class valueType, Function keyMapper) {
		super(manager, keyType, valueType);
		this.source = source;
		this.keyMapper = keyMapper;
	}

	// Whatever the mapper returns, null included, is passed to the source as is, so the mapper
	// must accept every key given to these methods.
	private Object mapKey(Object key) {
		return this.keyMapper.apply(key);
	}
	
	@Override
	public boolean canLoad(Object key) {
		return this.source.canLoad(mapKey(key));
	}
	
	@Override
	public LoadListener subscribe(Object key) {
		return this.source.subscribe(mapKey(key));
	}
	
	@Override
	protected boolean containsKey(Object key) {
		return this.source.containsKey(mapKey(key));
	}
	
	@Override
	protected Object load(Object key) throws FetchException, InterruptedException, IOException, ExecutionException {
		return this.source.load(mapKey(key));
	}
	
	@Override
	protected CompletableFuture loadAsync(Object key) {
		return this.source.loadAsync(mapKey(key));
	}
	
	// Asynchrony belongs to the whole source cache, not to a key, so no mapping is needed here.
	@Override
	protected boolean isAsync() {
		return this.source.isAsync();
	}
	
	@Override
	protected boolean isFresh(Object key) {
		return this.source.isFresh(mapKey(key));
	}
	
	// PREFIX marks the description as coming through a key mapping; the rest is the source's text
	// for the mapped key.
	@Override
	protected String describeKey(Object key) {
		return PREFIX + this.source.describeKey(mapKey(key));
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
					mask = 78;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 7;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 76;
					break;
			}
			chars[i] ^= 59 ^ mask;
			i++;
		} while (i < chars.length);
		PREFIX = new String(chars).intern();
	}
}
