package unnamed;

import java.io.IOException;
import java.util.Observer;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * A source of named values (an item's properties, a document's settings): its keys, the value and
 * edit mode of each key, observers per key, and the settings shown for it. A document source also
 * names its image, its buffers and its output names, and can be saved.
 */
public interface Context3 {

	/** A source without values. */
	Context3 EMPTY = new Empty();

	/** A source without values: no keys, no settings, no observers; its title is empty. */
	class Empty implements Context3 {
		@Override
		public void addObserver(Entry key, Observer observer) {
		}

		@Override
		public void removeObserver(Entry key, Observer observer) {
		}

		@Override
		public String getTitle() {
			// The title is empty, so getName gives an empty name too.
			return "";
		}

		@Override
		public Object[] getSettings() {
			// A new empty array on every call.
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
			// Every write is refused: false for any key and value.
			return false;
		}

		@Override
		public EditMode getState(Entry key, Object value) {
			// Every key is HIDDEN, whatever the value.
			return EditMode.HIDDEN;
		}
	}

	void addObserver(Entry key, Observer observer);

	void removeObserver(Entry key, Observer observer);

	String getTitle();

	/** The property items shown for the source. */
	Object[] getSettings();

	Stream<Entry> getKeys();

	/** The value of the key; none unless the source has one. */
	default Object getValue(Entry key) {
		return null;
	}

	boolean setValue(Entry key, Object value, boolean refresh);

	EditMode getState(Entry key, Object value);

	/**
	 * get, getProperty and getAttribute all go to getValue, so one override serves all of them.
	 */
	default Object get(Entry key) {
		return getValue(key);
	}

	default String getString(Entry key) {
		Object value = getValue(key);
		// A missing value stays null instead of becoming the text "null".
		return value == null ? null : value.toString();
	}

	default String getName() {
		return getTitle();
	}

	/** The id of the source; 0 for a source without one. */
	default long getIdentifier() {
		return 0;
	}

	/** The value of a property key of the source. */
	default Object getProperty(Entry key) {
		return getValue(key);
	}

	/** The value of an attribute key of the source. */
	default Object getAttribute(Entry key) {
		return getValue(key);
	}

	/** Stores the values; a source without storage has nothing to store. */
	default void save() throws IOException {
	}

	/** Ends the work on the source. */
	default void complete() {
	}

	/** The image of a document source; none for other sources. */
	default <T> T getImageItem() {
		// T is not checked here; a wrong T fails with ClassCastException at the caller's
		// assignment.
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
		// lookup asks getBuffer with no option and get(BufferKind) goes through lookup, so
		// overriding getBuffer serves all three.
		return getBuffer(role, null);
	}

	/** A buffer of the source by its role (a {@link Lookup2}). */
	default <T> T get(BufferKind role) {
		return lookup(role);
	}

	/** The database of the source's records; none for sources without one. */
	default <T> T getDatabase() {
		return null;
	}

	/** The orientation of a located source; none for other sources. */
	default Object getOrientation(boolean global) {
		return null;
	}

	/**
	 * A setting of an object shown in a settings form: its kind of value (e.g. a path or a log text), its name,
	 * how it is read from and written to the object, and its edit mode for the object.
	 */
	static <T, V> Setting<T, V> create(Object kind, String name, Function<T, V> getter, BiConsumer<T, V> setter,
			Function<T, EditMode> mode) {
		// The functions are kept, not called: each read, write and mode query asks the object at
		// the time of the call.
		return new Setting<>(kind, name, getter, setter, mode);
	}

	/** A setting made by {@link #create}. */
	final class Setting<T, V> implements Entry {
		private final Object kind;
		private final String name;
		private final Function<T, V> getter;
		private final BiConsumer<T, V> setter;
		private final Function<T, EditMode> mode;

		Setting(Object kind, String name, Function<T, V> getter, BiConsumer<T, V> setter, Function<T, EditMode> mode) {
			this.kind = kind;
			this.name = name;
			this.getter = getter;
			this.setter = setter;
			this.mode = mode;
		}

		public Object getKind() {
			return kind;
		}

		public String getName() {
			return name;
		}

		public V get(T owner) {
			return getter.apply(owner);
		}

		public void set(T owner, V value) {
			setter.accept(owner, value);
		}

		public EditMode getMode(T owner) {
			return mode.apply(owner);
		}

		@Override
		public String toString() {
			// String.valueOf keeps a null name printable.
			return String.valueOf(name);
		}
	}
}
