package unnamed;

import java.util.Iterator;

/**
 * Reads one tile for a RequestDispatcher, a chunk at a time: each call packs the next points into a chunk
 * for the workers, unless their queue is full (then the tile is read on later).
 */
public class TileTask {

	/** Points in a chunk. */
	static final int CHUNK_POINTS = 4096;

	private final RequestDispatcher dispatcher;
	final String name;
	/** The bytes the tile's points take, and those not read yet. */
	final long totalBytes;
	long remainingBytes;

	public TileTask(RequestDispatcher dispatcher, TileSource source) {
		this.dispatcher = dispatcher;
		this.name = source.getName();
		// totalCount may be an estimate, so the byte counts are approximate.
		this.totalBytes = source.totalCount() * PointRecord.BYTES;
		this.remainingBytes = totalBytes;
	}

	/**
	 * Reads the next chunk of the tile.
	 * @return true when the tile has been read to its end
	 * @throws RetryLaterException when the workers' queue is full
	 */
	public boolean process(Iterator<PointRelativeToOrigin> points) throws RetryLaterException {
		// The queue is checked before reading, so no point is taken from the iterator when it is
		// full.
		if (dispatcher.pendingQueue.size() >= dispatcher.highWatermark)
			throw new RetryLaterException(name);
		Chunk chunk = null;
		int n = 0;
		while (n < CHUNK_POINTS && points.hasNext()) {
			PointRelativeToOrigin p = points.next();
			if (chunk == null)
				chunk = new Chunk(name, p.originX(), p.originY(), p.originZ(), CHUNK_POINTS);
			chunk.put(p);
			n++;
		}
		// Clamped at 0, since an estimated total can be lower than what is actually read.
		remainingBytes = Math.max(0, remainingBytes - (long) n * PointRecord.BYTES);
		if (chunk != null)
			dispatcher.pendingQueue.offer(chunk.seal());
		if (!points.hasNext()) {
			// Set to 0 at the end, so the fraction reaches 1 even when the estimate was too high.
			remainingBytes = 0;
			return true;
		}
		return false;
	}

	/** The part of the tile read (0 to 1). */
	public float getFraction() {
		// An empty tile counts as fully read.
		return totalBytes == 0 ? 1f : 1f - remainingBytes / (float) totalBytes;
	}
}
