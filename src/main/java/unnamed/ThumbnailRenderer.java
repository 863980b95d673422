package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import app.cache.BaseCache;
import app.cache.BufferStore;

/**
 * Draws a file of a thumbnail browser as its thumbnail, with the file name (and image size) below when the
 * browser's option is on. A file without a thumbnail yet shows the loading label and has its thumbnail made.
 * The browser listens to the image stores it draws, so that the cache keeps those it shows.
 */
class ThumbnailRenderer implements ListCellRenderer<File> {
	private final ThumbnailBrowser owner;
	/**
	 * One label serves every cell. Each call sets its icon, text, size and colours, so nothing
	 * carries over from the previous cell.
	 */
	private final JLabel label = new JLabel();

	ThumbnailRenderer(ThumbnailBrowser owner) {
		this.owner = owner;
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends File> list, File file, int index, boolean isSelected, boolean cellHasFocus) {
		BufferStore store = BaseCache.defaultCache.lookup(file);
		// the browser keeps the stores of the files it shows in the cache
		store.register(owner);
		// Thumbnails and image sizes are both looked up by the store's toString.
		BufferedImage thumbnail = ThumbnailBrowser.imageCache.get(store.toString());
		// Cell width comes from the thumbnail bounds and height from the default size, so every
		// cell has the same size.
		Dimension cell = new Dimension(owner.thumbnailBounds.width, owner.defaultSize.height);
		if (thumbnail == null) {
			// a store that is done without an image could not be read; the others are loaded
			if (!(store.isDone() && store.getResult() == null)) {
				owner.loadThumbnailAsync(index, store);
				owner.scheduleUpdate();
			}
			// Failed and pending files share one static loading label; sizing it to the cell keeps
			// the rows even.
			ThumbnailBrowser.loadingLabel.setPreferredSize(cell);
			ThumbnailBrowser.loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			return ThumbnailBrowser.loadingLabel;
		}
		label.setIcon(new ImageIcon(thumbnail));
		String text = null;
		if (owner.optionCheckBox.isSelected()) {
			Dimension size = ThumbnailBrowser.sizeCache.get(store.toString());
			// The image size is added only once sizeCache has it; until then the name shows alone.
			text = size == null ? file.getName() : file.getName() + "  " + size.width + "x" + size.height;
		}
		label.setText(text);
		label.setPreferredSize(cell);
		label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return label;
	}
}
