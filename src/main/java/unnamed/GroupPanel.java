package unnamed;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.ComponentTag;

/** A row of the bindings page: the modifier keys that start one motion mode, one check box each. */
public class GroupPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<ComponentTag> tags;

	public GroupPanel(List<ComponentTag> tags, String key, Runnable onChanged) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.tags = tags;
		add(new JLabel(key));
		for (ComponentTag tag : tags) {
			JCheckBox box = new JCheckBox(tag.getName(), tag.isEnabled());
			// The check box writes straight into the tag, so the tags hold the row's state.
			// onChanged lets the page recheck its rows.
			box.addActionListener(e -> {
				tag.setEnabled(box.isSelected());
				if (onChanged != null)
					onChanged.run();
			});
			add(box);
		}
	}

	/** How many of this row's keys another row of the same page uses too (a key can start one mode only). */
	public int matchPairs() {
		// Each enabled key counts once for every other row that uses it. One key shared with two
		// rows gives 2. A row without a parent counts 0.
		int count = 0;
		if (getParent() == null)
			return count;
		for (ComponentTag tag : tags) {
			if (!tag.isEnabled())
				continue;
			for (Component sibling : getParent().getComponents()) {
				// Only GroupPanel siblings count; labels and other components of the page are
				// skipped.
				if (sibling != this && sibling instanceof GroupPanel && ((GroupPanel) sibling).uses(tag.getModifier()))
					count++;
			}
		}
		return count;
	}

	private boolean uses(int modifier) {
		for (ComponentTag tag : tags)
			if (tag.isEnabled() && tag.getModifier() == modifier)
				return true;
		return false;
	}

	/** Whether the row has keys to offer. */
	public boolean isComplete() {
		return !tags.isEmpty();
	}

	/** Whether the row's keys clash with no other row's. */
	public boolean isChecked() {
		return matchPairs() == 0;
	}
}
