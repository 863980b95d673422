package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import geometry.Point2i;

/**
 * A click on the panorama in the import dialog's preview sets the image's heading: the clicked column
 * is the direction the rotation starts from (a full turn over the image's width); the marker moves there.
 */
class ImageMouseListener extends MouseAdapter {

	private final ImportDialog2 dialog;
	private final BufferedImage image;

	ImageMouseListener(ImportDialog2 dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int width = e.getComponent().getWidth();
		// Nothing happens when the component or the image has no width yet.
		if (width <= 0 || image.getWidth() <= 0)
			return;
		// Maps the click to an image column, multiplied in long to avoid overflow. Example: 400 of
		// 800 on an 8000-wide image gives column 4000, a rotation of π.
		int x = (int) ((long) e.getX() * image.getWidth() / width);
		dialog.initialRotation = 2 * Math.PI * x / image.getWidth();
		if (dialog.overlay != null)
			dialog.overlay.setCenter(new Point2i(x, image.getHeight() / 2));
		dialog.validateInputs();
		e.getComponent().repaint();
	}
}
