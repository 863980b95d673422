package unnamed;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A statement of one kind for a connection, made when first asked for: one per thread, as a JDBC statement
 * is not to be shared by threads. All those made can be listed to close them.
 */
public class StatementHolder<T extends Statement> {

	private final Supplier<? extends T> factory;
	private final ThreadLocal<T> current = new ThreadLocal<>();
	private final List<T> made = new ArrayList<>();

	public StatementHolder(Supplier<? extends T> factory) {
		this.factory = factory;
	}

	/** The statement of the calling thread; null when it cannot be made. */
	public T get() {
		T statement = current.get();
		// A null from the factory is not kept, so the next call on this thread tries again.
		if (statement == null) {
			statement = factory.get();
			if (statement != null) {
				current.set(statement);
				// The list is shared, and several threads may make their first statement at once.
				synchronized (made) {
					made.add(statement);
				}
			}
		}
		return statement;
	}

	/** Every statement made so far. */
	public List<T> getAll() {
		synchronized (made) {
			return new ArrayList<>(made);
		}
	}
}
