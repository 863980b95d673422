package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The state of an import run that its window shows: whether it runs, the source being read, and the
 * bytes (points) read and written so far.
 */
public class ProgressState {

	/**
	 * These are volatile and atomic so that updates from one thread are seen by another without
	 * locks.
	 */
	private volatile boolean active;
	private volatile String label;
	private final AtomicLong read = new AtomicLong();
	private final AtomicLong written = new AtomicLong();

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The source being read. */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void addRead(long points) {
		read.addAndGet(points);
	}

	public void addWritten(long points) {
		written.addAndGet(points);
	}

	public long getWritten() {
		return written.get();
	}

	/** The points read, as the bytes they take. */
	public String readStatus() {
		// The byte count is the point count times the record size. For example, 1,000 points of 20
		// bytes would show as 20,000 bytes.
		return StringUtil.formatBytes(read.get() * PointRecord.BYTES);
	}

	/** The points written, as the bytes they take. */
	public String writeStatus() {
		return StringUtil.formatBytes(written.get() * PointRecord.BYTES);
	}
}
