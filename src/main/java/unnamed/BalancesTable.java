/*
 * Subclasses OrdersTable and adds no fields or behaviour: its one constructor passes every
 * argument unchanged and in order to OrdersTable's constructor, so all table behaviour comes from
 * there.
 */
package unnamed;

import java.util.ArrayList;

/** The tree table of the files imported into the project. */
public class BalancesTable extends OrdersTable {
	private static final long serialVersionUID = 1L;

	public BalancesTable(Controller9 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		super(controller, owner, columns, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
	}
}
