/*
 * TreeModelListener whose every callback only writes a debug log line with the event's tree path
 * and never changes the model.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listens to the tree table models and logs their changes.
 */
public class TreeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		// For the changed, inserted and removed callbacks, Swing gives the path to the parent of
		// the affected nodes, not the nodes themselves.
		Log.logger.debug("tree nodes changed: " + e.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Log.logger.debug("tree nodes inserted: " + e.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Log.logger.debug("tree nodes removed: " + e.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		Log.logger.debug("tree structure changed: " + e.getTreePath());
	}
}
