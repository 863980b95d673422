/*
 * Keeps an ordered list of child entries and turns it into a Swing JMenu with the group's text,
 * icon, enabled state and tooltip, each child rendered through its own asComponent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

/** A sub menu: a titled group of menu entries. */
public class MenuGroup extends BasicMenuEntry {

	private final List<UiElement> entries = new ArrayList<>();
	private String tooltip;

	public MenuGroup(Messages title) {
		super(title);
	}

	public MenuGroup(Messages title, String tooltip) {
		super(title);
		this.tooltip = tooltip;
	}

	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Returns the live list, so changes made through it show in the next menu built.
	 */
	public List<UiElement> getEntries() {
		return entries;
	}

	/**
	 * Replaces the entries; null leaves the group empty rather than failing.
	 */
	public void setEntries(List<UiElement> entries) {
		this.entries.clear();
		if (entries != null)
			this.entries.addAll(entries);
	}

	public void add(UiElement entry) {
		entries.add(entry);
	}

	public void addAll(Collection<? extends UiElement> more) {
		entries.addAll(more);
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public boolean isGroup() {
		return true;
	}

	/** A group runs nothing itself; its entries do. */
	@Override
	public Runnable getAction() {
		return () -> {
		};
	}

	@Override
	public JComponent asComponent() {
		JMenu menu = new JMenu(getText());
		menu.setIcon(getIcon());
		menu.setEnabled(isActive());
		menu.setToolTipText(tooltip);
		// Children are built anew at each call, in list order.
		for (UiElement entry : entries)
			menu.add(entry.asComponent());
		return menu;
	}
}
