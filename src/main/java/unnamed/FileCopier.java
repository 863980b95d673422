package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import geometry.Coordinate3;

/** Image file and pixel helpers: read, write and convert image files; scale, crop, filter and cut images. */
public final class FileCopier {

	private FileCopier() {
	}

	// ----- files -----

	public static BufferedImage read(File file) {
		try {
			// A null file gives null. ImageIO.read also returns null when no reader knows the
			// format.
			return file == null ? null : ImageIO.read(file);
		} catch (IOException e) {
			// Read errors are logged, not thrown, so callers only see null.
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	public static BufferedImage readImage(URL url) {
		try {
			return url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	/** A resource of the application by name, or else the file of that name; null when neither is there. */
	public static URL locate(String name) {
		if (name == null)
			return null;
		// Class loader names carry no leading slash, so "/icons/a.png" is looked up as
		// "icons/a.png".
		URL url = FileCopier.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
		if (url != null)
			return url;
		File file = new File(name);
		try {
			// A missing file gives null rather than a URL to nothing.
			return file.exists() ? file.toURI().toURL() : null;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The pixel size of an image file, read from its header; null when it is no readable image. */
	public static Dimension readImageSize(File file) {
		// Directories and missing files give null before any stream is opened.
		if (file == null || !file.isFile())
			return null;
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			// createImageInputStream returns null when no stream provider fits the file.
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext())
				return null;
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				// Only the first image of the file counts. Its size comes from the header, and the
				// pixels are not decoded.
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				// The reader is disposed even when reading the size fails.
				reader.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Dimension readDimension(File file) {
		return readImageSize(file);
	}

	public static Dimension getImageSize(String path) {
		return path == null ? null : readImageSize(new File(path));
	}

	/** Writes the image in the given format (the file's own when UNKNOWN or null); false when it cannot. */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		if (image == null || file == null)
			return false;
		// A null or UNKNOWN format falls back to the file's extension, and an unknown extension
		// falls back to PNG.
		ImageFormat target = format == null || format == ImageFormat.UNKNOWN ? ImageFormat.fromFile(file) : format;
		if (target == ImageFormat.UNKNOWN)
			target = ImageFormat.PNG;
		// The JPG and BMP writers take no alpha, so the image is first flattened onto white.
		BufferedImage out = target == ImageFormat.JPG || target == ImageFormat.BMP ? prepareForJpg(image) : image;
		try {
			// ImageIO.write returns false when no writer exists for the format name.
			return ImageIO.write(out, target.getFormatName(), file);
		} catch (IOException e) {
			Log.logger.error(file + " " + Log.format(e));
			return false;
		}
	}

	public static boolean write(BufferedImage image, Path path, ImageFormat format) {
		// A null path gives false, not an exception.
		return path != null && write(image, path.toFile(), format);
	}

	/** Writes the image to the file name, in the format of its extension. */
	public static boolean write(BufferedImage image, String fileName) {
		// For example, "out.jpg" is written as JPEG, and an unknown extension ends up as PNG.
		return fileName != null && write(image, new File(fileName), ImageFormat.fromFileName(fileName));
	}

	public static boolean save(BufferedImage image, File file, ImageFormat format) {
		return write(image, file, format);
	}

	public static boolean save(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path, format);
	}

	public static boolean save(BufferedImage image, String fileName, ImageFormat format) {
		// Unlike write(image, fileName), the given format wins over the extension here.
		return fileName != null && write(image, new File(fileName), format);
	}

	public static boolean writeToPath(BufferedImage image, String fileName, ImageFormat format) {
		return save(image, fileName, format);
	}

	public static boolean writeImage(BufferedImage image, String fileName, ImageFormat format) {
		return save(image, fileName, format);
	}

	/** Converts an image file into the format of the target file's extension. */
	public static void copy(File source, File target) throws IOException {
		// Unlike read, this method lets I/O errors through. An unreadable image becomes an
		// IOException naming the source.
		BufferedImage image = ImageIO.read(source);
		if (image == null)
			throw new IOException(source.toString());
		if (!write(image, target, ImageFormat.fromFile(target)))
			throw new IOException(target.toString());
	}

	// ----- pixels -----

	private static int typeOf(BufferedImage image) {
		// A custom type cannot be rebuilt from its type number, so it is drawn into ARGB instead.
		return image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
	}

	/** A copy of the image with pixels of its own (of the image's type; ARGB for custom types). */
	public static BufferedImage convert(BufferedImage image) {
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), typeOf(image));
		Graphics2D g = copy.createGraphics();
		// Drawing copies the pixels, so the copy shares no raster with the image.
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	/** The image's pixel data as one array, as its raster gives it. */
	public static Object getDataElements(BufferedImage image) {
		// The array type follows the raster's transfer type, for example int[] for TYPE_INT_ARGB.
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	/** The part of the image in the rectangle (sharing its pixels); null when the rectangle is not inside it. */
	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		// Bounds are checked here, so getSubimage never throws. For example, x=90 with width 20 on
		// a 100-wide image gives null.
		if (image == null || x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > image.getWidth() || y + height > image.getHeight())
			return null;
		// The subimage shares the raster, so drawing on it changes the image.
		return image.getSubimage(x, y, width, height);
	}

	public static BufferedImage scale(BufferedImage image, int width, int height) {
		return scale(image, width, height, 0);
	}

	/**
	 * The image drawn at the size; {@code hints} 0 draws with bilinear interpolation, else with
	 * {@link Image#getScaledInstance} and those hints (e.g. {@link Image#SCALE_SMOOTH}).
	 */
	public static BufferedImage scale(BufferedImage image, int width, int height, int hints) {
		// Sizes below 1 become 1, since BufferedImage needs positive dimensions.
		int w = Math.max(1, width);
		int h = Math.max(1, height);
		BufferedImage scaled = new BufferedImage(w, h, typeOf(image));
		Graphics2D g = scaled.createGraphics();
		if (hints == 0) {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, w, h, null);
		} else {
			// Nonzero hints go through getScaledInstance, which honours hints such as
			// SCALE_SMOOTH.
			g.drawImage(image.getScaledInstance(w, h, hints), 0, 0, null);
		}
		g.dispose();
		return scaled;
	}

	public static BufferedImage resize(BufferedImage image, int width, int height) {
		return scale(image, width, height, 0);
	}

	public static BufferedImage resize(BufferedImage image, int width, int height, int hints) {
		return scale(image, width, height, hints);
	}

	/** The largest size with the width:height ratio that fits into the bounds. */
	public static Dimension scaleToFit(int width, int height, Dimension bounds) {
		if (width <= 0 || height <= 0)
			return new Dimension(0, 0);
		// The smaller ratio keeps both sides inside the bounds. For example, 400x200 into 100x100
		// gives a factor of 0.25 and a size of 100x50.
		double factor = Math.min(bounds.getWidth() / width, bounds.getHeight() / height);
		// The sizes are truncated, so they never exceed the bounds.
		return new Dimension((int) (width * factor), (int) (height * factor));
	}

	/** The image without alpha (RGB), as JPEG wants it. */
	public static BufferedImage prepareForJpg(BufferedImage image) {
		// An image that is already RGB is returned as it is, not copied.
		if (image.getType() == BufferedImage.TYPE_INT_RGB)
			return image;
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		// Transparent pixels become white, not black.
		g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		g.dispose();
		return rgb;
	}

	/** The image in grey; with {@code alpha} its transparency is kept (ARGB), else it is 8-bit grey. */
	public static BufferedImage toGray(BufferedImage image, boolean alpha) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage gray = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = image.getRGB(x, y);
				int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
				// Weighted luma. For example, pure red 255 gives round(76.245) = 76.
				int l = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
				// With alpha the source alpha is kept; without it, every pixel is opaque.
				gray.setRGB(x, y, (alpha ? argb & 0xff000000 : 0xff000000) | l << 16 | l << 8 | l);
			}
		}
		return gray;
	}

	/** The image smoothed by a box filter of the radius (in pixels). */
	public static BufferedImage applyFilter(BufferedImage image, int radius) {
		// The kernel side is 2r+1. For example, radius 2 gives a 5x5 kernel with weights of 1/25.
		// Radius 0 leaves the pixels unchanged.
		int size = 2 * radius + 1;
		float[] weights = new float[size * size];
		Arrays.fill(weights, 1f / weights.length);
		BufferedImage source = image;
		// Other image types are first drawn into ARGB, so the kernel runs on int pixels.
		if (image.getType() != BufferedImage.TYPE_INT_ARGB && image.getType() != BufferedImage.TYPE_INT_RGB) {
			source = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = source.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		// EDGE_NO_OP copies a border of width radius unfiltered.
		return new ConvolveOp(new Kernel(size, size, weights), ConvolveOp.EDGE_NO_OP, null).filter(source, null);
	}

	/**
	 * A panorama turned about its vertical axis: the columns shifted to the left by the fraction of a
	 * full turn, those that leave on the left coming back on the right.
	 */
	public static BufferedImage rotate(BufferedImage image, float turn) {
		int w = image.getWidth();
		// floorMod keeps the shift in [0, w) for negative turns or turns over a full circle. For
		// example, w=1000 and turn -0.25 give a shift of 750.
		int shift = Math.floorMod(Math.round(turn * w), w);
		BufferedImage turned = new BufferedImage(w, image.getHeight(), typeOf(image));
		Graphics2D g = turned.createGraphics();
		g.drawImage(image, -shift, 0, null);
		// The second draw fills the columns the first one leaves empty on the right. With shift 0
		// it lands fully outside the image.
		g.drawImage(image, w - shift, 0, null);
		g.dispose();
		return turned;
	}

	/**
	 * Cuts the image into square tiles of the size, row by row, and hands each (with its column and row)
	 * to the function; edge tiles that are smaller are handed on only with {@code partial}.
	 * @return whether the function succeeded for every tile
	 */
	public static boolean process(BufferedImage image, int tileSize, boolean partial, BiFunction<Coordinate3, BufferedImage, Boolean> function) {
		boolean ok = true;
		// row and column count tiles, while x and y step in pixels.
		for (int row = 0, y = 0; y < image.getHeight(); row++, y += tileSize) {
			for (int column = 0, x = 0; x < image.getWidth(); column++, x += tileSize) {
				// Tiles at the right and bottom edges are clipped. For example, a width of 250
				// with tile size 100 gives widths of 100, 100 and 50.
				int w = Math.min(tileSize, image.getWidth() - x);
				int h = Math.min(tileSize, image.getHeight() - y);
				if ((w < tileSize || h < tileSize) && !partial)
					continue;
				// A null or false result counts as failure, and the loop still goes on with the
				// next tile. Tiles share pixels with the image.
				ok &= Boolean.TRUE.equals(function.apply(new Coordinate3(column, row), image.getSubimage(x, y, w, h)));
			}
		}
		return ok;
	}
}
