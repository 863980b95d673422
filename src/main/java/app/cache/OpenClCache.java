/*
 * Keeps one OpenCL context per walker cache key, created lazily on first request and stored in the
 * single map this cache registers; the inherited scheduler evicts entries using the expiry window
 * from the fixed memory figure below.
 */
package app.cache;

import java.util.Map;
import java.util.function.Function;

import unnamed.DirWalker;

public class OpenClCache extends BaseCache {

	private static final String missingMapMessage;

	static {
		// Decodes the message used when the OpenCL map is missing
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			if( i >= chars.length ) break;
			int mask;
			switch( i % 7 ) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 33;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 45;
				break;
			case 4:
				mask = 115;
				break;
			case 5:
				mask = 7;
				break;
			default:
				mask = 22;
				break;
			}
			chars[i] = (char) ( chars[i] ^ ( 29 ^ mask ) );
			i++;
		} while( i < chars.length );
		missingMapMessage = new String( chars ).intern();
	}

	/**
	 * Uses the inherited 3000 ms default expiry; the superclass constructor calls registerCaches,
	 * so the map exists before getContext runs.
	 */
	protected OpenClCache() {
		super( "OpenCL" );
	}

	@Override
	protected void registerCaches() {
		this.caches.put( OpenClKind.class, new CacheEntry<>(
				OpenClKey.class, OpenClContext.class ) );
	}

	public OpenClContext getContext( final DirWalker walker ) {
		Map map = this.getCacheMap( OpenClKind.class,
				OpenClKey.class,
				OpenClContext.class );
		if( map == null )
			throw new NullPointerException( missingMapMessage );
		// A context is built from the walker only when its key is absent.
		return (OpenClContext) map.computeIfAbsent( walker.cacheKey(), (Function<OpenClKey, OpenClContext>) key -> OpenClContext.create( walker ) );
	}

	@Override
	public long getMaxMemory() {
		// 0x40000000 is 1 GiB, not below the top threshold in computeExpiry, so the full
		// expiryMillis applies.
		return 0x40000000;
	}


}
