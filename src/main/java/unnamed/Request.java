package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A request for a pick in a view: answered by the click events that come for it. */
public class Request {

	/**
	 * Guarded by this object's lock.
	 */
	private final List<InteractionEvent> results = new ArrayList<>();

	/** Takes a click event as an answer. */
	public synchronized void addResult(InteractionEvent event) {
		// Null events are ignored, so getEvent() returns null only before any answer.
		if (event != null)
			results.add(event);
	}

	public synchronized Collection<InteractionEvent> getResults() {
		// Returns a snapshot, so callers can iterate while answers still arrive.
		return new ArrayList<>(results);
	}

	/** The last answer; null before any. */
	public synchronized InteractionEvent getEvent() {
		return results.isEmpty() ? null : results.get(results.size() - 1);
	}
}
