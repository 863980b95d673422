/*
 * Opens OptionsDialog on the event thread and drives it from a window listener once it has opened.
 * The listener may pick the second radio button, then presses the default button for OK or the
 * last button for cancel. showDialog returns only after the dialog closes, so its result and
 * isRadioSelected are stored in an array for the assertions. OK after the second radio is expected
 * to give 0 with isRadioSelected false; cancel is expected to give 2.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

	/**
	 * Unlike a first-match search, this keeps descending into a match, since Swing buttons are
	 * themselves containers. It fills the list depth-first in component order and returns it.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	// opens the export options, picks the second radio button when asked, then presses OK or cancel
	private static Object[] choose(boolean second, boolean ok) throws Exception {
		Object[] answer = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			OptionsDialog dialog = new OptionsDialog(null);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					if (second)
						find(dialog.getContentPane(), JRadioButton.class, new ArrayList<>()).get(1).doClick();
					List<JButton> buttons = find(dialog.getContentPane(), JButton.class, new ArrayList<>());
					// Cancel is taken to be the last JButton in component order.
					AbstractButton press = ok ? dialog.getRootPane().getDefaultButton() : buttons.get(buttons.size() - 1);
					// Deferred so the click runs after windowOpened returns, inside the dialog's
					// running event loop.
					SwingUtilities.invokeLater(press::doClick);
				}
			});
			// showDialog blocks here on the event thread while the modal dialog pumps events, so
			// the listener still runs.
			answer[0] = dialog.showDialog(null);
			answer[1] = dialog.isRadioSelected();
		});
		return answer;
	}

	@Test
	void okGivesTheChosenExportKind() throws Exception {
		Object[] answer = choose(true, true);
		assertEquals(0, answer[0]);
		assertFalse((Boolean) answer[1]);
	}

	@Test
	void cancelGivesNoExport() throws Exception {
		assertEquals(2, choose(false, false)[0]);
	}
}
