package unnamed;

/** An entry of a catalog of data sources, found through its locator. */
public interface CatalogEntry {

	/** Where the entry's data is. */
	interface Locator {

		/** True when the data can be read now. */
		boolean isAvailable();
	}

	/**
	 * Availability can change, so ask the locator each time rather than keeping the answer.
	 */
	Locator getLocator();
}
