package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a compare panel's two previews out again (side by side or one above the other) when it is resized. */
class ComparePanelResizeListener extends ComponentAdapter {

	private final ComparePanel panel;

	ComparePanelResizeListener(ComparePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Resize events can report a zero width or height, and the layout is only chosen from a
		// real size.
		if (panel.getWidth() > 0 && panel.getHeight() > 0)
			panel.adjustOrientation();
	}
}
