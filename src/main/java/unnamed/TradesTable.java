/*
 * Subclass of OrdersTable that adds no behaviour of its own.
 */
package unnamed;

import java.util.ArrayList;

/** The tree table of the layers (tracks) of the project. */
public class TradesTable extends OrdersTable {
	private static final long serialVersionUID = 1L;

	public TradesTable(Controller7 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		// Every argument, including the settings, colors, widths, sections and tree settings, goes
		// unchanged to the parent constructor.
		super(controller, owner, columns, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
	}
}
