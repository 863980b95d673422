package app.cache;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jogamp.vecmath.Tuple3d;

import unnamed.ColorMode;
import unnamed.SamplePoint;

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
		// A missing image gives no bitmap at all, so callers must check for null.
		if( image == null )
			return null;
		// Null options fall back to DEFAULT, so the bitmap always holds a non-null options object.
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
		// Any mode other than GRAY or COLOR, null included, gets ARGB.
		int type;
		if( mode == ColorMode.GRAY )
			type = BufferedImage.TYPE_BYTE_GRAY;
		else if( mode == ColorMode.COLOR )
			type = BufferedImage.TYPE_INT_RGB;
		else
			type = BufferedImage.TYPE_INT_ARGB;
		// Only the pixel type follows the mode; smoothing stays as in DEFAULT.
		return create( image, new BitmapOptions( type, BitmapOptions.DEFAULT.isSmooth() ) );
	}

	private static BufferedImage convert( BufferedImage image, int type ) {
		// An image already of the wanted type is held as is, not copied, so changes to it show in
		// the bitmap.
		if( image.getType() == type )
			return image;
		BufferedImage out = new BufferedImage( image.getWidth(), image.getHeight(), type );
		Graphics2D g = out.createGraphics();
		// Drawing into an image of the new type converts the pixel layout.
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
		// A non-positive or unchanged width returns this bitmap; a smaller width always shrinks
		// it.
		if( width <= 0 || width == getWidth() || ( width > getWidth() && !enlarge ) )
			return this;
		// The height keeps the aspect ratio: 400x300 scaled to 200 wide gives 200x150. It is at
		// least 1, so a very flat image keeps one row.
		int height = Math.max( 1, (int) Math.round( (double) getHeight() * width / getWidth() ) );
		BufferedImage out = new BufferedImage( width, height, image.getType() );
		Graphics2D g = out.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, options.isSmooth()
				? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR );
		g.drawImage( image, 0, 0, width, height, null );
		g.dispose();
		// The scaled bitmap keeps these options, so later scaling uses the same interpolation.
		return new Bitmap( out, options );
	}

	public Bitmap scaleToWidth( int width, boolean enlarge ) {
		return scale( width, enlarge );
	}

	public Bitmap resize( int width, boolean enlarge ) {
		return scale( width, enlarge );
	}

	/**
	 * Samples of this image laid on the quad whose corners (top left, top right, bottom right, bottom left)
	 * are given as points seen from the origin: {@code columns} samples across, every {@code step}-th one
	 * taken, each with its direction (latitude, longitude), distance and colour (grey with
	 * {@code colored} false). The target image, mask, filter and listener may be null; only the target's
	 * size is read, to keep at most one sample per target pixel across.
	 */
	public List<SamplePoint> computePoints( BufferedImage target, int columns, BufferedImage mask, Predicate<SamplePoint> filter,
			List<? extends Tuple3d> corners, int step, boolean colored, String label, Consumer<String> listener ) {
		List<SamplePoint> samples = new ArrayList<>();
		// Fewer than four corners or no columns give an empty list; the listener is not told.
		if( corners == null || corners.size() < 4 || columns <= 0 )
			return samples;
		// At most one sample column per target pixel.
		if( target != null )
			columns = Math.min( columns, target.getWidth() );
		// Rows follow the image's aspect ratio: 100 columns on a 400x200 image give 50 rows.
		int rows = Math.max( 1, (int) Math.round( (double) columns * getHeight() / getWidth() ) );
		// A step below 1 counts as 1, so every sample is taken.
		step = Math.max( 1, step );
		Tuple3d p0 = corners.get( 0 ), p1 = corners.get( 1 ), p2 = corners.get( 2 ), p3 = corners.get( 3 );
		for( int r = 0; r < rows; r += step ) {
			// Samples sit at cell centres, so v lies strictly between 0 and 1.
			double v = ( r + 0.5 ) / rows;
			for( int c = 0; c < columns; c += step ) {
				double u = ( c + 0.5 ) / columns;
				// Clamped so that rounding never reads past the last pixel.
				int px = Math.min( getWidth() - 1, (int) ( u * getWidth() ) );
				int py = Math.min( getHeight() - 1, (int) ( v * getHeight() ) );
				// Black mask pixels (alpha ignored) skip the sample; a mask smaller than the image
				// masks nothing outside it.
				if( mask != null && px < mask.getWidth() && py < mask.getHeight() && ( mask.getRGB( px, py ) & 0xffffff ) == 0 )
					continue;
				// Bilinear: u runs along the top (p0 to p1) and bottom (p3 to p2) edges, then v
				// blends the two.
				double x = lerp( lerp( p0.x, p1.x, u ), lerp( p3.x, p2.x, u ), v );
				double y = lerp( lerp( p0.y, p1.y, u ), lerp( p3.y, p2.y, u ), v );
				double z = lerp( lerp( p0.z, p1.z, u ), lerp( p3.z, p2.z, u ), v );
				double distance = Math.sqrt( x * x + y * y + z * z );
				// A point at the origin has no direction and would divide by zero below.
				if( distance == 0 )
					continue;
				int rgb = image.getRGB( px, py ) & 0xffffff;
				if( !colored ) {
					// Grey is the plain mean of the channels: (30, 60, 90) gives 60.
					int grey = ( ( ( rgb >> 16 ) & 0xff ) + ( ( rgb >> 8 ) & 0xff ) + ( rgb & 0xff ) ) / 3;
					rgb = ( grey << 16 ) | ( grey << 8 ) | grey;
				}
				// Latitude from asin and longitude from atan2, both in radians.
				SamplePoint sample = new SamplePoint( Math.asin( z / distance ), Math.atan2( y, x ), distance, rgb );
				if( filter == null || filter.test( sample ) )
					samples.add( sample );
			}
		}
		if( listener != null )
			listener.accept( ( label == null ? "" : label ) + samples.size() );
		return samples;
	}

	private static double lerp( double a, double b, double t ) {
		return a + ( b - a ) * t;
	}

	@Override
	public String toString() {
		return "Bitmap[" + getWidth() + "x" + getHeight() + "]";
	}
}
