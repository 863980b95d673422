package unnamed;

import java.awt.Graphics2D;

/**
 * Paints over the views it accepts (after the view is drawn); as a key handler of the application it may
 * also take keys.
 */
public interface Painter extends KeyHandler {

	/** Paints over the view; true when the view is to be drawn again. */
	boolean paint(Graphics2D g, RenderContext context, Viewer viewer);

	/** Whether the painter paints over the view. */
	boolean accepts(Viewer viewer);
}
