/*
 * Declares callbacks for changes to the model and to its items, each taking a Properties2 that
 * describes the change. Every method is a default with an empty body, so an implementation
 * overrides only the ones it cares about. Suppression is a pair of hooks that an implementation
 * must back with its own state.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listens to the model of the hub: its data, time, selection, filter and layout, and the changes of its
 * items. Every call does nothing unless the listener takes it; a suppressed listener ignores changes.
 */
public interface ModelListener extends EventListener {

	/**
	 * Defaults to false. Because the default setSuppressed stores nothing, a listener that does
	 * not override both methods always reports false.
	 */
	default boolean isSuppressed() {
		return false;
	}

	/**
	 * Empty by default, so calling it on a listener that keeps no flag leaves isSuppressed
	 * unchanged.
	 */
	default void setSuppressed(boolean suppressed) {
	}

	/**
	 * Each callback receives the change as a Properties2 and returns void, so a listener cannot
	 * report back to the caller through a return value.
	 */
	default void onSettingsChanged(Properties2 change) {
	}

	default void onDataRefresh(Properties2 change) {
	}

	default void onSelectionChanged(Properties2 change) {
	}

	default void onFilterChanged(Properties2 change) {
	}

	default void onLayoutChanged(Properties2 change) {
	}

	default void onTabChanged(Properties2 change) {
	}

	default void onStateChanged(Properties2 change) {
	}

	default void onTimeChanged(Properties2 change) {
	}

	default void onTimeReset(Properties2 change) {
	}

	default void onPositionChanged(Properties2 change) {
	}

	default void onOrderChanged(Properties2 change) {
	}

	default void onTradeChanged(Properties2 change) {
	}

	default void onBalanceChanged(Properties2 change) {
	}

	default void onPriceChanged(Properties2 change) {
	}

	default void onQuoteChanged(Properties2 change) {
	}

	default void onChartChanged(Properties2 change) {
	}

	default void onExtendedChanged(Properties2 change) {
	}

	default void onAccountChanged(Properties2 change) {
	}

	// changes of the items

	default void onLoad(Properties2 change) {
	}

	/**
	 * The item callbacks from here on have the same empty default as the model callbacks above.
	 */
	default void onCreate(Properties2 change) {
	}

	default void onAttach(Properties2 change) {
	}

	default void onUpdate(Properties2 change) {
	}

	default void onEdit(Properties2 change) {
	}

	default void onRename(Properties2 change) {
	}

	default void onCopy(Properties2 change) {
	}

	default void onDelete(Properties2 change) {
	}

	default void onRemove(Properties2 change) {
	}

	default void onInsert(Properties2 change) {
	}

	default void onMove(Properties2 change) {
	}

	default void onReorder(Properties2 change) {
	}

	default void onRefresh(Properties2 change) {
	}

	default void onSelect(Properties2 change) {
	}

	default void onFocus(Properties2 change) {
	}

	default void onBlur(Properties2 change) {
	}

	default void onSort(Properties2 change) {
	}

	default void onFilter(Properties2 change) {
	}

	default void onGroup(Properties2 change) {
	}

	default void onResize(Properties2 change) {
	}

	/**
	 * Like every other callback here, leaving it unimplemented means the change is ignored.
	 */
	default void onHide(Properties2 change) {
	}
}
