/*
 * Repeats a held button's click: a press on a button records it and starts a Swing timer, and the
 * release stops the timer and forgets the button.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Timer;

/** Holding a button of the navigation panel repeats its action until it is let go. */
class RepeatMouseListener extends MouseAdapter {

	private final ToolPanel panel;
	private final Timer timer;
	private AbstractButton button;

	RepeatMouseListener(ToolPanel panel) {
		this.panel = panel;
		// Clicks again first 400 ms after the press, then every 100 ms; skipped while the panel is
		// not showing.
		this.timer = new Timer(100, e -> {
			if (button != null && panel.isShowing())
				button.doClick(0);
		});
		timer.setInitialDelay(400);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			button = (AbstractButton) e.getSource();
			timer.start();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		timer.stop();
		button = null;
	}
}
