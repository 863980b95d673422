package unnamed;

/** Tells the views that an image (locator) was removed: the key it was known by. */
public class LocatorEvent {

	/**
	 * Only the key is kept; the removed image itself is not carried.
	 */
	private final Object key;

	public LocatorEvent(Object key) {
		this.key = key;
	}

	public Object getKey() {
		return key;
	}
}
