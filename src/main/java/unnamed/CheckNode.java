package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a check tree: an item (a group or an option), whether it is checked, and its child nodes. */
public class CheckNode {

	private final Object item;
	private boolean checked;
	/**
	 * Fixed when the node is made, not worked out from its children.
	 */
	private final boolean leaf;
	private final List<CheckNode> children = new ArrayList<>();

	public CheckNode(Object item, boolean checked, boolean leaf) {
		this.item = item;
		this.checked = checked;
		this.leaf = leaf;
	}

	public Object getItem() {
		return item;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isLeaf() {
		return leaf;
	}

	/**
	 * getChildren and getChildList return the same live list, so children can be added through
	 * either.
	 */
	public List<CheckNode> getChildren() {
		return children;
	}

	public List<CheckNode> getChildList() {
		return children;
	}

	@Override
	public String toString() {
		// A null item shows as empty text, not "null".
		return item == null ? "" : item.toString();
	}
}
