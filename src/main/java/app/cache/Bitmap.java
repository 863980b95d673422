package app.cache;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import unnamed.ColorMode;

/**
 * An image in memory in the pixel layout its options ask for, with scaling.
 */
public class Bitmap {

	private final BufferedImage image;
	private final BitmapOptions options;

	protected Bitmap( BufferedImage image, BitmapOptions options ) {
		this.image = image;
		this.options = options;
	}

	/** The image as a bitmap, converted to the options' pixel type; null for no image. */
	public static Bitmap create( BufferedImage image, BitmapOptions options ) {
		if( image == null )
			return null;
		if( options == null )
			options = BitmapOptions.DEFAULT;
		return new Bitmap( convert( image, options.getImageType() ), options );
	}

	public static Bitmap from( BufferedImage image, BitmapOptions options ) {
		return create( image, options );
	}

	public static Bitmap fromImage( BufferedImage image, BitmapOptions options ) {
		return create( image, options );
	}

	public static Bitmap fromImage( BufferedImage image ) {
		return create( image, BitmapOptions.DEFAULT );
	}

	/** A bitmap for the colour mode: grey levels for GRAY, RGB for COLOR, with alpha for a depth map. */
	public static Bitmap fromImage( BufferedImage image, ColorMode mode ) {
		int type;
		if( mode == ColorMode.GRAY )
			type = BufferedImage.TYPE_BYTE_GRAY;
		else if( mode == ColorMode.COLOR )
			type = BufferedImage.TYPE_INT_RGB;
		else
			type = BufferedImage.TYPE_INT_ARGB;
		return create( image, new BitmapOptions( type, BitmapOptions.DEFAULT.isSmooth() ) );
	}

	private static BufferedImage convert( BufferedImage image, int type ) {
		if( image.getType() == type )
			return image;
		BufferedImage out = new BufferedImage( image.getWidth(), image.getHeight(), type );
		Graphics2D g = out.createGraphics();
		g.drawImage( image, 0, 0, null );
		g.dispose();
		return out;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** A copy of the pixels as a new image. */
	public BufferedImage toImage() {
		BufferedImage out = new BufferedImage( image.getWidth(), image.getHeight(), image.getType() );
		Graphics2D g = out.createGraphics();
		g.drawImage( image, 0, 0, null );
		g.dispose();
		return out;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public boolean isValid() {
		return image.getWidth() > 0 && image.getHeight() > 0;
	}

	public BitmapOptions getOptions() {
		return options;
	}

	/**
	 * The bitmap scaled to the width, keeping its aspect ratio. A bitmap not wider than that stays as it is
	 * unless {@code enlarge} is set.
	 */
	public Bitmap scale( int width, boolean enlarge ) {
		if( width <= 0 || width == getWidth() || ( width > getWidth() && !enlarge ) )
			return this;
		int height = Math.max( 1, (int) Math.round( (double) getHeight() * width / getWidth() ) );
		BufferedImage out = new BufferedImage( width, height, image.getType() );
		Graphics2D g = out.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, options.isSmooth()
				? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR );
		g.drawImage( image, 0, 0, width, height, null );
		g.dispose();
		return new Bitmap( out, options );
	}

	public Bitmap scaleToWidth( int width, boolean enlarge ) {
		return scale( width, enlarge );
	}

	public Bitmap resize( int width, boolean enlarge ) {
		return scale( width, enlarge );
	}

	@Override
	public String toString() {
		return "Bitmap[" + getWidth() + "x" + getHeight() + "]";
	}
}
