/*
 * Checks how an event source delivers events to type listeners and forwarding listeners, and how
 * stopping propagation cuts delivery short.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventSourceTest {

	/**
	 * The anonymous source has no control types and ignores edits, so only the inherited listener
	 * handling is exercised.
	 */
	private final EventSource source = new EventSource() {
		public ControlMode[] getTypes() {
			return new ControlMode[0];
		}

		public void notifyEdit(ControlMode type, PropertyMap weight) {
		}
	};

	@Test
	void listenersHearTheirTypeAndForwardedEvents() {
		List<String> heard = new ArrayList<>();
		source.listenFor(EventType.NAME_MODIFIED, () -> heard.add("name"));
		source.forwardOn(EventType.ANYTHING, e -> heard.add("any " + e.getType()));
		source.fire(EventType.NAME_MODIFIED);
		source.fire(EventType.MATRIX_MODIFIED);
		// For the same event, the NAME_MODIFIED listener runs before the ANYTHING forwarder, while
		// MATRIX_MODIFIED reaches only the forwarder.
		assertEquals(List.of("name", "any NAME_MODIFIED", "any MATRIX_MODIFIED"), heard);
	}

	@Test
	void aListenerThatStopsTheEventKeepsItFromTheLaterOnes() {
		List<String> heard = new ArrayList<>();
		source.addListener(e -> {
			heard.add("first");
			// Stopping propagation here keeps the listener added after this one from hearing the
			// event.
			e.stopPropagation();
		});
		source.addListener(e -> heard.add("second"));
		source.fire(EventType.EDITION_START);
		assertEquals(List.of("first"), heard);
	}
}
