package unnamed;

import java.awt.event.KeyEvent;

/** A window or panel that takes key (and scene mouse) events while it is registered with the application. Each method
 *  tells whether the handler takes the event; a handler overrides the one it answers to, and
 *  handleKey (what the registry calls) asks them all. */
public interface KeyHandler {

	default boolean handleKey(KeyEvent event) {
		// The methods are asked in this order and the first true stops the rest. handleMouse is
		// not part of this chain.
		return acceptsKey(event) || acceptKeyEvent(event) || handleKeyEvent(event) || consumeKeyEvent(event)
				|| consumeNavigationKey(event) || isNavigationKey(event) || isActiveOnKey(event) || onKeyEvent(event);
	}

	/**
	 * Each of these defaults takes nothing, so a handler that overrides none of them ignores every
	 * key.
	 */
	default boolean acceptsKey(KeyEvent event) {
		return false;
	}

	default boolean acceptKeyEvent(KeyEvent event) {
		return false;
	}

	default boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	default boolean consumeKeyEvent(KeyEvent event) {
		return false;
	}

	default boolean consumeNavigationKey(KeyEvent event) {
		return false;
	}

	default boolean isNavigationKey(KeyEvent event) {
		return false;
	}

	default boolean isActiveOnKey(KeyEvent event) {
		return false;
	}

	default boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	/** A scene mouse event while the handler is registered (e.g. a pick for an editor); not taken by default. */
	default boolean handleMouse(MouseEvent2 event) {
		return false;
	}

	/** Whether the window's tables may be moved in with the navigation keys. */
	default boolean isNavigable() {
		// True by default, so a window's tables can be navigated unless it overrides this.
		return true;
	}
}
