package unnamed;

/** Told how far the loading of an image in a view has come (0 to 1). */
@FunctionalInterface
public interface Loading {

	/**
	 * The fraction loaded so far, from 0 (nothing) to 1 (all of it).
	 */
	void progress(float fraction);
}
