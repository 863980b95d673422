package app.cache;

/**
 * How a buffer is to be fetched: as it is (loaded when first read), loaded at once, or read again from disk.
 */
public enum ComparisonOption {
	/**
	 * NONE leaves loading to the first read; PRELOAD and RELOAD act at once.
	 */
	NONE,
	PRELOAD,
	RELOAD
}
