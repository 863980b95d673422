package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Session toolbar button: processes every model of the session again (their caches are cleared and they are rebuilt). */
class ClearAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;

	ClearAction(Session session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Models from every non-null tree are gathered first, in tree order, then processed in one
		// call.
		List<Model> models = new ArrayList<>();
		for (MenuHost tree : Config5.rigBones)
			if (tree != null)
				models.addAll(tree.getModels());
		session.processModels(models, false, false);
	}
}
