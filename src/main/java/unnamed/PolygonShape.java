/*
 * Turns directions picked in a source image into world-space geometry: the picked directions are
 * held as longitude/latitude angle pairs, and updateGeometry turns them into rotated vertices, one
 * ray from the image position to each vertex, and one ray to their average. setPoints and
 * setPolarPoints replace the angle pairs and then call updateGeometry, so the derived lists always
 * match the new points. describe with parseFrom, and write with read, carry the points, label and
 * quality in text and binary form. parseFrom and read refill the points but leave the vertices,
 * rays and average untouched until updateGeometry runs again.
 */
package unnamed;

import geometry.AnglePair;
import geometry.Axis2;
import geometry.Coordinate3;
import geometry.Matrix3;
import geometry.Normal;
import geometry.Vector32;
import geometry.Vertex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PolygonShape
{
	public void setQuality(final LocationQuality quality)
	{
		this.quality = quality;
	}

	public LocationQuality getQuality()
	{
		return quality;
	}

	public String getSourceName()
	{
		return source.getFileName();
	}

	public void setLabel(final String label)
	{
		this.label = label;
	}

	/**
	 * Original source image
	 */
	public ImageItem getSource()
	{
		return source;
	}

	public String getLabel()
	{
		// When no label has been set, the source image's file name stands in for it.
		String label = this.label;
		if (label == null && source != null)
			label = source.getFileName();
		return label;
	}

	public PolygonShape()
	{

		points = null;
		vertices = null;
		source = null;
		label = null;
		lines = null;
	}

	public void setPolarPoints(final List<Coordinate3> polarPoints, final int width, final ImageItem source)
	{
		this.source = source;
		this.points = null;
		if (polarPoints != null)
		{
			// The height is taken equal to the width, so latitude spans half the width in pixels
			// in each direction from the centre row.
			final int height = width;
			final int halfHeight = height / 2;
			points = new ArrayList();
			for (final Coordinate3 pixel : polarPoints)
			{
				final int x = pixel.x;
				final int y = pixel.y;

				// Longitude runs right to left across the full width. With width 8, x=0 gives
				// 2π·7/8 ≈ 5.50 rad. Latitude with halfHeight 4: y=0 gives π/2, y=2 gives 0, y=4
				// gives -π/2.
				final float lng = (float) (2.0 * Math.PI * (width - 1 - x) / width);
				final float lat = (float) (Math.PI * ((0.5 - (double) y / halfHeight)));
				points.add(new AnglePair(lng, lat));
			}
		}

		this.updateGeometry();
	}

	public void setPoints(final List<Coordinate3> pixels, final ImageItem source)
	{
		this.source = source;
		this.points = null;
		if (pixels != null)
		{
			points = new ArrayList();
			for (final Coordinate3 pixel : pixels)
			{
				final int x = pixel.x;
				final int y = pixel.y;

				// Each pixel is mapped to a direction by the source image itself, so this path
				// depends on a non-null source.
				final Axis2 axis2 = source.toDirection(x, y);
				points.add(new AnglePair(axis2));
			}
		}

		this.updateGeometry();
	}

	public void updateGeometry()
	{
		// Without a source there is no position to cast rays from, so every derived field is
		// cleared.
		if (source == null)
		{
			label = null;
			vertices = null;
			geometry = null;
			lines = null;
			return;
		}

		final Matrix3 rot = source.getRotation();
		// This overwrites any label set earlier with the source's title.
		label = source.getTitle();
		this.lines = new ArrayList();
		this.vertices = new ArrayList();

		if (points != null)
		{
			for (final AnglePair position : points)
			{
				final Vector32 direction = Angles.toVector(new Axis2(position));
				final Vertex vertex = new Vertex(CoordinateConverter.convert(direction.x, direction.y, direction.z));
				// Directions are first converted into world axes, then turned by the image
				// rotation when it has one.
				if (rot != null)
					rot.transform(vertex);

				vertices.add(vertex);
				lines.add(Bounds.segment(new Vertex(source.getPosition()), vertex));
			}

			// The summary ray runs from the image position to the mean of all vertices, giving one
			// representative direction for the whole shape.
			final Vector32 avPos = ListUtils.average(vertices);
			geometry = Bounds.segment(new Vertex(source.getPosition()), new Vertex(avPos));
		}
	}

	/**
	 * Segment from the source image position to the average of the vertices.
	 */
	public Normal getGeometry()
	{
		return geometry;
	}

	public List<Vertex> getVertices()
	{
		return vertices;
	}

	public double getLength()
	{
		// Sums the lengths of the segments joining consecutive vertices, and gives 0.0 when the
		// vertex list is empty.
		return !StringUtil.isEmpty(vertices) ? ListUtils.pathLength(vertices) : 0.0;
	}

	/**
	 * A list of segments between the source image and the vertices.
	 */
	public List<Normal> getLines()
	{
		return lines;
	}

	public Vertex getSourcePosition()
	{
		return source != null ? new Vertex(source.getPosition()) : null;
	}

	public String describe()
	{
		if (points == null || points.isEmpty())
			return null;

		final String inputName = source.getFileName();
		String ret = strings[1] + inputName + "" + (label != null ? label : "") + "";

		boolean first = true;
		for (final AnglePair position : points)
		{
			ret += (first ? "" : "") + position.x + " " + position.y;
			first = false;
		}

		ret += "" + quality.toString();
		return ret;
	}

	public void parseFrom(final String[] outerParts, final Parser parser)
	{
		final String key = outerParts[0];
		final String data = outerParts.length == 2 ? outerParts[1] : "";

		// Matching on the hash code first and then confirming with equals handles only one key.
		// Any other key returns without changing the shape.
		switch (key.hashCode())
		{
			case 82810:
			{
				if (!key.equals(strings[2]))
					break;

				// The pieces are read in a fixed order: image name, label, a list of "x y" angle
				// pairs, and the quality name.
				final String[] parts = data.split("");
				final String image = parts[0].trim();
				source = parser.findImage(image, "");
				label = parts[1].trim();

				final String[] splits = parts[2].trim().split("");
				points = new ArrayList();
				for (int i = 0; i < splits.length; ++i)
				{
					final String[] values = splits[i].trim().split(" ");
					final AnglePair position = new AnglePair(Float.parseFloat(values[0].trim()), Float.parseFloat(values[1].trim()));
					points.add(position);
				}

				final String qualityString = parts[3].trim();
				// valueOf throws for a name that is not a LocationQuality constant, and nothing
				// here catches it.
				quality = LocationQuality.valueOf(qualityString);
			}
			break;

			default:

				return;
		}
	}

	public void write(final DataOutputStream outStream, final String projectFolder, final String relativeFolder)
	{
		try
		{
			outStream.writeUTF(getLabel());

			outStream.writeUTF(label != null ? label : "");

			// The count goes ahead of the pairs so that read knows how many floats to consume. A
			// null list is written as zero pairs.
			int count = points != null ? points.size() : 0;
			outStream.writeInt(count);
			if (points != null && !points.isEmpty())
			{
				for (final AnglePair position : points)
				{
					outStream.writeFloat(position.x);
					outStream.writeFloat(position.y);
				}
			}
			// Quality is stored by ordinal, so reordering the LocationQuality constants would
			// change how stored data is read back.
			outStream.writeInt(quality.ordinal());

		}
		catch (final Exception e)
		{
			// Write failures are only logged, so the stream may be left holding a partial record.
			Log.logger.debug(Log.formatException(e));
		}
	}

	public void read(final DataInputStream inStream, final String root, final String name, final Parser parser)
	{
		try
		{
			String sourceName = inStream.readUTF();
			source = parser != null ? parser.findImage(sourceName, "") : null;
			label = inStream.readUTF();

			points = new ArrayList();
			int count = inStream.readInt();

			for (int i = 0; i < count; ++i)
			{
				final AnglePair position = new AnglePair(inStream.readFloat(), inStream.readFloat());
				points.add(position);
			}

			// An ordinal outside the enum's range throws and lands in the catch, which leaves the
			// points read so far in place.
			quality = LocationQuality.values()[inStream.readInt()];
		}
		catch (final Exception e)
		{
			Log.logger.error(strings[0]);
		}
	}
	private List<AnglePair> points;
	private List<Vertex> vertices;
	private Normal geometry;
	private List<Normal> lines;
	private ImageItem source;
	private String label;
	/**
	 * The array is static, so it is shared by every PolygonShape, and setPool replaces it for all
	 * of them.
	 */
	private static Config4[] pool = new Config4[4];
	private LocationQuality quality = LocationQuality.LOC_QUALITY_NONE;

	public static void setPool(final Config4[] pool)
	{
		PolygonShape.pool = pool;
	}

	public static Config4[] getPool()
	{
		return pool;
	}
	private static final String[] strings;

	// Decodes the packed string table
	static
	{
		final String[] out = new String[3];
		int index = 0;

		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '!';
		int pos = -1;

		while (true)
		{
			pos++;
			if (pos + chunkLength > packedLength) break;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++)
			{
				int mask;
				// The key byte cycles through seven values by position, and each one is combined
				// with a fixed seed before XOR with the character.
				switch (n % 7)
				{
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 83;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 68;
						break;
				}
				chars[n] = (char) (chars[n] ^ (47 ^ mask));
			}
			out[index++] = new String(chars).intern();

			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}

		strings = out;
	}
}
