package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A small busy indicator with a message: while indeterminate, stripes run across it (state 3), or its
 * text pulses between the two colours of its palette (state 4); a {@link ColorAnimator} drives it.
 */
public class ProgressPanel extends JComponent {
	private static final long serialVersionUID = 1L;

	/** The two colours the text pulses between. */
	public static class Palette {
		private final Color color1;
		private final Color color2;

		public Palette(Color color1, Color color2) {
			this.color1 = color1;
			this.color2 = color2;
		}

		public Color getColor1() {
			return color1;
		}

		public Color getColor2() {
			return color2;
		}
	}

	/**
	 * Volatile, since other threads read these while they are set here.
	 */
	volatile boolean running;
	volatile int state;
	volatile int offset;
	Palette palette;
	long delay = 50;
	private String message = "";

	public ProgressPanel() {
		setPreferredSize(new java.awt.Dimension(160, 18));
	}

	private int value;

	/** The progress in percent, drawn as a filled part while not indeterminate. */
	public void setValue(int percent) {
		// Held within 0..100, so 150 draws as full.
		this.value = Math.max(0, Math.min(100, percent));
		repaint();
	}

	public int getValue() {
		return value;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
		repaint();
	}

	/** Running stripes (with a palette, a pulsing text) while indeterminate; off otherwise. */
	public synchronized void setIndeterminate(boolean indeterminate) {
		// A second call while running starts no second animator.
		if (indeterminate && !running) {
			running = true;
			// The pulsing text (4) needs a palette; without one the stripes (3) run.
			state = palette != null ? 4 : 3;
			ColorAnimator animator = new ColorAnimator(this);
			animator.setDaemon(true);
			animator.start();
		} else if (!indeterminate) {
			running = false;
			state = 0;
			offset = 0;
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Drawing happens on a copy, so the hints do not reach the caller's graphics; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight();
		// The filled part is drawn only while not running. For example, 40 percent of 160 pixels
		// fills 64.
		if (!running && value > 0) {
			g2.setColor(getForeground());
			g2.fillRect(0, 0, w * value / 100, h);
		}
		if (state == 3) {
			g2.setColor(getForeground());
			// Stripes start 2h apart and one height left of the edge, so the shift by offset
			// leaves no gap at the left.
			for (int x = -h + offset % (2 * h); x < w; x += 2 * h)
				g2.fillPolygon(new int[] { x, x + h, x + 2 * h, x + h }, new int[] { h, 0, 0, h }, 4);
		}
		if (!message.isEmpty()) {
			FontMetrics fm = g2.getFontMetrics();
			g2.setColor(getForeground());
			// The baseline is placed so that the text's ascent and descent sit evenly about the
			// middle.
			g2.drawString(message, (w - fm.stringWidth(message)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
		}
		g2.dispose();
	}
}
