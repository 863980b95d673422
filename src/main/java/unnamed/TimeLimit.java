package unnamed;

/** How many points a view draws before it stops a pass (its limit), and whether the last pass ran out. */
public class TimeLimit {

	private long limit;
	/**
	 * volatile because expired may be set by one thread and read by another; the limit is not
	 * volatile.
	 */
	private volatile boolean expired;

	public TimeLimit(long limit) {
		this.limit = limit;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}
}
