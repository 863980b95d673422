/*
 * Checks that typing into the filter panel reports the new text, and that reset restores the
 * default text and reports a clear.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FilterPanelTest {

	@Test
	void typingFiltersAndResetClearsTheFilter() throws Exception {
		List<String> events = new ArrayList<>();
		// The panel is built and driven on the event thread; events are collected there and
		// checked after invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			FilterPanel panel = new FilterPanel(null, new String[0]);
			panel.addListener(new FilterListener() {
				public void onFilterChanged(FilterEvent event) {
					events.add("changed " + panel.input.getText());
				}

				public void onFilterCleared(FilterEvent event) {
					events.add("cleared");
				}
			});
			panel.input.setText("pump");
			// setText fires no key event, so the key listeners are called by hand with a released
			// 'p' to set off the filtering.
			for (java.awt.event.KeyListener l : panel.input.getKeyListeners())
				l.keyReleased(new KeyEvent(panel.input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_P, 'p'));
			panel.reset();
			assertEquals(panel.defaultText, panel.input.getText());
		});
		assertEquals(List.of("changed pump", "cleared"), events);
	}
}
