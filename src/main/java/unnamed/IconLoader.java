/*
 * Every public loader goes through find, which builds an absolute class-path path, then read,
 * which decodes it or gives null; loadIconFromDir then sizes the result.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

// Loads icons and images from the class path (folder + name); missing art gives a blank icon of the asked size
public class IconLoader {

	public static ImageIcon loadIconFromDir(String dir, String name, int size) {
		BufferedImage image = read(find(dir, name));
		if (image == null) {
			// Math.max keeps the blank icon at least 1x1, so a zero or negative size still makes a
			// valid image.
			return new ImageIcon(new BufferedImage(Math.max(size, 1), Math.max(size, 1), BufferedImage.TYPE_INT_ARGB));
		}
		// Size zero or less, or an image already size x size, is kept unscaled; otherwise it is
		// stretched to a square.
		if (size <= 0 || image.getWidth() == size && image.getHeight() == size) {
			return new ImageIcon(image);
		}
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static ImageIcon load(String dir, String name, int size) {
		return loadIconFromDir(dir, name, size);
	}

	public static ImageIcon loadIconFromString(String name, int size) {
		return loadIconFromDir("", name, size);
	}

	public static ImageIcon loadScaledIcon(String name, int size) {
		return loadIconFromDir("", name, size);
	}

	// null when the image is not there
	public static BufferedImage loadImage(String name) {
		return read(find("", name));
	}

	private static URL find(String dir, String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		String path = dir == null || dir.isEmpty() ? name : dir.endsWith("/") ? dir + name : dir + "/" + name;
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		URL url = IconLoader.class.getResource(path);
		// Example: dir "icons", name "save" gives "/icons/save"; since no dot follows the last
		// slash, "/icons/save.png" is tried next.
		if (url == null && path.lastIndexOf('.') <= path.lastIndexOf('/')) {
			url = IconLoader.class.getResource(path + ".png");
		}
		return url;
	}

	private static BufferedImage read(URL url) {
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}
}
