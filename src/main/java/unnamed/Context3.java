package unnamed;

import java.io.IOException;
import java.util.Observer;
import java.util.stream.Stream;

/**
 * A source of named values (an item's properties, a document's settings): its keys, the value and
 * edit mode of each key, observers per key, and the settings shown for it. A document source also
 * names its image, its buffers and its output names, and can be saved.
 */
public interface Context3 {

	/** A source without values. */
	Context3 EMPTY = new Context3() {
		@Override
		public void addObserver(Entry key, Observer observer) {
		}

		@Override
		public void removeObserver(Entry key, Observer observer) {
		}

		@Override
		public String getTitle() {
			return "";
		}

		@Override
		public Object[] getSettings() {
			return new Object[0];
		}

		@Override
		public Stream<Entry> getKeys() {
			return Stream.empty();
		}

		@Override
		public Object getValue(Entry key) {
			return null;
		}

		@Override
		public boolean setValue(Entry key, Object value, boolean refresh) {
			return false;
		}

		@Override
		public EditMode getState(Entry key, Object value) {
			return EditMode.HIDDEN;
		}
	};

	void addObserver(Entry key, Observer observer);

	void removeObserver(Entry key, Observer observer);

	String getTitle();

	/** The property items shown for the source. */
	Object[] getSettings();

	Stream<Entry> getKeys();

	Object getValue(Entry key);

	boolean setValue(Entry key, Object value, boolean refresh);

	EditMode getState(Entry key, Object value);

	default Object get(Entry key) {
		return getValue(key);
	}

	default String getString(Entry key) {
		Object value = getValue(key);
		return value == null ? null : value.toString();
	}

	default String getName() {
		return getTitle();
	}

	default String getIdentifier() {
		return getTitle();
	}

	/** Stores the values; a source without storage has nothing to store. */
	default void save() throws IOException {
	}

	/** Ends the work on the source. */
	default void complete() {
	}

	/** The image of a document source; none for other sources. */
	default <T> T getImageItem() {
		return null;
	}

	/** The output names of a document source; none for other sources. */
	default NameSpec getNameSpec() {
		return null;
	}

	/** A buffer (source or target side) of a document source; none for other sources. */
	default <T> T getBuffer(Object side, Object option) {
		return null;
	}

	/** A buffer of the source by its role. */
	default <T> T lookup(Object role) {
		return getBuffer(role, null);
	}

	/** The database of the source's records; none for sources without one. */
	default <T> T getDatabase() {
		return null;
	}

	/** The orientation of a located source; none for other sources. */
	default Object getOrientation(boolean global) {
		return null;
	}
}
