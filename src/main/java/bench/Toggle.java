package bench;

/** Switches of the tools that a user turns on and off (the demolition view). */
public enum Toggle {
	DEMOLITION;

	/**
	 * Volatile, so a change made on one thread is seen by the others.
	 */
	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
