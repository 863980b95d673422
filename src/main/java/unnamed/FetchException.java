package unnamed;

/** Data of a loading cache that could not be fetched: the cache cannot load the key, or its load failed. */
public class FetchException extends Exception {
	private static final long serialVersionUID = 1L;

	public FetchException(LoadingCache<?, ?> cache, Object key) {
		// The message is the cache and the key, each by its toString, joined by a space.
		super(cache + " " + key);
	}
}
