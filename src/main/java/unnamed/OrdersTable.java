package unnamed;

import java.util.ArrayList;

/**
 * A tree table of the hub that shows the items of its controller (here the events of the project) and
 * shows them anew when the controller's items change. The other item tables of the hub are of this kind.
 */
public class OrdersTable extends ParseFlags implements ModelListener, FilterListener {
	private static final long serialVersionUID = 1L;

	protected final Controller4 controller;
	private boolean suppressed;

	public OrdersTable(Controller4 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		super(owner, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
		this.controller = controller;
		// The rows are built at once from the controller's current selection.
		refreshRows(controller.getSelection(), true, false);
	}

	public Controller4 getController() {
		return controller;
	}

	/** The column that shows the progress of the rows' tasks: none in these tables. */
	public int getMatchIndex() {
		// -1: no column holds progress.
		return -1;
	}

	@Override
	public boolean isSuppressed() {
		return suppressed;
	}

	@Override
	public void setSuppressed(boolean suppressed) {
		// The flag is only stored here and starts false.
		this.suppressed = suppressed;
	}

	@Override
	public void onUpdate(Properties2 change) {
		// Updates and refreshes are handled alike: the rows are rebuilt from the controller's
		// selection.
		refreshRows(controller.getSelection(), true, true);
	}

	@Override
	public void onRefresh(Properties2 change) {
		refreshRows(controller.getSelection(), true, true);
	}

	@Override
	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		// The base table's handling runs before the controller hears of the change.
		super.valueChanged(e);
		controller.notifyChanged();
	}
}
