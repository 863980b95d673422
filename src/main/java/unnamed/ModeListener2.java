/*
 * Passes the dock's colour/grey toggle state on to the PovDockable: each selection change calls
 * setModeSelected with the action's selected state, unless the dock's updating flag is set or it
 * has no mode action.
 */
package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.gui.dock.action.SelectableDockAction;

/** The colour/grey toggle of a 3D view's dock. */
class ModeListener2 implements SelectableDockActionListener {

	private final PovDockable dock;

	ModeListener2(PovDockable dock) {
		this.dock = dock;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!dock.updating && dock.modeAction != null)
			dock.setModeSelected(dock.modeAction.isSelected());
	}
}
