/*
 * Passes the dock's lock toggle on to the dock: when the action's selection changes, the dock is
 * locked or unlocked to match.
 */
package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The lock toggle of a 3D view's dock. */
class LockListener implements SelectableDockActionListener {

	private final PovDockable dock;

	LockListener(PovDockable dock) {
		this.dock = dock;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// Ignores changes made while the dock's updating flag is set.
		if (!dock.updating && dock.lockAction != null)
			dock.setLocked(dock.lockAction.isSelected());
	}
}
