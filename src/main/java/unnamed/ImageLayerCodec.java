package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Merges the image layers of a folder: the images in it, in the order of their names, drawn one over the
 * other (their transparent parts let the layers below show) into one image, written beside the folder
 * under the folder's name.
 */
public class ImageLayerCodec {

	/** The layers of the folder, bottom first; images that cannot be read are left out. */
	public List<BufferedImage> readLayers(File folder) {
		List<BufferedImage> layers = new ArrayList<>();
		// listFiles gives null for a missing folder or one that is not a directory, which leads to
		// an empty list.
		File[] files = folder == null ? null : folder.listFiles(File::isFile);
		if (files == null)
			return layers;
		// Files sort by path name, so the first name is drawn at the bottom.
		Arrays.sort(files);
		for (File f : files) {
			try {
				BufferedImage image = ImageIO.read(f);
				if (image != null)
					layers.add(image);
			} catch (IOException e) {
				Log.logger.warn("Layer " + f + " not read: " + e.getMessage());
			}
		}
		return layers;
	}

	/** The layers drawn over each other on a transparent image as large as the largest; null without layers. */
	public BufferedImage merge(List<BufferedImage> layers) {
		int w = 0, h = 0;
		for (BufferedImage l : layers) {
			w = Math.max(w, l.getWidth());
			h = Math.max(h, l.getHeight());
		}
		// No layers, or only empty ones, gives null.
		if (w == 0 || h == 0)
			return null;
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		for (BufferedImage l : layers)
			g.drawImage(l, 0, 0, null);
		g.dispose();
		return out;
	}

	/** Merges the layers of the folder into a PNG beside it; returns the file written, or null. */
	public File mergeFolder(File folder) {
		BufferedImage merged = merge(readLayers(folder));
		if (merged == null) {
			Log.logger.warn("No image layers in " + folder);
			return null;
		}
		File out = new File(folder.getAbsoluteFile().getParentFile(), folder.getName() + ImageFormat.PNG.toString());
		// Null also when the write fails.
		return FileCopier.write(merged, out, ImageFormat.PNG) ? out : null;
	}
}
