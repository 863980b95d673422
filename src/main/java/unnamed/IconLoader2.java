package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from resource URLs, scaled to a size. */
public final class IconLoader2 {

	private IconLoader2() {
	}

	/** The image at the URL scaled to size x size; null when there is no URL. */
	public static ImageIcon loadScaledIcon(URL url, int size) {
		if (url == null)
			return null;
		Image image = new ImageIcon(url).getImage();
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static ImageIcon load(URL url, int size) {
		return loadScaledIcon(url, size);
	}
}
