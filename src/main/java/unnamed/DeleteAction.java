package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar button of the report view: takes the model out of the session's model trees. */
class DeleteAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	DeleteAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Model model = controller.host.getModel();
		// Without an active model there is nothing to remove.
		if (model == null)
			return;
		// Null trees are skipped; the model is removed from every other tree.
		for (MenuHost tree : Config5.rigBones)
			if (tree != null)
				tree.remove(model);
		// Marks the change before the view drops its active model.
		Config5.markDirty();
		controller.host.setActiveModel(null);
	}
}
