package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.cache.Bitmap;
import app.cache.BitmapOptions;

/**
 * Counts of values in equal bins from min to max: grey levels of images (256 bins) or heights of points.
 */
class Histogram {
	private final int[] counts;
	private final double min;
	private final double max;
	private final double binWidth;
	private final long total;
	private final int maxCount;

	Histogram(int[] counts, double min, double max, double binWidth, long total, int maxCount) {
		this.counts = counts;
		this.min = min;
		this.max = max;
		this.binWidth = binWidth;
		this.total = total;
		this.maxCount = maxCount;
	}

	/** Grey-level histogram of the source bitmap and the target image together (the target taken with the options). */
	Histogram(Bitmap source, BufferedImage target, BitmapOptions options) {
		this.counts = new int[256];
		this.min = 0;
		// Bin i holds grey level i, with width 1 from 0 to 256.
		this.max = 256;
		this.binWidth = 1;
		// The total counts the pixels of both images. A null second bitmap leaves the source
		// alone.
		long sum = count(source.getImage());
		Bitmap second = Bitmap.create(target, options);
		if (second != null) {
			sum += count(second.getImage());
		}
		this.total = sum;
		int highest = 0;
		for (int count : counts) highest = Math.max(highest, count);
		this.maxCount = highest;
	}

	private long count(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				// Luma weights on red, green and blue; alpha is ignored. Pure red gives
				// round(0.299 × 255) = 76. Math.min keeps the index at 255 or below.
				int grey = (int) Math.round(0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff));
				counts[Math.min(grey, 255)]++;
			}
		}
		return (long) image.getWidth() * image.getHeight();
	}

	/**
	 * The histogram as an image of that width (a third as high): a bar (or, with points, a dot) per bin, in
	 * the colour (grey without one); bins above the spikes fraction of the highest count are cut there
	 * (0: none); with from and to (to above 0) only those bins; with log the heights are logarithmic.
	 */
	public BufferedImage render(int width, Color color, boolean points, int dotSize, double spikes, long from, long to,
			boolean log) {
		int height = Math.max(1, width / 3);
		BufferedImage image = new BufferedImage(Math.max(1, width), height, BufferedImage.TYPE_INT_ARGB);
		int first = (int) Math.max(0, from);
		// from is clamped to 0, and to to the bin count; a to of 0 or less means all bins. For
		// example, to = 100 draws bins 0 to 99.
		int last = to > 0 ? (int) Math.min(counts.length, to) : counts.length;
		if (last <= first)
			return image;
		double top = maxCount;
		// A spikes value outside (0, 1) leaves the scale at the highest count.
		if (spikes > 0 && spikes < 1)
			top = Math.max(1, maxCount * spikes);
		// An all-zero histogram gives a blank image, which also keeps the division below away from
		// zero.
		if (top <= 0)
			return image;
		Graphics2D g = image.createGraphics();
		g.setColor(color != null ? color : Color.GRAY);
		// The bar width may be fractional. Each x is truncated and each bar drawn at least 1 pixel
		// wide.
		double barWidth = (double) width / (last - first);
		for (int i = first; i < last; i++) {
			double value = Math.min(counts[i], top);
			// log1p maps a count of 0 to 0 and the top to 1. For example, top = 100 and value = 9
			// give ln 10 / ln 101 ≈ 0.50.
			double h = log ? Math.log1p(value) / Math.log1p(top) : value / top;
			int barHeight = (int) Math.round(h * height);
			int x = (int) ((i - first) * barWidth);
			if (points)
				g.fillOval(x, height - barHeight - dotSize / 2, dotSize, dotSize);
			else
				g.fillRect(x, height - barHeight, Math.max(1, (int) barWidth), barHeight);
		}
		g.dispose();
		return image;
	}

	public int[] getCounts() {
		return counts;
	}

	public long getTotal() {
		return total;
	}

	/**
	 * The moving average over radius bins on each side; when cut is set, bins below threshold times the
	 * highest smoothed count become 0.
	 */
	public Histogram smooth(int radius, boolean cut, double threshold) {
		int[] smoothed = new int[counts.length];
		int highest = 0;
		for (int i = 0; i < counts.length; i++) {
			long sum = 0;
			int n = 0;
			// The window shrinks at the ends, and n counts only the bins used. With radius 2, bin
			// 0 averages bins 0 to 2, so n = 3.
			for (int j = Math.max(0, i - radius); j <= Math.min(counts.length - 1, i + radius); j++) {
				sum += counts[j];
				n++;
			}
			smoothed[i] = (int) Math.round((double) sum / n);
			highest = Math.max(highest, smoothed[i]);
		}
		if (cut) {
			for (int i = 0; i < smoothed.length; i++) {
				if (smoothed[i] < threshold * highest) smoothed[i] = 0;
			}
		}
		// The total stays the source's count, since smoothing does not change how many values were
		// counted.
		return new Histogram(smoothed, min, max, binWidth, total, highest);
	}

	/** Writes the histogram as a PNG bar chart, one column per bin. */
	public boolean save(String path) {
		int height = 100;
		BufferedImage image = new BufferedImage(Math.max(counts.length, 1), height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), height);
		g.setColor(Color.BLACK);
		for (int i = 0; i < counts.length; i++) {
			// Rounding up draws at least one pixel for any non-zero bin. A count of 1 against a
			// highest count of 1000 gives ceil(0.1) = 1.
			int h = maxCount > 0 ? (int) Math.ceil((double) counts[i] * height / maxCount) : 0;
			if (h > 0) g.drawLine(i, height - 1, i, height - h);
		}
		g.dispose();
		try {
			return ImageIO.write(image, "png", new File(path));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
