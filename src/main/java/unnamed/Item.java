package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A node of an imported structure tree (a scene or product structure): a name, properties and attributes,
 * child items, the scene nodes placed at it, its indexed entries, and an optional link to another item
 * (named by the link target, a path of names from the root).
 */
public class Item {

	private String name;
	private Item parent;
	private final List<Item> children = new ArrayList<>();
	/**
	 * Null until set; unlike the other lists it is not created here.
	 */
	private List<SceneNode> nodes;
	private PropertyMap properties = new PropertyMap();
	private Map<String, String> attributes = new LinkedHashMap<>();
	private final List<IndexedEntry> indexed = new ArrayList<>();
	private final List<ConstraintItem> subItems = new ArrayList<>();
	private Object value;
	private String linkTarget;
	private boolean linkRequired;
	private Item linkedItem;
	private boolean loaded;
	private boolean expanded;

	public Item() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Item getParent() {
		return parent;
	}

	public void setParent(Item parent) {
		this.parent = parent;
	}

	/** The path of names from the root (the root's name not included), separated by "/". */
	public String getPath() {
		// The root's path is empty, so paths carry no leading slash: child b of root child a gives
		// "a/b".
		if (parent == null)
			return "";
		String up = parent.getPath();
		// A null name appears as "null" in the path.
		return up.isEmpty() ? String.valueOf(name) : up + "/" + name;
	}

	public List<Item> getChildren() {
		return children;
	}

	/** Adds a child; it gets this item as its parent. */
	public void addChild(Item child) {
		// A null child is ignored.
		if (child == null)
			return;
		child.setParent(this);
		children.add(child);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** An item with children (a branch of the tree). */
	public boolean isBranch() {
		return hasChildren();
	}

	public Item getChild(int index) {
		// An index out of range gives null instead of an exception.
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/** The child of that name; with recursive, also the first item of that name further down. */
	public Item getChild(String childName, boolean recursive) {
		// All direct children are checked before descending, so a direct match wins over any
		// deeper one.
		for (Item child : children)
			if (childName != null && childName.equals(child.getName()))
				return child;
		if (recursive)
			for (Item child : children) {
				Item found = child.getChild(childName, true);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * The item at the address: a path of names below this item ("a/b/c"), or, with search, the first item
	 * below whose path or name is the address.
	 */
	public Item findItem(String address, boolean search) {
		if (address == null)
			return null;
		Item item = this;
		// Empty parts are skipped, so "/a//b/" resolves like "a/b".
		for (String part : address.split("/")) {
			if (part.isEmpty())
				continue;
			item = item.getChild(part, false);
			if (item == null)
				break;
		}
		// An address without names, such as "" or "/", leaves item at this, which does not count
		// as found.
		if (item != null && item != this)
			return item;
		if (!search)
			return null;
		// The search is depth-first and compares each child's full path from the root, not from
		// this item, or its name.
		for (Item child : children) {
			if (address.equals(child.getPath()) || address.equals(child.getName()))
				return child;
			Item found = child.findItem(address, true);
			if (found != null)
				return found;
		}
		return null;
	}

	public List<SceneNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<SceneNode> nodes) {
		this.nodes = nodes;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		// Turns null into an empty map, so getAttribute never meets a null map.
		this.attributes = attributes == null ? new LinkedHashMap<>() : attributes;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** The items (shapes) placed at this node. */
	public List<ConstraintItem> getSubItems() {
		return subItems;
	}

	public void addSubItem(ConstraintItem item) {
		subItems.add(item);
	}

	/** Runs the action on this item and every item below it, parents first. */
	public void visit(Consumer<Item> action) {
		action.accept(this);
		// Loops over a copy, so the action may add or remove this item's children.
		for (Item child : new ArrayList<>(children))
			child.visit(action);
	}

	public List<IndexedEntry> getIndexed() {
		return indexed;
	}

	/** The data the item carries into the tree built from it. */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The address of the item this one links to; none for an item without link. */
	public String getLinkTarget() {
		return linkTarget;
	}

	public void setLinkTarget(String linkTarget) {
		this.linkTarget = linkTarget;
	}

	public boolean isLinkRequired() {
		return linkRequired;
	}

	public Item getLinkedItem() {
		return linkedItem;
	}

	public void setLinkedItem(Item linkedItem) {
		this.linkedItem = linkedItem;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public String toString() {
		// A null name prints as "null".
		return String.valueOf(name);
	}
}
