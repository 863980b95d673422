package app.cache;

import java.awt.image.BufferedImage;

/**
 * How a {@link Bitmap} holds its pixels: the image type it converts to and whether it scales smoothly.
 */
public class BitmapOptions {

	/**
	 * ARGB with smooth scaling; defaultOptions is the same instance.
	 */
	public static final BitmapOptions DEFAULT = new BitmapOptions( BufferedImage.TYPE_INT_ARGB, true );
	public static final BitmapOptions defaultOptions = DEFAULT;

	private final int imageType;
	private final boolean smooth;

	/**
	 * imageType is passed to the BufferedImage constructor, so it must be a type that constructor
	 * accepts.
	 */
	public BitmapOptions( int imageType, boolean smooth ) {
		this.imageType = imageType;
		this.smooth = smooth;
	}

	/** The {@link BufferedImage} type of the bitmap's pixels. */
	public int getImageType() {
		return imageType;
	}

	/** Bicubic (true) or nearest-neighbour (false) scaling. */
	public boolean isSmooth() {
		return smooth;
	}
}
