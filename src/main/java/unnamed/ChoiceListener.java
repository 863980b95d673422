package unnamed;

/** The choice of SpaceCheckFrame's combo box changes the space needed: the estimate is made again. */
class ChoiceListener extends FirstCheckListener {

	/**
	 * Adds nothing; it reacts exactly as FirstCheckListener does.
	 */
	ChoiceListener(SpaceCheckFrame frame) {
		super(frame);
	}
}
