package cache;

/** Gives the stream of a source. */
public interface SourceProvider {

	/**
	 * CacheStore returns the same entry for equal locations.
	 */
	SourceResult resolve( SourceInfo info );
}
