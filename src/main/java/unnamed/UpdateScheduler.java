package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks once after a delay, on a background thread. A task scheduled again while it waits runs
 * once. The slack lets the delay be rounded up to a multiple of it, so that close requests share a run.
 */
public final class UpdateScheduler {

	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "UpdateScheduler");
		thread.setDaemon(true);
		return thread;
	});
	private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

	private UpdateScheduler() {
	}

	/**
	 * @param task       what to run
	 * @param delayNanos the delay in nanoseconds
	 * @param slackNanos how much later than the delay the task may run (nanoseconds)
	 */
	public static void schedule(Runnable task, long delayNanos, long slackNanos) {
		long delay = slackNanos > 0 ? (delayNanos + slackNanos - 1) / slackNanos * slackNanos : delayNanos;
		pending.computeIfAbsent(task, t -> executor.schedule(() -> {
			pending.remove(t);
			try {
				t.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.describe(e));
			}
		}, delay, TimeUnit.NANOSECONDS));
	}
}
