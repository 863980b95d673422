package unnamed;

import bibliothek.gui.Dockable;

/**
 * The owner of the actions of a dock tool bar: it tells which dock is selected, where the controls built
 * for a dock are sent, and what they act on.
 */
class ActionOwner {

	/** Tells the dock selected now. */
	interface Selector {
		Dockable current();
	}

	/** Sends a control to its target. */
	interface Dispatcher {
		void dispatch(Object control, Object target);
	}

	/** The application side of the actions. */
	interface Controls {
		Dispatcher dispatcher();
	}

	/**
	 * Read directly by the actions of the package.
	 */
	final Selector selector;
	final Controls context;
	private final Object target;

	ActionOwner(Selector selector, Controls context, Object target) {
		this.selector = selector;
		this.context = context;
		this.target = target;
	}

	/** What the owner's actions act on. */
	static Object target(ActionOwner owner) {
		// The target field is private, so the actions read it through this method.
		return owner.target;
	}
}
