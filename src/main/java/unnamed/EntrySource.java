package unnamed;

/**
 * The source that files or an item tree were read from: the origin of its entries (subscriptions,
 * validation, autoload ...) and the notifier that tells of the items added from it.
 */
public class EntrySource {

	private final EntryOrigin origin;
	/**
	 * One notifier per source, created with it and kept for its whole life.
	 */
	private final ChangeNotifier events = new ChangeNotifier();

	public EntrySource(EntryOrigin origin) {
		// A null origin becomes NULL, so getOrigin and toString never see null.
		this.origin = origin == null ? EntryOrigin.NULL : origin;
	}

	public EntryOrigin getOrigin() {
		return origin;
	}

	public ChangeNotifier getEvents() {
		return events;
	}

	@Override
	public String toString() {
		return origin.name();
	}
}
