package unnamed;

/**
 * A dated entry of an element's ledger: its id, a description, the time it was made and the period it covers
 * (from start to end, in ms), once or recurring.
 */
public class LedgerEntry {

	/** Whether an entry holds once or recurs over its period. */
	public enum Mode {
		SINGLE,
		RECURRING
	}

	private final String id;
	private final String description;
	private final long time;
	private final Mode mode;
	private final long startTime;
	private final long endTime;

	public LedgerEntry(String id, String description, long time, boolean recurring, long startTime, long endTime) {
		this.id = id;
		this.description = description;
		this.time = time;
		// The flag is kept as a mode, so false becomes SINGLE.
		this.mode = recurring ? Mode.RECURRING : Mode.SINGLE;
		// Times are stored as given in ms, and no order between start and end is enforced.
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public long getTime() {
		return time;
	}

	public Mode getMode() {
		return mode;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		// A null id or description prints as "null".
		return id + " " + description;
	}
}
