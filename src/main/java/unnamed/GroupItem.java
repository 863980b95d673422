/*
 * Lays out child property nodes under a title, both as a Swing panel and as indented description
 * text. The expanded flag is read only when createComponent runs, so a panel built while collapsed
 * holds no child components; withExpandedState swaps in an outside flag so several groups can
 * follow one state.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A titled group of property nodes, laid out in the given number of columns (0 or 1: one), shown
 * expanded unless its shared expanded state says otherwise.
 */
public class GroupItem extends PropertyNode {

	private final int columns;
	private final ArrayHelper descriptor;
	private final List<PropertyNode> items;
	private AtomicBoolean expanded = new AtomicBoolean(true);

	public GroupItem(Messages title, int columns, ArrayHelper descriptor, PropertyNode... items) {
		super(title);
		this.columns = columns;
		this.descriptor = descriptor;
		// Copies the varargs into a growable list, so getItems callers can change it; null entries
		// are kept and skipped later.
		this.items = new ArrayList<>(Arrays.asList(items));
	}

	public GroupItem(Messages title, int columns, PropertyNode[] items) {
		this(title, columns, null, items);
	}

	public GroupItem(Messages title, PropertyNode[] items) {
		this(title, 0, null, items);
	}

	public GroupItem(Messages title, List<PropertyNode> items) {
		this(title, 0, null, items.toArray(new PropertyNode[0]));
	}

	/** Shares the expanded state (e.g. with the same group of the other panels). */
	public GroupItem withExpandedState(AtomicBoolean state) {
		this.expanded = state;
		return this;
	}

	public boolean isExpanded() {
		return expanded.get();
	}

	public List<PropertyNode> getItems() {
		return items;
	}

	@Override
	public JComponent createComponent() {
		// Zero rows lets GridLayout add rows as needed; a column count of 0 or below becomes 1.
		JPanel panel = new JPanel(new GridLayout(0, Math.max(1, columns)));
		String text = getTitleText();
		// The descriptor's title stands in only when the node's own title text is empty.
		if (descriptor instanceof DescriptorBuilder && ((DescriptorBuilder) descriptor).getTitle() != null && text.isEmpty())
			text = ((DescriptorBuilder) descriptor).getTitle();
		if (!text.isEmpty())
			panel.setBorder(BorderFactory.createTitledBorder(text));
		if (expanded.get())
			for (PropertyNode item : items)
				if (item != null)
					panel.add(item.createComponent());
		return panel;
	}

	@Override
	public void appendDescription(List<String> lines, int level) {
		String text = getTitleText();
		if (!text.isEmpty())
			lines.add(indent(level) + text);
		// An untitled group writes no heading line and does not indent its children.
		for (PropertyNode item : items)
			if (item != null)
				item.appendDescription(lines, text.isEmpty() ? level : level + 1);
	}
}
