package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the property panel of a kind of source (an item, a document): its groups, children and editor. */
public interface PropertyProvider {

	/** The main group of the source's properties. */
	GroupItem createGroup(Context3 context);

	/** The groups of the source's attributes. */
	List<PropertyNode> createChildren(Context3 context);

	/** The editor group (creator, date, remove, export). */
	PropertyNode createEditor(Context3 context);

	/** All nodes of the panel. */
	PropertyNode[] createItems(Context3 context);

	/** The panel of the source. */
	JComponent createComponent(Context3 context);

	/** The source's properties as text. */
	String describe(Context3 context);
}
