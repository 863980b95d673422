package unnamed;

/** A dock told when it is shown and when it is closed. */
public interface DockableLifecycle {

	/**
	 * Called when the dock becomes visible; onClose when it is hidden.
	 */
	void onShow();

	void onClose();
}
