package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * classe panel per la visualizzazione di immagine spec. da url
 */
public class UrlImagePanel extends JPanel {

	/**
	 * Constructor with URL
	 * 
	 * @param url
	 *          URL value
	 */
	public UrlImagePanel(URL url) {
		setOpaque(true);
		setUrl(url);
	}

	/**
	 * imposta URL for the contained image.
	 * 
	 * @param url
	 *          the URL value
	 */
	public void setUrl(URL url) {
		final String directory = Viewer.getDirectory();
		this.url = url;
		if (url != null) {
			image = loadImage(url);
			if (directory == null) {
				image = null;
			}
		} else {
			image = null;
		}
		repaint();
	}

	/**
	 * load image spec. da URL con caching
	 * 
	 * @param url
	 *          URL da cui
	 * @return Image image caricata
	 */
	protected static Image loadImage(URL url) {
		Image image = imageCache.get(url);
		if (image == null) {
			image = Toolkit.getDefaultToolkit().createImage(url);
			imageCache.put(url, image);
		}

		return image;
	}

	/**
	 * paint gestito, disegna l'immagine
	 * 
	 * @param g
	 *          Graphics
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}

	public int width = 32;

	public int height = 32;

	public int spacing = 3;

	private URL url;

	public URL getUrl() {
		return url;
	}

	// componente da disegnare
	private Image image = null;

	// HashMap di cache per le immagini già caricate
	private final static Map<URL, Image> imageCache = new HashMap<URL, Image>();
}
