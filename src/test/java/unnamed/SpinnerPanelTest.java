/*
 * Sets SpinnerPanel's spinners, presses its button, and checks the static ResourceKeys fields it
 * stores; those fields stay set after the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SpinnerPanelTest {

	@Test
	void buttonStoresTheMeshParameters() {
		SpinnerPanel panel = new SpinnerPanel();
		java.util.List<JSpinner> spinners = new java.util.ArrayList<>();
		JButton store = null;
		// Spinners are collected in component order; spinner 1 is left as it is.
		for (Component c : panel.getComponents()) {
			if (c instanceof JSpinner)
				spinners.add((JSpinner) c);
			if (c instanceof JButton)
				store = (JButton) c;
		}
		spinners.get(0).setValue(7);
		spinners.get(2).setValue(0.5);
		spinners.get(3).setValue(20);
		spinners.get(4).setValue(2.0);
		store.doClick();
		assertEquals(7, ResourceKeys.depth);
		assertEquals(0.5f, ResourceKeys.wallOffset);
		assertEquals(20, ResourceKeys.checkInterval);
		// The entered 2.0 is stored as 0.002, a thousandth of it.
		assertEquals(0.002f, ResourceKeys.forceFactor, 1e-6);
	}
}
