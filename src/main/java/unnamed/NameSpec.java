package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;

import app.cache.BitmapOptions;

/**
 * How the files of an image item are named and cut: the files of each kind beside the source image,
 * and the tiling the item was cut with.
 */
public class NameSpec {
	private final Path source;
	private final String baseName;
	/**
	 * Always GRAY and DEFAULT; no setter changes either.
	 */
	private final ColorMode colorMode = ColorMode.GRAY;
	private final BitmapOptions options = BitmapOptions.DEFAULT;
	private Dimension sourceSize;
	private Dimension tileImageSize;
	private int tileCount;
	private int overlap;
	private double zoom;
	private int offset;
	private String mode;

	/** The names for the item of this source image (may be null for an item without a file). */
	public NameSpec(Path source) {
		this.source = source;
		// getFileName is null for a root path, and both that and a null source give an empty base
		// name.
		String fileName = source == null || source.getFileName() == null ? "" : source.getFileName().toString();
		int dot = fileName.lastIndexOf('.');
		// With dot > 0, a name whose only dot leads stays whole: "a.b.png" gives "a.b", while
		// ".png" stays ".png".
		this.baseName = dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** Name of the file of the given kind for an item: base name, the kind, and with the PNG extension when asked. */
	public static String fileName(Lookup2 kind, String baseName, boolean withExtension) {
		// Uses the lower-cased constant name, e.g. fileName(SOURCE, "scan", false) gives
		// "scan_source".
		return baseName + '_' + kind.name().toLowerCase() + (withExtension ? ImageFormat.PNG.getExtension() : "");
	}

	/** A variant (and, when asked, its bounds) as part of a name, after the prefix. */
	public static String format(CompareMode variant, String prefix, boolean withBounds) {
		return prefix + ' ' + (withBounds ? variant.toString() : variant.getFileName());
	}

	/** The file of the given kind: the source image itself, or the file of that kind beside it. */
	public Path getPath(Lookup2 kind) {
		// SOURCE is the image itself. With no source, every kind gives null.
		if (source == null || kind == Lookup2.SOURCE) {
			return source;
		}
		// Every derived file sits in the source image's folder.
		return source.resolveSibling(fileName(kind, baseName, true));
	}

	public String getLabel() {
		return baseName;
	}

	/** Colour mode of the images the item's levels are taken from. */
	public ColorMode getColorMode() {
		return colorMode;
	}

	public BitmapOptions getOptions() {
		return options;
	}

	public void setSourceSize(Dimension sourceSize) {
		this.sourceSize = sourceSize;
	}

	public void setTileImageSize(Dimension tileImageSize) {
		this.tileImageSize = tileImageSize;
	}

	public void setTileCount(int tileCount) {
		this.tileCount = tileCount;
	}

	public void setOverlap(int overlap) {
		this.overlap = overlap;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
