package unnamed;

/** Two values that belong together, e.g. a point of a wall and the wall's normal there. */
public interface ValuePair {

	/**
	 * Typed as Object: callers must know what each value of the pair holds.
	 */
	Object first();

	Object second();
}
