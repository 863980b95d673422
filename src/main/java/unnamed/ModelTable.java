package unnamed;

import java.util.List;

import javax.swing.event.TreeSelectionEvent;

/**
 * The tree table of one model category of a session: its rows are the tree of the category's menu host,
 * kept to the items the filter panel lets through; it follows the view settings of the application.
 */
public class ModelTable extends ParseFlags implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final MenuHost host;
	private PropertyMap viewSettings;

	public ModelTable(MenuHost host, OwnerView model, PropertyMap settings, boolean expanded, int rowHeight,
			PropertyMap colors, PropertyMap widths, List<?> sections, PropertyMap treeSettings) {
		super(model, settings, expanded, rowHeight, colors, widths, toSections(sections), treeSettings);
		this.host = host;
		// The first build passes true here, while later refreshes pass the table's current
		// expanded flag.
		refreshRows(host.getRootNode(), true, false);
	}

	public MenuHost getHost() {
		return host;
	}

	/** Follows the view settings of the application: the rows are shown anew. */
	public void bindContext(PropertyMap viewSettings) {
		this.viewSettings = viewSettings;
		refreshRows(host.getRootNode(), expanded, false);
	}

	public PropertyMap getViewSettings() {
		return viewSettings;
	}

	/** Shows the category's models anew (after the host's tree changed), kept to the filter. */
	public void showRows() {
		refreshRows(host.getRootNode(), expanded, false);
	}

	/** A selected model becomes the active model of the session's report view. */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		super.valueChanged(e);
		// The tree's own selection handling has already run. With no selection, no transferable,
		// or a node that is not a ContextMenuProvider, the report is left as is.
		NodeTransferable t = selectedNode == null ? null : selectedNode.getTransferable();
		Session session = host.getOwner();
		if (t == null || !(t.getNode() instanceof ContextMenuProvider) || session == null || session.report == null)
			return;
		session.report.setActiveModel(((ContextMenuProvider) t.getNode()).getItem());
		// This runs only after the active model is set, so the refresh sees the new model.
		session.refreshSelection();
	}
}
