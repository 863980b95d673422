package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The hide toggle of a 3D view's dock: selected hides the view. */
class ShownListener implements SelectableDockActionListener {

	private final PovDockable dock;

	ShownListener(PovDockable dock) {
		this.dock = dock;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While the dock is updating itself the change is ignored, which stops a loop. Selected
		// means hidden, hence the negation.
		if (!dock.updating && dock.shownAction != null)
			dock.setShown(!dock.shownAction.isSelected());
	}
}
