package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A node of a property panel: a titled value of a source (an item, a settings page), or a group of nodes. */
public abstract class PropertyNode {

	protected final Messages title;

	protected PropertyNode(Messages title) {
		this.title = title;
	}

	public Messages getTitle() {
		return title;
	}

	/** The text of the title; empty for an untitled node. */
	public String getTitleText() {
		String text = title == null ? null : title.toString();
		// Handles both a null title and a title whose toString is null.
		return text == null ? "" : text;
	}

	/** The component that shows (and edits) the node. */
	public abstract JComponent createComponent();

	/** Adds the node's lines (its title and value) to a text description, indented by the level. */
	public abstract void appendDescription(List<String> lines, int level);

	protected static String indent(int level) {
		// Two spaces per level, so level 2 gives four. Negative levels count as 0.
		return "  ".repeat(Math.max(0, level));
	}
}
