package unnamed;

import java.nio.ByteBuffer;

/**
 * A batch of points read from a tile, waiting for a worker: the points relative to the chunk's origin, each
 * as x, y, z (float), colour, density, index in its scan and scan number (int).
 */
public class Chunk {

	/** Bytes of a point in the buffer. */
	public static final int POINT_BYTES = 3 * 4 + 4 * 4;

	public final String source;
	public final double originX, originY, originZ;
	public final ByteBuffer buffer;

	public Chunk(String source, double originX, double originY, double originZ, int capacity) {
		this.source = source;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		// Capacity counts points, not bytes. 1000 points take 28,000 bytes (three floats and four
		// ints, 28 bytes each). Above about 76 million points the byte count overflows int.
		this.buffer = ByteBuffer.allocate(capacity * POINT_BYTES);
	}

	/** Adds a point (the buffer must have room). */
	public void put(PointRelativeToOrigin p) {
		// Stored as floats relative to the origin to keep precision for large absolute
		// coordinates. The write order must match the read order in next().
		buffer.putFloat((float) (p.absoluteX() - originX)).putFloat((float) (p.absoluteY() - originY))
				.putFloat((float) (p.absoluteZ() - originZ)).putInt(p.color()).putInt(p.density()).putInt(p.index())
				.putInt(p.scan());
	}

	/** Makes the points written ready to be read. */
	public Chunk seal() {
		// The limit becomes the bytes written and the position returns to 0. Call this once, after
		// the last put.
		buffer.flip();
		return this;
	}

	public int size() {
		// Points still unread: after seal this counts down as next() is called.
		return buffer.remaining() / POINT_BYTES;
	}

	/** Reads the next point of a sealed chunk. */
	public PointRelativeToOrigin next() {
		// Java evaluates arguments left to right, so these reads follow the write order of put.
		return new PointRelativeToOrigin(originX, originY, originZ, buffer.getFloat(), buffer.getFloat(),
				buffer.getFloat(), buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.getInt());
	}
}
