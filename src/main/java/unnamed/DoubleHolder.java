package unnamed;

/** A double that a lambda can change. */
public class DoubleHolder {

	/**
	 * Plain field with no synchronization: a change made on one thread is not guaranteed to be
	 * seen on another.
	 */
	private double value;

	public DoubleHolder(double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	public void set(double value) {
		this.value = value;
	}
}
