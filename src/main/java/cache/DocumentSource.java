package cache;

/** A document's source: its location, its inline text, and the provider of its stream. */
public interface DocumentSource {

	SourceInfo getInfo();

	/**
	 * Null when the text cannot be read, as CacheEntry returns it.
	 */
	String getInlineText();

	SourceProvider getProvider();
}
