package unnamed;

/** SpaceCheckFrame's third output option changes the space needed: the estimate is made again. */
class ThirdCheckListener extends FirstCheckListener {

	/**
	 * Behaves exactly as FirstCheckListener; nothing is overridden.
	 */
	ThirdCheckListener(SpaceCheckFrame frame) {
		super(frame);
	}
}
