package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Session toolbar button: runs the staged analysis of the session's models that come through the filter
 * (the project's root filter the model trees are bound to).
 */
class FilterAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;
	private final Filter filter;

	FilterAction(Session session, String name, Filter filter) {
		super(name);
		this.session = session;
		this.filter = filter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<Model> models = new ArrayList<>();
		// Models are collected from every tree bound to this very filter; trees with another
		// filter, and null entries, are left out.
		for (MenuHost tree : Config5.rigBones)
			if (tree != null && tree.getFilter() == filter)
				models.addAll(tree.getModels());
		session.analyzeModels(models);
	}
}
