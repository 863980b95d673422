package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Shows the typed password in clear text while the mouse button is held on the button
class PasswordRevealListener extends MouseAdapter {
	private final PasswordPromptDialog dialog;
	private char echoChar;

	PasswordRevealListener(PasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		// Echo char 0 makes the field show its text.
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Restores only a stored nonzero char, so a release without a press keeps the field as it
		// is.
		if (echoChar != 0) {
			dialog.passwordField.setEchoChar(echoChar);
		}
	}
}
