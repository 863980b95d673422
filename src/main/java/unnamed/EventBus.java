package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The application's event bus: listeners subscribe to a kind of event and get each one posted of it. */
public final class EventBus {

	private static final class Subscription {
		final Class<?> type;
		final Consumer<Object> listener;

		Subscription(Class<?> type, Consumer<Object> listener) {
			this.type = type;
			this.listener = listener;
		}
	}

	/**
	 * Copy-on-write: listeners may subscribe or unsubscribe during a post, and that post goes on
	 * over the list as it was when it started.
	 */
	private static final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

	private EventBus() {
	}

	@SuppressWarnings("unchecked")
	public static <E> void subscribe(Class<E> type, Consumer<? super E> listener) {
		// The cast is unchecked, but post only hands a listener events its type accepts.
		subscriptions.add(new Subscription(type, (Consumer<Object>) listener));
	}

	public static void unsubscribe(Consumer<?> listener) {
		// Removes by identity every subscription of that listener object, whatever its type.
		// Another lambda with the same body matches nothing.
		subscriptions.removeIf(s -> s.listener == listener);
	}

	/** Hands the event to the listeners of its kind. */
	public static void post(Object event) {
		for (Subscription s : subscriptions)
			if (s.type.isInstance(event))
				s.listener.accept(event);
	}
}
