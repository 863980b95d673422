package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the events of a run (an event number and the part it concerns), in order, and logs them. */
public class EventLog {

	private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

	public static void record(int event, Class<?> source) {
		// A null source leaves the part empty: event 3 gives "3 ".
		String entry = event + " " + (source == null ? "" : source.getSimpleName());
		events.add(entry);
		Log.logger.debug(entry);
	}

	public static List<String> getEvents() {
		// Copied under the list's lock, so callers get a snapshot that later records do not
		// change.
		return new ArrayList<>(events);
	}
}
