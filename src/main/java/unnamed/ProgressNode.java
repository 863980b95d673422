package unnamed;

/** The work of a progress range: the total count of its items, the count done and its status text. */
public class ProgressNode {

	private final ProgressRange range;
	private int total;
	private int done;
	private ResourceRef status;

	public ProgressNode(ProgressRange range) {
		this.range = range;
	}

	public ProgressRange getRange() {
		return range;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ResourceRef getStatus() {
		return status;
	}

	/** Sets the status text; each status counts one item done. */
	public void setStatus(ResourceRef status) {
		this.status = status;
		// done stops at total, so extra statuses do not pass the end of the range. With no total
		// set, every status still counts.
		if (total <= 0 || done < total)
			done++;
	}

	/** The progress reached: the range's start plus the share of the items done. */
	public float getProgress() {
		// Example: with range 20..60 and 3 of 4 done, the progress is 20 + 40 × 0.75 = 50. With no
		// total it is the range's start.
		return total <= 0 ? range.getFrom() : range.at(done / (float) total);
	}
}
