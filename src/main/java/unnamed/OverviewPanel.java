package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import geometry.Vector32;

/**
 * The small map in a corner of a 3D view: the picture of the page, and a marker where the view's image
 * was taken.
 */
public class OverviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private PageDockable page;
	private BufferedImage picture;
	private Vector32 position;
	private float scale = 1f;
	private float markerSize = 5f;

	public OverviewPanel() {
		setOpaque(false);
	}

	public PageDockable getPage() {
		return page;
	}

	public void setPage(PageDockable page) {
		this.page = page;
	}

	/** Reads the picture of the page again. */
	public void refreshPage(PageDockable page) {
		picture = null;
		ImageItem source = page == null ? null : page.getImageSource();
		Path path = source == null ? null : source.getPath();
		if (path != null && Files.isRegularFile(path)) {
			try {
				picture = ImageIO.read(path.toFile());
			} catch (IOException e) {
				Log.logger.warn("No overview picture " + path + ": " + e.getMessage());
			}
		}
		repaint();
	}

	/** Marks the position (in the frame of the source) with the scale in pixels per unit and the marker size. */
	public void drawScaled(Vector32 position, ConnectionSource source, float scale, float markerSize) {
		this.position = position == null ? null : Session2.toWorld(position, source);
		this.scale = scale;
		this.markerSize = markerSize;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		if (picture != null)
			g.drawImage(picture, 0, 0, w, h, null);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, w - 1, h - 1);
		if (position != null) {
			int x = Math.round(w / 2f + (float) position.x * scale);
			int y = Math.round(h / 2f - (float) position.z * scale);
			int r = Math.round(markerSize);
			g.setColor(Color.RED);
			g.fillOval(x - r, y - r, 2 * r, 2 * r);
		}
	}
}
