package unnamed;

import java.util.ArrayList;

/** The tree table of the rows of the current model or animation. */
public class ChartTable extends OrdersTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to OrdersTable. Every argument passes straight to its constructor, in the same
	 * order.
	 */
	public ChartTable(Controller10 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		super(controller, owner, columns, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
	}
}
