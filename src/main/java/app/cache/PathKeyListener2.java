/*
 * Runs the caches' shared fixed thread pool; every pool thread is of this class, which
 * isCacheThread tests.
 */
package app.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A worker thread of the caches' shared executor. */
final class PathKeyListener2 extends Thread {

	static final Executor executor = Executors.newFixedThreadPool( BaseCache.availableThreads(), PathKeyListener2::new );

	private PathKeyListener2( Runnable task ) {
		super( task, "cache" );
		// Daemon, so idle pool threads never keep the JVM alive.
		setDaemon( true );
	}

	static boolean isCacheThread( Thread thread ) {
		return thread instanceof PathKeyListener2;
	}
}
