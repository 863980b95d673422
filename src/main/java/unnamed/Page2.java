/*
 * Page2 is a tile source over one image. The constructor takes three buffer stores from the
 * image's context and keeps the zoom level, scale and flag bits. Those values are reused to build
 * a fresh tile iterator on each request. totalCount returns a value stored by setCachedCount or
 * estimateCount if either ran, and otherwise a guess based on size. The static initializer fills
 * the message table and sets the flag bits.
 */
package unnamed;

import app.cache.BufferStore;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class Page2 implements TileSource {

	private final BufferStore primary;
	private final BufferStore minimum;
	private final BufferStore maximum;

	private final ImageItem source;
	private final Context settings;
	private final int level;
	public static int readFlag, writeFlag, cacheFlag, alphaFlag, sharedFlag;
	public static final boolean DEFAULT = false;
	private final PageSource scale;
	private Long cachedCount = null;
	private int flags;

	private static final String[] messages;

    /**
     * Picks readFlag when shared and writeFlag otherwise, and always adds alphaFlag: with the
     * values set below, shared gives 1|8 = 9 and unshared gives 2|8 = 10.
     */
    private static int flagsFor(boolean shared)
    {
        return (shared? Page2.readFlag : Page2.writeFlag) | Page2.alphaFlag;
    }

	public Page2(
		ImageItem source,
		Context context,
		int zoomlevel,
		double scalex,
		double scaley,
		boolean shared)
	{
		this(source, context, zoomlevel, scalex, scaley, flagsFor(shared));
	}

	public Page2(
		ImageItem source,
		Context context,
		int zoomlevel,
		double scalex,
		double scaley,
		final int flags )
	{
		Context3 ctx = source.getContext();
		// Fails fast because all three stores come from this context.
		if( ctx == null )
		{
			throw new IllegalArgumentException(Page2.messages[0]+source.getName() );
		}
		primary = ctx.get( BufferKind.PRIMARY );
		minimum = ctx.get( BufferKind.MINIMUM );
		maximum = ctx.get( BufferKind.MAXIMUM );
		this.flags = flags;
		this.source = source;
		settings = context;
		level = zoomlevel;
		scale = new PageSource(scalex, scaley);
	}

	@Override
	public Stream<Element2> tiles(int currentScroll, boolean repeats)
	{
		// The inherited stream can yield null elements, which callers here never see.
		return TileSource.super.tiles(currentScroll, repeats).filter(Objects::nonNull);
	}

	public void setCachedCount( long l )
	{
		cachedCount = l;
	}

	/**
	 * Walks a read iterator over the whole image, counting non-null tiles, then scales that count
	 * by primary area over source area. Example: 99 tiles gives count 100, and a 200x100 primary
	 * over a 400x100 source gives 50.
	 */
	public void estimateCount()
	{
		Config4[] set = OptionParser.parseOptions();
		Context3 ctx = source.getContext();
		if( ctx == null )
		{
			Log.logger.error(Page2.messages[2]+source.getName());
			return;
		}

		BufferStore p = ctx.get( BufferKind.PRIMARY );
		BufferStore s = ctx.get( BufferKind.SOURCE );
		long count = 1;
		try
		{
			TileIterator iter = new TileIterator( source, null, settings, level, scale, false, Page2.readFlag|Page2.alphaFlag );
			// when options are present the first element is taken without a hasNext check
			for (boolean b = set != null; b || iter.hasNext();)
			{
				if (b)
					b = false;
				count += iter.next() != null ? 1 : 0;
			}
		}
		catch( Exception e )
		{
			// The count gathered before an exception is still used below.
			Log.logger.error( Log.format( e ) );
		}

		// The ratio is taken in double, and the cast to long truncates toward zero.
		cachedCount = (long)(count *( p.getWidth() *p.getHeight() /(double)(s.getWidth()*s.getHeight()) ));

	}

	@Override
	public long totalCount()
	{
		Config4[] set = OptionParser.parseOptions();
		// A stored count wins over the size guess below.
		if( cachedCount != null ) return cachedCount;
		int size;
		// The primary width is used only when it exceeds 1 and no options were parsed; otherwise
		// the image size is used.
		if( primary.getWidth() > 1 ) {
			size = primary.getWidth();
			if (set != null )
			{
				size = source.getSize();
			}

		} else {
			size = source.getSize();
		}
		// This is computed in int before widening: size 101 gives 10201/2 = 5100.
		return size * size/2;
	}

	@Override
	public CompletableFuture<Boolean> prepare()
	{
		return CompletableFuture.completedFuture(true);
	}

	@Override
	public BoundingBox request(ImportSettings options, UnaryOperator<Element2> merge)
	{
		// With options enabled, the box spans the image origin and the point looked up for its
		// name.
		if( options != null && options.enabled )
		{
			final BoundingBox box = new BoundingBox();
			box.include( source.getOrigin() );
			box.include(options.lookup( source.getName() ) );
			return box;
		}

		return TileSource.super.request(options, merge);
	}

	@Override
	public Iterator<Element2> tileIterator(int index)
	{
		// The index is ignored, so each call starts a new iterator with the constructor's flags.
		return newIterator(source, null, settings, level, scale, flags);
	}

	@Override
	public boolean supportsRead()
	{
		// Reading needs the primary store plus at least one of minimum or maximum.
		if( !primary.canRead() ) return false;
		if( !minimum.canRead() ) if( !maximum.canRead() ) return false;
		return true;
	}

	@Override
	public boolean supportsWrite()
	{
		if( !primary.canWrite() ) return false;
		// Writing uses the same rule as reading, with canWrite.
		if( !minimum.canWrite() ) if( !maximum.canWrite() ) return false;
		return true;
	}

	@Override
	public String describe()
	{
		return MessageFormat.format( messages[1], source.getName(), scale.getWidth(), scale.getHeight() );
	}

	private static TileIterator newIterator(
		ImageItem image,
		Rectangle bounds,
		Context context,
		int zoomlevel,
		PageSource dimensions,
		int readFlags)
	{
		return new TileIterator( image, bounds, context, zoomlevel, dimensions, true, readFlags );
	}

	public static double scaleFactor( Page2 page )
	{
		// For example, scale 2 gives 0.005*2/10 = 0.001.
		return 0.005 * page.scale.getScale() / 10;
	}

	static
	{
		// decode the packed message table
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int total = packed.length();
		char len = '"';
		int loc = -1;
		while( true ) {
			// Each chunk's length is read from the character that follows the previous chunk.
			if( loc + len >= total ) break;
			++loc;
			final char[] chunk = packed.substring( loc, loc + len ).toCharArray();
			final int salt = 39;
			int i = 0;
			do
			{
				chunk[i] ^= salt ^ ( i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 'f' : 'Q' : '\r' : 'l' : 20 : 'E' : '\\' );
				++i;
			} while( i < chunk.length );
			decoded[count++] = new String( chunk ).intern();
			if( ( loc += len ) >= total ) break;

			len = packed.charAt( loc );
		}
		messages = decoded;
		// The flags are distinct powers of two, so they combine with | without clashing.
		readFlag = 1;
		writeFlag = 2;
		cacheFlag = 4;
		alphaFlag = 8;
		sharedFlag = 16;
	}
}
