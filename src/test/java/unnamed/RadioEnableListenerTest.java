/*
 * Clicks HistoryPanel's on and off radio buttons and checks that the mode selector and start
 * button are both enabled after on and both disabled after off.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RadioEnableListenerTest {

	@Test
	void theRadiosEnableAndDisableTheModeSelectorAndStartButton() {
		HistoryPanel panel = new HistoryPanel(new Object[] { "a", "b" }, null);

		panel.modeOnButton.doClick();
		assertTrue(panel.modeSelector.isEnabled());
		assertTrue(panel.startButton.isEnabled());

		panel.modeOffButton.doClick();
		assertFalse(panel.modeSelector.isEnabled());
		assertFalse(panel.startButton.isEnabled());
	}
}
