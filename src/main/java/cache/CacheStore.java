package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The resources of a cache by location: one entry for each location. */
public class CacheStore implements SourceProvider {

	private final Map<CacheLocation, CacheEntry> entries = new ConcurrentHashMap<>();

	public CacheEntry find( CacheLocation location ) {
		// computeIfAbsent is atomic here, so concurrent callers share one entry for each location.
		return entries.computeIfAbsent( location, l -> new CacheEntry( this, l ) );
	}

	@Override
	public SourceResult resolve( SourceInfo info ) {
		// Only a CacheLocation is accepted here; any other SourceInfo throws ClassCastException.
		return find( (CacheLocation) info );
	}
}
