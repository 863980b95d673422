package cache;

/** Where a document's text is: inline (held in memory) or behind a provider. */
public interface SourceInfo {

	/**
	 * For a CacheLocation, true exactly when it has no path.
	 */
	boolean isInline();
}
