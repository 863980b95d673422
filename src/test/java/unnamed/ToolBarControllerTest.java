/*
 * Finds the snap toggle of a report context by its action listener and clicks it twice on the
 * Swing event thread, checking that the snap mode goes to 2 and back to 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolBarControllerTest {

	/**
	 * Searches the container tree depth first and returns the first button with a listener of the
	 * given class, or null when none matches.
	 */
	private static AbstractButton buttonOf(Container c, Class<?> action) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				for (ActionListener l : ((AbstractButton) child).getActionListeners())
					if (action.isInstance(l))
						return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = buttonOf((Container) child, action);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	void theSnapToggleMakesTheReportViewSnapToLinesAndVertices() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ReportContext report = new ReportContext(null, null, true);
			AbstractButton snap = buttonOf(report, SnapAction.class);
			snap.doClick();
			assertEquals(2, report.getSnap());
			snap.doClick();
			assertEquals(1, report.getSnap());
		});
	}
}
