package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays out and repaints a window again after it was resized.
 */
class ResizeListener extends ComponentAdapter
{
	final Component owner;

	ResizeListener(Component owner)
	{
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent event)
	{
		// The layout is redone before the repaint, so the paint uses the new layout.
		owner.validate();
		owner.repaint();
	}
}
