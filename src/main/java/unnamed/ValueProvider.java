package unnamed;

/** Gives the values of an item by name to templates and expressions (the arguments refine the value). */
public interface ValueProvider {

	/**
	 * The arguments may be left out; the call then gets an empty array.
	 */
	Object get(String name, String... args);
}
