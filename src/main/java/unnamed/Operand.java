package unnamed;

/** What a call in a template names: a keyword that reads a value, or an action; and how many arguments it takes. */
public interface Operand {

	String getName();

	/**
	 * The number of arguments a call of this name takes.
	 */
	int getArity();
}
