/*
 * A subtype of OrdersTable that adds no fields or behaviour of its own.
 */
package unnamed;

import java.util.ArrayList;

/** The tree table of the camera sequences of the project. */
public class PositionsTable extends OrdersTable {
	private static final long serialVersionUID = 1L;

	public PositionsTable(Controller8 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		// Passes all ten arguments to OrdersTable in the same order, unchanged.
		super(controller, owner, columns, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
	}
}
