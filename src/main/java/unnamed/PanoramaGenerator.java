/*
 * Produces test images and log output for a panorama projection. main picks a mode from the string
 * table and, depending on that mode and on the InteractionEvent flags, resizes a source image to
 * PNG, renders an equirectangular panorama, and draws a projected track plot. Every path, mode
 * name, map key and log message comes from the static strings array, which the static initializer
 * fills before any method runs. renderPanorama loads photo and panorama images through ImageItem,
 * resamples the panorama onto a 2000 by 1000 grid and overlays computed sample points.
 * drawTrackPlot and the two log methods feed fixed points through Projector with identity view
 * matrices.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import geometry.Extents;
import unnamed.Matrix;
import geometry.Pixel;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import app.cache.Bitmap;
import app.cache.BitmapOptions;
import app.cache.ComparisonOption;

public abstract class PanoramaGenerator
{
	/**
	 * Read by fixed index in every method; the initializer sizes it at 38, and slots that decoding
	 * does not reach stay null.
	 */
	private static final String[] strings;
	static
	{
		// Decodes the string table: two segments, each a run of length-prefixed parts XOR-ed with a per-segment key
		final String[] decoded = new String[38];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Each part is preceded by a one-char length; the first length is seeded here, and
		// position starts at -1 so the increment at the loop top lands on the first data char.
		char partLength = '\023';
		int position = -1;
		int key = 108;
		boolean secondSegment = false;
		while (true)
		{
			// Stops once the next part would run past the end of the segment, which keeps
			// substring in range.
			if (position + 1 + partLength > data.length()) break;
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do
			{
				final int mask;
				// The mask cycles with period 7 over the char index and is XOR-ed with the segment
				// key, so one char value decodes differently at different offsets and in different
				// segments.
				switch (index % 7)
				{
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 15;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 108;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 77;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			// A length char after the part means the segment has more parts; the loop's position++
			// then skips over that length char.
			if (position < dataLength)
			{
				partLength = data.charAt(position);
				continue;
			}
			// After the first segment ends, the state is reset for the second segment with its own
			// first length and key; after the second segment, decoding stops.
			if (secondSegment)
			{
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\024';
			position = -1;
			key = 41;
			secondSegment = true;
		}
		strings = decoded;
	}

	public static void main(final String[] args) throws IOException
	{
		// Read once here and never re-read, so it gates every later stage of the chosen mode.
		final int flags = InteractionEvent.getFlags();
		Log.info(PanoramaGenerator.strings[10]);
		final String mode = PanoramaGenerator.strings[28];
		// Dispatches on the hash first and then confirms with equals, so a different text that
		// shares the hash falls to return; an unmatched mode does nothing.
		switch (mode.hashCode())
		{
			case -2018876143:
			{
				if (!mode.equals(PanoramaGenerator.strings[37]))
				{
					return;
				}
				final BufferedImage read = FileCopier.read(Paths.get(PanoramaGenerator.strings[33]).toFile());
				// A missing image stops here only when flags are zero; with nonzero flags a null
				// read goes on to Bitmap.fromImage.
				if (read == null && flags == 0)
				{
					return;
				}
				final Bitmap bitmap = Bitmap.fromImage(read, BitmapOptions.DEFAULT).resize(2048, false);
				final File file = Paths.get(PanoramaGenerator.strings[23]).toFile();
				FileCopier.write(bitmap.toImage(), file, ImageFormat.PNG);
				// Rendering and plotting run only with nonzero flags, so with zero flags this mode
				// does no more than write the resized PNG.
				if (flags == 0)
				{
					return;
				}
				renderPanorama();
				if (flags == 0)
				{
					return;
				}
				drawTrackPlot();
				return;
			}
			case 1960229431:
			{
				if (!mode.equals(PanoramaGenerator.strings[20]))
				{
					return;
				}
				// This mode renders unconditionally, then plots only when flags are nonzero.
				renderPanorama();
				if (flags == 0)
				{
					return;
				}
				drawTrackPlot();
				return;
			}
			case 36504624:
			{
				if (!mode.equals(PanoramaGenerator.strings[3]))
				{
					return;
				}
				drawTrackPlot();
				return;
			}
			default:
			{
				return;
			}
		}
	}

	public static void renderPanorama()
	{
		final ImageItem imageItem = new ImageItem(Paths.get(PanoramaGenerator.strings[7]), null);
		final ImageSet images = imageItem.getImages();
		if (images == null)
		{
			Log.logger.error(PanoramaGenerator.strings[13] + imageItem.getName());
			return;
		}
		final BufferedImage image = images.get(ImageKind.PHOTO, ComparisonOption.PRELOAD).getImage();
		final BufferedImage panorama = images.get(ImageKind.PANORAMA, ComparisonOption.PRELOAD).getImage();
		// The same sample count drives both computePoints and every Projector.sample call below.
		final int sampleCount = imageItem.getMetadata().getSampleCount();
		final Matrix rotation = imageItem.getRotation();
		final Matrix matrix = new Matrix(rotation);
		matrix.invert();
		final Camera camera = new Camera();
		camera.setPosition(imageItem.getPosition());
		camera.lookAt(imageItem.getTarget(), imageItem.getUp(), false, false);
		final double n = 0.0;
		final double n2 = 0.0;
		final double depth = 2.0;
		final double n3 = 1.0;
		final double n4 = 1.0;
		// The four corners of a 1 by 1 square at depth 2, centred on offset (n, n2) = (0, 0),
		// listed in order around the square: (-0.5,-0.5), (0.5,-0.5), (0.5,0.5), (-0.5,0.5).
		final Point3 projectPoint = camera.projectPoint(-0.5 * n3 + n, -0.5 * n4 + n2, depth);
		final Point3 projectPoint2 = camera.projectPoint(0.5 * n3 + n, -0.5 * n4 + n2, depth);
		final Point3 projectPoint3 = camera.projectPoint(0.5 * n3 + n, 0.5 * n4 + n2, depth);
		final Point3 projectPoint4 = camera.projectPoint(-0.5 * n3 + n, 0.5 * n4 + n2, depth);
		final ArrayList corners = new ArrayList<>();
		corners.add(projectPoint);
		corners.add(projectPoint2);
		corners.add(projectPoint3);
		corners.add(projectPoint4);
		Log.logger.debug(PanoramaGenerator.strings[1]);
		final Bitmap bitmap = Bitmap.fromImage(image, BitmapOptions.DEFAULT);
		// When no bitmap can be built, neither the sample points nor the output image are
		// produced.
		if (bitmap == null)
		{
			Log.logger.error(PanoramaGenerator.strings[34]);
			return;
		}
		final int n5 = 1;
		Log.logger.debug(PanoramaGenerator.strings[29]);
		final List rotatedCorners = new ArrayList<>();
		final Iterator iterator = corners.iterator();
		while (iterator.hasNext())
		{
			// Each corner is wrapped in a new Point3 before the inverse rotation, so transform
			// writes into that new object rather than into the element of corners.
			final Point3 point = new Point3((Point3) iterator.next());
			matrix.transform(point);
			rotatedCorners.add(point);
		}
		// samples may be null, in which case the marker overlay below is skipped.
		final List samples = bitmap.computePoints(panorama, sampleCount, null, null, rotatedCorners, n5, true, PanoramaGenerator.strings[2], null);
		Log.logger.debug(PanoramaGenerator.strings[24]);
		final int width = image.getWidth();
		final int height = image.getHeight();
		final int outputWidth = 2000;
		// A 2:1 aspect covers a full 360 by 180 degree range.
		final int outputHeight = outputWidth / 2;
		final BufferedImage bufferedImage = new BufferedImage(outputWidth, outputHeight, BufferedImage.TYPE_INT_RGB);
		final Vector3 vector3 = new Vector3();
		final Point3 point3 = new Point3();
		// Fill the equirectangular output by sampling the panorama along each pixel's direction
		for (int column = 0; column < outputWidth; column++)
		{
			for (int row = 0; row < outputHeight; row++)
			{
				// Angles are snapped to the source pixel grid. With a width of 4000, column 1000
				// gives (1000*4000/2000)=2000, so 2π*2000/4000 = π, and column 0 gives 2π. With a
				// height of 2000, row 0 gives π*(2000-1000)/2000 = π/2, and row 500 gives 0.
				GeometryUtil.fromAngles(2 * Math.PI * (int) ((double) (outputWidth - column) * width / outputWidth) / width,
						Math.PI * ((int) ((double) (outputHeight - row) * height / outputHeight) - height / 2.0) / height, point3);
				// Negates x and swaps y with z before sampling the panorama.
				vector3.set(-point3.x, point3.z, point3.y);
				final int rgb = Projector.sample(vector3, panorama, sampleCount, null).getRGB();
				// column and row are already in range, so the modulo leaves them unchanged.
				bufferedImage.setRGB(column % outputWidth, row % outputHeight, rgb);
			}
		}
		final Graphics2D graphics = bufferedImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		if (samples != null)
		{
			final Iterator iterator2 = samples.iterator();
			while (iterator2.hasNext())
			{
				final SamplePoint samplePoint = (SamplePoint) iterator2.next();
				final Point2 screen = Projector.toScreen(samplePoint.getLatitude(), samplePoint.getLongitude(), samplePoint.getAltitude(), width, height);
				final int x = (int) screen.x;
				final int y = (int) screen.y;
				// Scales source-image coordinates to the output size: with a width of 4000, x 3000
				// maps to 1500. The modulo below wraps x equal to width back to column 0.
				final int outputX = (int) ((double) x * outputWidth / width);
				final int outputY = (int) ((double) y * outputHeight / height);
				final Color color = new Color(samplePoint.getColor());
				// Passes 255 as the first component together with the sample's green and blue, so
				// the sample's own first channel is dropped.
				bufferedImage.setRGB(outputX % outputWidth, outputY % outputHeight, ColorPacker.pack(255, color.getGreen(), color.getBlue()));
			}
		}
		graphics.dispose();
		// The markers were written with setRGB rather than through graphics, so disposing graphics
		// first loses nothing.
		FileCopier.writeToPath(bufferedImage, PanoramaGenerator.strings[11], ImageFormat.JPG);
		Log.logger.debug(PanoramaGenerator.strings[17]);
	}

	public static void drawTrackPlot()
	{
		final Matrix matrix = new Matrix();
		final int flags = InteractionEvent.getFlags();
		matrix.setIdentity();
		// The angle is 0 degrees converted to radians.
		final Matrix rotation = GeometryUtil.axisRotation(new Vector3(0.0, 1.0, 0.0), 0.0 * Math.PI / 180.0, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		// Two endpoints symmetric in x at y -10 and z 0.5.
		final Point3 point2 = new Point3(100.0, -10.0, 0.5);
		final Point3 obj = new Point3(-100.0, -10.0, 0.5);
		rotation.transform(point2);
		rotation.transform(obj);
		final int width = 1000;
		final int height = 500;
		final Matrix inverse = new Matrix(matrix);
		inverse.invert();
		final PropertyMap project = Projector.project(width, height, matrix, inverse, point2, obj);
		// Both angles are converted to degrees but not used further in this method.
		final double nx = (Double) project.get(PanoramaGenerator.strings[18]) * 180.0 / Math.PI;
		final double nx2 = (Double) project.get(PanoramaGenerator.strings[4]) * 180.0 / Math.PI;
		final Point2[] array = (Point2[]) project.get(PanoramaGenerator.strings[5]);
		final Point3 point3 = (Point3) project.get(PanoramaGenerator.strings[32]);
		final ArrayList list = (ArrayList) project.get(PanoramaGenerator.strings[22]);
		final double x = array[0].x;
		final double x2 = array[1].x;
		final double y = array[0].y;
		final double y2 = array[1].y;
		// The pixel x of the second endpoint (x4) becomes the horizontal shift for every segment;
		// n9 is a zero vertical shift.
		final Pixel pixel = Projector.toPixel(array[0], width, height);
		final int x4 = Projector.toPixel(array[1], width, height).x;
		final int x3 = pixel.x;
		if (x3 < x4)
		{
			final int wrapped = x3 + width;
		}
		final int n9 = 0;
		final BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D graphics = bufferedImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics.setColor(Color.WHITE);
		// Config.init runs, with a one-element array, only when flags are nonzero.
		if (flags != 0)
		{
			Config.init(new int[1]);
		}
		// Joins consecutive pairs of points; a list with fewer than two points draws nothing.
		for (int i = 0; i < list.size() - 1; i++)
		{
			final Point2 axis2 = (Point2) list.get(i);
			final Point2 axis3 = (Point2) list.get(i + 1);
			final Pixel pixel2 = Projector.toPixel(axis2, width, height);
			final int x5 = pixel2.x;
			final int y3 = pixel2.y;
			final Pixel pixel3 = Projector.toPixel(axis3, width, height);
			final int x6 = pixel3.x;
			final int y4 = pixel3.y;
			// Each line is shifted left by x4: with x4 = 300, a point at column 450 is drawn at
			// 150.
			graphics.draw(new Line2D.Double(x5 - x4, y3 - n9, x6 - x4, y4 - n9));
		}
		graphics.dispose();
		FileCopier.writeToPath(bufferedImage, PanoramaGenerator.strings[16], ImageFormat.JPG);
	}

	public static void logProjectedBounds()
	{
		final Matrix matrix = new Matrix();
		matrix.setIdentity();
		// Applies a fixed rotation about the y axis to all four corners.
		final Matrix rotation = GeometryUtil.axisRotation(new Vector3(0.0, 1.0, 0.0), -0.9599310885968813, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		// Corners of a quad at z 1 that spans x from -1 to 1 and y from 0 to 1.
		final Point3 point2 = new Point3(-1.0, 0.0, 1.0);
		final Point3 point3 = new Point3(1.0, 0.0, 1.0);
		final Point3 point4 = new Point3(1.0, 1.0, 1.0);
		final Point3 point5 = new Point3(-1.0, 1.0, 1.0);
		rotation.transform(point2);
		rotation.transform(point3);
		rotation.transform(point4);
		rotation.transform(point5);
		final List list = new ArrayList<>();
		list.add(point2);
		list.add(point3);
		list.add(point4);
		list.add(point5);
		final int width = 10000;
		final int height = 5000;
		final Matrix inverse = new Matrix(matrix);
		inverse.invert();
		// Projects onto a 10000 by 5000 grid; the extents are logged in the order x, z, y, w.
		final Extents extents = Projector.projectBounds(width, height, matrix, inverse, list);
		Log.logger.debug(PanoramaGenerator.strings[12] + extents.x);
		Log.logger.debug(PanoramaGenerator.strings[25] + extents.z);
		Log.logger.debug(PanoramaGenerator.strings[31] + extents.y);
		Log.logger.debug(PanoramaGenerator.strings[6] + extents.w);
	}

	public static void logOrientationAngles()
	{
		final int flags = InteractionEvent.getFlags();
		final Matrix matrix = new Matrix();
		matrix.setIdentity();
		final Matrix inverse = new Matrix(matrix);
		inverse.invert();
		// One degree (π/180 radians) about the y axis.
		final Matrix rotation = GeometryUtil.axisRotation(new Vector3(0.0, 1.0, 0.0), 0.017453292519943295, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		final Point3 obj = new Point3(-1.0, 1.0, 1.0);
		final Point3 obj2 = new Point3(-1.0, -1.0, 1.0);
		rotation.transform(obj);
		rotation.transform(obj2);
		final PropertyMap project = Projector.project(10000, 5000, matrix, inverse, obj, obj2);
		final double doubleValue = (Double) project.get(PanoramaGenerator.strings[27]);
		final double doubleValue2 = (Double) project.get(PanoramaGenerator.strings[19]);
		final Point2[] array = (Point2[]) project.get(PanoramaGenerator.strings[35]);
		final Point3 point2 = (Point3) project.get(PanoramaGenerator.strings[21]);
		Log.logger.debug(PanoramaGenerator.strings[9] + array[0].x * 180.0 / Math.PI);
		Log.logger.debug(PanoramaGenerator.strings[15] + array[1].x * 180.0 / Math.PI);
		Log.logger.debug(PanoramaGenerator.strings[30] + array[0].y * 180.0 / Math.PI);
		Log.logger.debug(PanoramaGenerator.strings[14] + array[1].y * 180.0 / Math.PI);
		Log.logger.debug(PanoramaGenerator.strings[26] + doubleValue * 180.0 / Math.PI);
		Log.logger.debug(PanoramaGenerator.strings[36] + doubleValue2 * 180.0 / Math.PI);
		// A reference comparison: it checks whether the map holds the very Point3 instance passed
		// in, not whether the coordinates are equal.
		if (point2 == obj)
		{
			Log.logger.debug(PanoramaGenerator.strings[0]);
			// When the instances match, the second message is logged only with nonzero flags;
			// otherwise it is always logged.
			if (flags != 0)
			{
				Log.logger.debug(PanoramaGenerator.strings[8]);
			}
		}
		else
		{
			Log.logger.debug(PanoramaGenerator.strings[8]);
		}
		// When no Config instance exists, flags are advanced by one from the value read at entry.
		if (Config.getInstance() == null)
		{
			InteractionEvent.setFlags(flags + 1);
		}
	}
}
