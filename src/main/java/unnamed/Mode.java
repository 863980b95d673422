package unnamed;

/** The phase of a job ({@link Phase}), named as the strip refiner names it. */
public interface Mode {

	/**
	 * This is the same constant as Phase.DETECT, so == comparison holds.
	 */
	Phase DETECT = Phase.DETECT;
}
