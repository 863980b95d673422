package unnamed;

/** Something known by a number of its own. */
public interface Identifiable {

	/**
	 * A long, so ids are not bounded by the int range.
	 */
	long getId();
}
