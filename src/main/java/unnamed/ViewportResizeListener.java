package unnamed;

import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

/** Fits a thumbnail browser's thumbnails to the width of its list's viewport; they are made again at the new width. */
class ViewportResizeListener extends ComponentAdapter {
	private final ThumbnailBrowser owner;
	private final JScrollPane scroller;

	ViewportResizeListener(ThumbnailBrowser owner, JScrollPane scroller) {
		this.owner = owner;
		this.scroller = scroller;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		Insets insets = scroller.getInsets();
		// The vertical scroll bar's width is taken off whether it shows or not, so the thumbnails
		// never run under it.
		int width = scroller.getWidth() - insets.left - insets.right - scroller.getVerticalScrollBar().getPreferredSize().width;
		// A width of 0 or less, or an unchanged width, makes no new thumbnails.
		if (width <= 0 || width == owner.thumbnailBounds.width)
			return;
		owner.thumbnailBounds = new java.awt.Dimension(width, owner.thumbnailBounds.height);
		owner.defaultSize = new java.awt.Dimension(width, owner.defaultSize.height);
		// The cached images are at the old width; clearing the cache makes them be made again at
		// the new one.
		ThumbnailBrowser.imageCache.clear();
		owner.scheduleUpdate();
	}
}
