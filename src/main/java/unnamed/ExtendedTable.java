package unnamed;

import java.util.ArrayList;

/** The tree table of the scene nodes of the project's session. */
public class ExtendedTable extends OrdersTable {
	private static final long serialVersionUID = 1L;

	public ExtendedTable(Session3 controller, OwnerView owner, String[] columns, PropertyMap settings, boolean expanded,
			int rowHeight, PropertyMap colors, PropertyMap widths, ArrayList<PropertyMap> sections,
			PropertyMap treeSettings) {
		// Adds nothing to OrdersTable; all arguments are passed on unchanged.
		super(controller, owner, columns, settings, expanded, rowHeight, colors, widths, sections, treeSettings);
	}
}
