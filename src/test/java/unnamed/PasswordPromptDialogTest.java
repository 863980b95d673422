/*
 * Opens PasswordPromptDialog on the event thread, types into its passwordField once it opens, then
 * presses the default button or sends a window-closing event, and returns what askPassword gave.
 * OK with ten typed characters is expected to give the first eight; closing is expected to give an
 * empty string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PasswordPromptDialogTest {

	// types into the dialog once it is open, then presses OK (or closes the window)
	private static String ask(String typed, boolean ok) throws Exception {
		// An array lets the lambda hand the result out of the event thread.
		String[] answer = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			PasswordPromptDialog dialog = new PasswordPromptDialog(null);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					dialog.passwordField.setText(typed);
					// Deferred so the press or close happens after windowOpened returns, while
					// askPassword's modal loop is running.
					SwingUtilities.invokeLater(() -> {
						if (ok)
							dialog.getRootPane().getDefaultButton().doClick();
						else
							dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
					});
				}
			});
			answer[0] = dialog.askPassword();
		});
		return answer[0];
	}

	@Test
	void okGivesTheTypedPasswordCutToEightCharacters() throws Exception {
		assertEquals("secret12", ask("secret1234", true));
	}

	@Test
	void closingTheWindowGivesNoPassword() throws Exception {
		assertEquals("", ask("secret", false));
	}
}
