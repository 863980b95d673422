package unnamed;

/** Display options: a limit, an offset and whether they are active; a preset may hold the same values. */
public interface OptionSet {

	/**
	 * OptionPreset implements this too, and its setters throw.
	 */
	int getLimit();

	void setLimit(int limit);

	int getOffset();

	void setOffset(int offset);

	boolean getActive();

	void setActive(boolean active);

	/** The preset holding the same values, or this set when none does. */
	OptionSet findMatch();
}
