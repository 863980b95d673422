package unnamed;

import java.util.function.Function;

/** Makes menu entries that edit a value: the entry maps a value to its key and a key to the item it stands for. */
public class EditableMenuFactory {

	public static EditableMenuGroup of(Messages text, Messages tooltip, Function<Object, Object> keyOfValue, Function<Object, Object> keyOfItem) {
		// Returned as EditableMenuGroup; setValue and the key methods need the EditableEntry type.
		return new EditableEntry(text, tooltip, keyOfValue, keyOfItem);
	}

	/** An editable entry. */
	public static class EditableEntry extends BasicMenuEntry {
		private final Messages tooltip;
		private final Function<Object, Object> keyOfValue;
		private final Function<Object, Object> keyOfItem;
		private Object value;

		EditableEntry(Messages text, Messages tooltip, Function<Object, Object> keyOfValue, Function<Object, Object> keyOfItem) {
			super(text);
			this.tooltip = tooltip;
			this.keyOfValue = keyOfValue;
			this.keyOfItem = keyOfItem;
			// Entries made here are editable from the start.
			setEditable(true);
		}

		public Messages getTooltip() {
			return tooltip;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		/** The key of the edited value. */
		public Object getKey() {
			// Before setValue, or after the action runs, the key function gets null.
			return keyOfValue.apply(value);
		}

		/** The key of an item, to compare with the edited one. */
		public Object keyOf(Object item) {
			// Uses a separate function from getKey, so items and values may be of different types.
			return keyOfItem.apply(item);
		}

		@Override
		public Runnable getAction() {
			// Running the entry only clears the edited value.
			return () -> value = null;
		}
	}
}
