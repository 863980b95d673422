package unnamed;

/** A value shared by the render layers, read and set from any thread. */
public class ValueHolder {

	/**
	 * Volatile makes a set on one thread visible to reads on others; a read-then-set is not
	 * atomic.
	 */
	private volatile double value;

	public ValueHolder(double value) {
		this.value = value;
	}

	public double value() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
