/*
 * Checks that after clearDetail, a newly added detail makes the last component of the built panel
 * a visible JButton again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ProgressPanel2Test {

	@Test
	void aDetailAddedAfterClearingShowsTheDetailButtonAgain() {
		ProgressPanel2 notice = new ProgressPanel2(new JsBridge());
		notice.addDetail("first", "1");
		notice.clearDetail();
		notice.addDetail("second", "2");
		JPanel panel = notice.buildPanel(DisplayMode.DEFAULT);
		// The detail button is taken as the panel's last child.
		Component detailButton = panel.getComponent(panel.getComponentCount() - 1);
		assertTrue(detailButton instanceof JButton && detailButton.isVisible());
	}
}
