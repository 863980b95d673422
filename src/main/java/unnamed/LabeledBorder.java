package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** A border with a component (a label) as its title: the border runs through the middle of the
 *  title, which is painted over it near the top left corner of the container. */
public class LabeledBorder implements Border {

	private static final int OFFSET = 5;

	private final JComponent label;
	private final JComponent container;
	private final Border border;
	private final CellRendererPane painter = new CellRendererPane();

	public LabeledBorder(JComponent label, JComponent container, Border border) {
		this.label = label;
		this.container = container;
		this.border = border;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		Insets inner = border.getBorderInsets(c);
		// The line moves down to cross the title's middle. For example, a title 16 high with an
		// inner top inset of 2 gives 7.
		int top = y + Math.max(0, (size.height - inner.top) / 2);
		// The height shrinks by the same shift so the bottom edge stays in place.
		border.paintBorder(c, g, x, top, width, height - (top - y));
		// The title starts OFFSET in and is clipped to the width minus both offsets, never below
		// 0.
		Rectangle bounds = new Rectangle(x + OFFSET, y, Math.min(size.width, Math.max(0, width - 2 * OFFSET)), size.height);
		// CellRendererPane paints the label without adding it to the container.
		painter.paintComponent(g, label, container, bounds);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets inner = border.getBorderInsets(c);
		int height = label.getPreferredSize().height;
		// The top inset is at least the title height so content starts below the title.
		return new Insets(Math.max(inner.top, height), inner.left, inner.bottom, inner.right);
	}
}
