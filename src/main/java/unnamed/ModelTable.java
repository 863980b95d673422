package unnamed;

import java.util.ArrayList;
import java.util.List;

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
		refreshRows(host.getRootNode(), true, false);
	}

	private static ArrayList<PropertyMap> toSections(List<?> list) {
		ArrayList<PropertyMap> sections = new ArrayList<>();
		if (list != null)
			for (Object o : list)
				if (o instanceof PropertyMap)
					sections.add((PropertyMap) o);
		return sections;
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
}
