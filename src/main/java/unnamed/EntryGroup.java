package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The menu entries an item and its parents add for it; disabled, the entries are only listed. */
public class EntryGroup {

	private final List<UiElement> entries = new ArrayList<>();
	private boolean enabled = true;

	public List<UiElement> getEntries() {
		return entries;
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public void add(UiElement entry) {
		// Entries added while disabled are set inactive. Enabling the group later does not make
		// them active again.
		if (!enabled)
			entry.setActive(false);
		entries.add(entry);
	}

	public void addAll(Collection<? extends UiElement> more) {
		for (UiElement entry : more)
			add(entry);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
