package unnamed;

/** A boolean that lambdas can set: read with {@link #a()}, set with {@link #a(boolean)}. */
public class Var5 {

	private boolean value;

	public Var5(boolean value) {
		this.value = value;
	}

	public boolean a() {
		return value;
	}

	public void a(boolean value) {
		this.value = value;
	}
}
