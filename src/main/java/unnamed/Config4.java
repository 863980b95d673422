package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A settings node: named values that can be read, set and saved. The static part holds the process-wide
 *  extra configuration (none unless one is installed), its flags and the marks the code leaves on it. */
public class Config4 {

	/**
	 * current() through getState() all return this same object.
	 */
	private static Config4 current;
	private static Object[] flags;
	private static int[] marks;

	/**
	 * Values keep the order in which their keys were first set.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();
	private boolean readOnly;
	private boolean detailed;
	private boolean modified;

	// ----- the process-wide configuration -----

	public static Config4 current() {
		return current;
	}

	public static Config4 getCurrent() {
		return current;
	}

	public static Config4 getInstance() {
		return current;
	}

	public static Config4 getDefault() {
		return current;
	}

	public static Config4 getCache() {
		return current;
	}

	public static Config4 getBuffer() {
		return current;
	}

	public static Config4 getState() {
		return current;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] getFlags() {
		// Unchecked cast: asking for an element type other than that of the stored array throws
		// ClassCastException at the call site.
		return (T[]) flags;
	}

	public static void setFlags(Object[] newFlags) {
		flags = newFlags;
	}

	/**
	 * This int[] overload, like apply through setDefaults, replaces the marks, not the flags.
	 */
	public static void setFlags(int[] m) {
		marks = m;
	}

	public static void apply(int[] m) {
		marks = m;
	}

	public static void update(int[] m) {
		marks = m;
	}

	public static void reset(int[] m) {
		marks = m;
	}

	public static void configure(int[] m) {
		marks = m;
	}

	public static void setValues(int[] m) {
		marks = m;
	}

	public static void initialize(int[] m) {
		marks = m;
	}

	public static void init(int[] m) {
		marks = m;
	}

	public static void validate(int[] m) {
		marks = m;
	}

	public static void verify(int[] m) {
		marks = m;
	}

	public static void check(int[] m) {
		marks = m;
	}

	public static void fill(int[] m) {
		marks = m;
	}

	public static void mark(int[] m) {
		marks = m;
	}

	public static void reserve(int[] m) {
		marks = m;
	}

	public static void store(int[] m) {
		marks = m;
	}

	public static void setState(int[] m) {
		marks = m;
	}

	public static void setDefaults(int[] m) {
		marks = m;
	}

	// ----- a settings node -----

	public Object get(String key) {
		return values.get(key);
	}

	/** Sets a value; with save, the node is marked to be written. */
	public void set(String key, Object value, boolean save) {
		// A read-only node ignores a set without any notice and does not become modified.
		if (readOnly)
			return;
		values.put(key, value);
		// Without save the value still changes, but the node is not marked.
		if (save)
			modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Whether the details of this configuration are tracked. */
	public boolean isDetailed() {
		return detailed;
	}
}
