package unnamed;

import java.util.EventListener;

/** Listens to the items of a controller; while suspended it ignores their changes. */
public interface Suspendable extends EventListener {

	/**
	 * While true, the item callbacks are expected to ignore the changes they receive.
	 */
	void setSuspended(boolean suspended);

	boolean isSuspended();

	/**
	 * Each callback gets the change of the item that caused it.
	 */
	void onItemAdded(ItemChange change);

	void onItemRemoved(ItemChange change);

	void onItemUpdated(ItemChange change);

	void onItemRepaint(ItemChange change);

	void onItemCleared(ItemChange change);
}
