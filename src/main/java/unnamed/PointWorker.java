package unnamed;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * A worker of a RequestDispatcher: takes the chunks read from the tiles, places their points (with the
 * import's transform) and puts those the filter takes into the tree; a node that holds many unwritten
 * points is written out. It ends when every tile was read and no chunk is left (or the import failed),
 * and then counts down the latch.
 */
public class PointWorker implements Runnable {

	/** Unwritten points a node may hold before the worker writes them. */
	static final int FLUSH_SIZE = 65536;

	private final RequestDispatcher dispatcher;
	private final CountDownLatch done;
	/** Points put in the tree. */
	long placedCount;
	/** Points dropped: taken out by the filter or outside the tree. */
	long droppedCount;
	/** Points received. */
	long receivedCount;
	/** Nodes the worker wrote out as they filled. */
	int flushedCount;
	/** Chunks handled. */
	int chunkCount;

	public PointWorker(RequestDispatcher dispatcher, CountDownLatch done) {
		this.dispatcher = dispatcher;
		this.done = done;
	}

	@Override
	public void run() {
		try {
			while (!dispatcher.hasFailed()) {
				Chunk chunk = dispatcher.pendingQueue.poll();
				if (chunk == null) {
					// every tile read (its chunks were queued before it counted as done) and none left
					if (dispatcher.completedCount.get() >= dispatcher.submittedCount.get() && dispatcher.pendingQueue.isEmpty())
						break;
					// Sleeps briefly rather than spinning while the readers catch up.
					Thread.sleep(2);
					continue;
				}
				chunkCount++;
				// Only whole points are taken; a trailing partial record is left in the buffer.
				while (chunk.buffer.remaining() >= Chunk.POINT_BYTES)
					place(chunk.next());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// An IOException ends only this worker; it is logged and not handed to the dispatcher.
			Log.logger.error(Log.stackTrace(e));
		} finally {
			// Counted down on every exit, so whoever waits on the latch is released.
			done.countDown();
		}
	}

	private void place(PointRelativeToOrigin point) throws IOException {
		receivedCount++;
		PointRelativeToOrigin p = dispatcher.transform.apply(point);
		// A point is dropped when the transform gives null, when the filter refuses it, or when
		// insert gives no node.
		Node node = p != null && dispatcher.filter.test(p) ? dispatcher.rootNode.insert(p) : null;
		if (node == null) {
			droppedCount++;
			return;
		}
		placedCount++;
		// With FLUSH_SIZE at 65536, a node is written out once it holds 65,536 unwritten points.
		if (node.getPendingCount() >= FLUSH_SIZE) {
			node.flushPending();
			flushedCount++;
		}
	}
}
