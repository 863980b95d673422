/*
 * Holds one exported image with its item, bounds and exporter, and builds a text label from the
 * bounds.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ImageTile
{
	final ImageItem session;
	final CompareMode bounds;
	final BufferedImage image;
	final TileExporter owner;
	
	public ImageTile(TileExporter owner, ImageItem session, CompareMode bounds, BufferedImage image)
	{
		this.owner = owner;
		// Construction fails for bounds that report invalid, so every tile holds valid bounds.
		if (!bounds.isValid()) throw new IllegalArgumentException();
		this.session = session;
		this.bounds = bounds;
		this.image = image;
	}
	
	public String describe()
	{
		// The label is the trimmed formatted bounds followed by the short form of the span from
		// start to end.
		CompareMode length = CompareMode.span(bounds.getStart(), bounds.getEnd());
		String extra = NameSpec.format(bounds, "", false).trim();
		return extra + length.toShortString();
	}
	
	@Override
	public String toString()
	{
		return String.format(format, session.getName(), bounds, describe());
	}
	
	private static final String format;
	static
	{
		format = "".intern();
	}
}
