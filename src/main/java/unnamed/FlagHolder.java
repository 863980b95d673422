package unnamed;

/** A flag that a lambda can set. */
public class FlagHolder {

	/**
	 * False until set is called.
	 */
	private boolean value;

	public void set(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}
}
