/*
 * Draws an editable text box on a screenshot: colours and font size start from the dialog's
 * current settings, handleKey edits the text, and draw wraps the text at the set width and paints
 * a padded box at the element's point. Lines are measured with the font used for drawing, so
 * wrapping and box size follow the font size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** A text drawn on a screenshot in a box at its point; typed keys write it. */
public class TextShape extends PointElement {

	private final ScreenshotDialog owner;
	private final StringBuilder text = new StringBuilder();
	private Color foreground;
	private Color background;
	private int fontSize;
	private int width;

	public TextShape(ScreenshotDialog owner) {
		super(1);
		this.owner = owner;
		this.foreground = owner.getStrokeColor();
		this.background = owner.getFillColor();
		this.fontSize = owner.getFontSize();
	}

	@Override
	public Tool2 getTool() {
		return Tool2.TEXTS;
	}

	/** Places the text at the point in those colours. */
	public void setContent(String content, Point2D position, Color fg, Color bg) {
		text.setLength(0);
		if (content != null)
			text.append(content);
		// The element keeps a single point, the top-left corner of the box.
		points.clear();
		points.add(position);
		foreground = fg;
		background = bg;
	}

	/** The width the lines are wrapped at (pixels); 0 for no wrapping. */
	public void setWidth(int width) {
		this.width = width;
	}

	public String getText() {
		return text.toString();
	}

	/** Types a key into the text: characters are added, backspace takes the last one away. */
	public boolean handleKey(KeyEvent event) {
		int code = event.getKeyCode();
		if (code == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0)
				text.setLength(text.length() - 1);
			return true;
		}
		if (code == KeyEvent.VK_ENTER) {
			text.append('\n');
			return true;
		}
		char c = event.getKeyChar();
		// Keys without a printable character, such as arrows, modifiers or tab, are reported as
		// not handled.
		if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c))
			return false;
		text.append(c);
		return true;
	}

	@Override
	public boolean isUnderCursor() {
		return touches(owner.getCursorArea(), owner.transform);
	}

	private List<String> lines(FontMetrics fm) {
		List<String> out = new ArrayList<>();
		// Limit -1 keeps trailing empty parts, so a text ending in a newline shows an empty last
		// line.
		for (String paragraph : text.toString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String next = line.length() == 0 ? word : line + " " + word;
				// A word starts a new line only when the current line already has text, so a lone
				// word wider than the width stays on one line and widens the box; e.g. width 50
				// and "aa bb" measuring 60 gives "aa" then "bb".
				if (width > 0 && line.length() > 0 && fm.stringWidth(next) > width) {
					out.add(line.toString());
					line.setLength(0);
					line.append(word);
				} else {
					line.setLength(0);
					line.append(next);
				}
			}
			out.add(line.toString());
		}
		return out;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		List<Point2D> p = shownPoints();
		if (p.isEmpty())
			return;
		// A copy of the graphics is used so the transform, font and hints do not carry over to the
		// caller.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (transform != null)
			g2.transform(transform);
		g2.setFont(g2.getFont().deriveFont(Font.PLAIN, (float) fontSize));
		FontMetrics fm = g2.getFontMetrics();
		List<String> lines = lines(fm);
		int w = 0;
		for (String l : lines)
			w = Math.max(w, fm.stringWidth(l));
		double x = p.get(0).getX();
		double y = p.get(0).getY();
		// The box pads the widest line by 3 pixels on each side and the lines by 2 pixels above
		// and below, matching the offsets used when the strings are drawn.
		Rectangle2D box = new Rectangle2D.Double(x, y, w + 6, lines.size() * fm.getHeight() + 4);
		if (background != null) {
			g2.setColor(background);
			g2.fill(box);
		}
		if (selected) {
			g2.setColor(Color.GRAY);
			g2.draw(box);
		}
		g2.setColor(foreground == null ? Color.BLACK : foreground);
		for (int i = 0; i < lines.size(); i++)
			g2.drawString(lines.get(i), (float) x + 3, (float) (y + 2 + fm.getAscent() + i * fm.getHeight()));
		g2.dispose();
	}
}
