package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Classe che estende JPanel al fine di poter disegnare l'immagine
 */
final class ImagePanel extends JPanel {

	/**
	 * Costruttore che inizializzo l'immagine da disegnare
	 * 
	 * @param img
	 *          immagine
	 */
	ImagePanel(BufferedImage img) {
		this.img = img;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		final Dimension s = getSize();
		final Dimension n = FileCopier.scaleToFit(img.getWidth(), img.getHeight(), s);
		g.drawImage(img, 0, 0, n.width, n.height, 0, 0, img.getWidth(),
				img.getHeight(), Color.black, null);
	}

	/**
	 * Immagine da disegnare
	 */
	private final BufferedImage img;
}
