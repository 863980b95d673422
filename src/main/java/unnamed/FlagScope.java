package unnamed;

import java.util.concurrent.locks.Lock;

/** Holds a node of an import tree for the thread that opened it, until it is closed. */
public class FlagScope implements AutoCloseable {

	private final Lock lock;

	FlagScope(Lock lock) {
		this.lock = lock;
	}

	@Override
	public void close() {
		// Releases the lock given at construction. Close it once, from the thread that holds the
		// lock.
		lock.unlock();
	}
}
