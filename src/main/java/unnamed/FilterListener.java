package unnamed;

import java.util.EventListener;

/** Listens to a filter panel: the filter text changed or was cleared. */
public interface FilterListener extends EventListener {

	void onFilterChanged(FilterEvent event);

	/**
	 * The event's getCondition returns null for a cleared filter.
	 */
	void onFilterCleared(FilterEvent event);
}
