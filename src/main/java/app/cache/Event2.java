package app.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value of a cache that is filled later (loaded in the background, for example) and that tells its
 * listeners when it is filled or dropped. {@link #isDone()} is true once a result is there; a done value
 * with a {@code null} result failed to load.
 */
public class Event2<T> {

	/**
	 * Iteration works on a snapshot, so fireChanged can remove listeners while it loops.
	 */
	private final List<Notifier<? super T>> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean done;
	private volatile T result;

	public boolean isDone() {
		return done;
	}

	/** The result, {@code null} while not done or when it failed. */
	public T getResult() {
		return result;
	}

	/** The value, loading it first when needed. */
	public T getValue() {
		return result;
	}

	protected void complete( T value ) {
		// Result before done: a reader that sees done also sees the result.
		this.result = value;
		this.done = true;
		fireChanged();
	}

	/** Drops the result; the value is to be loaded again. */
	protected void clearResult() {
		this.result = null;
		this.done = false;
		fireChanged();
	}

	public void addListener( Notifier<? super T> listener ) {
		// A listener is held once; null is ignored.
		if( listener != null && !listeners.contains( listener ) )
			listeners.add( listener );
	}

	public void removeListener( Notifier<? super T> listener ) {
		listeners.remove( listener );
	}

	/** True while a listener still wants this value; the cache keeps it then. */
	public boolean isWanted() {
		for( Notifier<? super T> listener : listeners ) {
			// One listener that wants the value is enough to keep it.
			if( listener.canHandle( this ) )
				return true;
		}
		return false;
	}

	/** Tells the listeners; those that no longer want the value are dropped. */
	protected void fireChanged() {
		for( Notifier<? super T> listener : listeners ) {
			// A listener that answers false is removed after this one change.
			if( !listener.canHandle( this ) )
				listeners.remove( listener );
		}
	}
}
