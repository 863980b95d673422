package app.cache;

/**
 * Listener on a cached value. Asked whenever the value changes (loaded, evicted); it answers whether it
 * still wants the value. A value with a listener that wants it is kept; a listener that answers
 * {@code false} is dropped.
 */
@FunctionalInterface
public interface Notifier<T> {

	/**
	 * True keeps the value wanted and the listener registered; false drops the listener.
	 */
	boolean canHandle( Event2<? extends T> event );

	/** A listener that keeps the value wanted for its owner until it is removed again. */
	static <T> Notifier<T> create( Object owner ) {
		// Always wants the value; owner appears only in toString. Each call makes a new listener,
		// so removal needs the same instance.
		return new Notifier<T>() {
			@Override
			public boolean canHandle( Event2<? extends T> event ) {
				return true;
			}

			@Override
			public String toString() {
				return "Notifier[" + owner + "]";
			}
		};
	}
}
