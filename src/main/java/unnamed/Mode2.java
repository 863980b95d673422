package unnamed;

/**
 * Modes: how a document is checked (DEFAULT, VALIDATION, MANDATORYVALIDATION), and how a view moves
 * (SMOOTH or MANUAL scrolling, STEP by step).
 */
public enum Mode2 {
	/**
	 * Two groups share this enum: the first three are checks, the last three are view movement.
	 */
	DEFAULT,
	VALIDATION,
	MANDATORYVALIDATION,
	SMOOTH,
	MANUAL,
	STEP
}
