package cache;

/** What a provider found for a source: its stream. */
public interface SourceResult {

	/**
	 * Each openStream call opens a new stream, and the caller closes it.
	 */
	StreamResource getStream();
}
