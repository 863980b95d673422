package unnamed;

/** The observers of a source, per key: each is told when the value of its key changes (it gets the key). */
public class ObserverHub extends EventBus2 {

	/** Tells the key's observers that its value is now the one given. */
	public void fireChange(Entry key, Object value) {
		// Observers receive the key itself. The value given is not passed on.
		fire(key, key);
	}
}
