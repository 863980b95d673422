package unnamed;

/** A boolean that lambdas can set: read with {@link #get()}, set with {@link #set(boolean)}. */
public class Var5 {

	/**
	 * A plain field: reads and sets belong on one thread.
	 */
	private boolean value;

	public Var5(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}
}
