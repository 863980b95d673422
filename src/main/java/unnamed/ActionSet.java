package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A log of what a run did: entries of a name and a text, in order. put() replaces the entry of that
 *  name, add() and log() append; describe() and getSummary() give it as text. */
public class ActionSet {

	private final List<Map.Entry<String, String>> entries = new ArrayList<>();
	private boolean closed;

	/**
	 * After close, entries are dropped without notice.
	 */
	public synchronized void add(String name, String text) {
		if (!closed)
			entries.add(new AbstractMap.SimpleImmutableEntry<>(name, text));
	}

	public synchronized void put(String name, String text) {
		// Null names match each other. After close, put still removes the entry of that name but
		// adds nothing.
		entries.removeIf(e -> e.getKey() == null ? name == null : e.getKey().equals(name));
		add(name, text);
	}

	/** Appends a line under a category; with echo, the line goes to the log too. */
	public void log(String category, String text, boolean echo) {
		add(category, text);
		// The echo happens even after close, when add keeps nothing.
		if (echo)
			Log.logger.debug(text);
	}

	public synchronized void clear() {
		entries.clear();
	}

	/** Ends the log: later entries are not kept. */
	public synchronized void close() {
		closed = true;
	}

	public synchronized boolean isEmpty() {
		return entries.isEmpty();
	}

	public synchronized List<Map.Entry<String, String>> getEntries() {
		// A copy, so callers can iterate it without holding the lock.
		return new ArrayList<>(entries);
	}

	/** The entries as lines "name: text". */
	public synchronized List<String> getItems() {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<String, String> e : entries)
			lines.add(e.getKey() == null ? String.valueOf(e.getValue()) : e.getKey() + ": " + e.getValue());
		return lines;
	}

	public String describe() {
		return String.join(System.lineSeparator(), getItems());
	}

	/** The number of entries and the last one. */
	public synchronized String getSummary() {
		// For example, three entries ending with name "copy" and text "done" give "3 (copy:
		// done)".
		if (entries.isEmpty())
			return "0";
		Map.Entry<String, String> last = entries.get(entries.size() - 1);
		return entries.size() + " (" + (last.getKey() == null ? "" : last.getKey() + ": ") + last.getValue() + ")";
	}
}
