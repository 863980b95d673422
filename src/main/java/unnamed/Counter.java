package unnamed;

/** A count that can be shared and changed (by lambdas, listeners, readers). */
public class Counter {

	private int value;

	public Counter() {
	}

	public Counter(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void set(int value) {
		this.value = value;
	}

	/** Adds one; returns the new count. */
	public int increment() {
		// Pre-increment, so the new count is returned; at Integer.MAX_VALUE it wraps to
		// Integer.MIN_VALUE.
		return ++value;
	}
}
