package unnamed;

/** Files dropped on MainWindow8's action panel: as on the path panel, the first one is loaded as the tree. */
class DropHandlerB extends DropHandlerA {

	/**
	 * Overrides nothing, so it acts exactly like DropHandlerA.
	 */
	DropHandlerB(MainWindow8 window) {
		super(window);
	}
}
