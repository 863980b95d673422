package unnamed;

/**
 * The layout of the points of a sorted tree: whether their colours are kept, the number of scans (channels)
 * their scan numbers run over, whether the scans are read subsampled (every step-th point), whether the run is
 * a submission, and the sorting mode chosen.
 */
public class LayoutBuilder {

	/** The formats node files can be written in. */
	public static final Defaults.Format[] formats = { new Defaults.Format(PointRecord.BYTES) };

	private final boolean colored;
	/**
	 * Held as a short, so the channel count must fit in 16 bits (at most 32767).
	 */
	private final short channels;
	private final boolean subsampled;
	private final boolean submission;
	private final byte mode;

	private LayoutBuilder(boolean colored, short channels, boolean subsampled, boolean submission, byte mode) {
		this.colored = colored;
		this.channels = channels;
		this.subsampled = subsampled;
		this.submission = submission;
		this.mode = mode;
	}

	public static LayoutBuilder build(boolean colored, short channels, boolean subsampled, byte mode) {
		// build() never marks a submission, so use buildWithFlag when it is one.
		return new LayoutBuilder(colored, channels, subsampled, false, mode);
	}

	public static LayoutBuilder buildWithFlag(boolean colored, short channels, boolean subsampled, boolean submission,
			byte mode) {
		return new LayoutBuilder(colored, channels, subsampled, submission, mode);
	}

	public short getChannels() {
		return channels;
	}

	public byte getMode() {
		return mode;
	}

	/** The bytes a point of this layout takes in a node file. */
	public int recordBytes() {
		// The size is the same for every layout, whatever the colour, channels or mode.
		return PointRecord.BYTES;
	}
}
