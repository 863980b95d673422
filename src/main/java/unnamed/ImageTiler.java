package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import unnamed.Matrix;
import geometry.Point2;
import geometry.Vector3;

import app.cache.ColorProfile;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/** Cuts an equirectangular image into overlapping JPEG tiles and writes a down-scaled thumbnail. */
public class ImageTiler
{
	/** Width of the edge strips added to the tiles so that neighbouring tiles overlap. */
	private static int tileRowsUnused;

	/** The scaling mode used for the thumbnail */
	private static int tileResizeMode;

	/** Side of a tile including the overlap on both sides. */
	private static int tileWidthLimit;

	/** Thumbnail width per tile column. */
	private static int tileScale;

	/** Number of tile columns, set while tiling. */
	public int tileCount = -1;

	public boolean overlapEnabled = true;

	/** Saves a down-scaled copy of the source image into the tiles folder. */
	public boolean saveTileCopy = false;

	/** Width of the down-scaled copy. */
	public int maxTileSize = 4096;

	private String fileSuffix;

	@Nullable2
	private FileItem fileItem;

	/** Counter for {@link #incrementCounter()} */
	private int counter = 0;

	/** Progress value at the start of the current stage */
	float progressBase;

	ImageItem document;

	@NonNull
	private Path baseDir;

	/** Current file */
	@NonNull
	private File sourceFile;

	/** Current index in the queue */
	private int index;

	/** Base name without extension */
	@NonNull
	private String baseName;

	public FileType fileType;

	/** Prefix of the tile file names */
	private String label;

	public String browserKey = "";

	public String caption = "";

	public int version = 0;

	public String details = "";

	public Date created = new Date();

	private int rotation = 0;

	private int scale = 1;

	/** Quality 0-255 */
	private int quality = 255;

	/** When the width of the source is at least this value, the image is read in two halves */
	public int sizeLimit = 35000;

	private double zoom = -1.25;

	private Point2 origin = new Point2(0.0, 0.0, 0.0);

	/** Base vectors */
	private Vector3 axisX = new Vector3(1.0, 0.0, 0.0);

	private Vector3 axisY = new Vector3(0.0, 1.0, 0.0);

	private Vector3 axisZ = new Vector3(0.0, 0.0, 1.0);

	/** Lower bound of the thumbnail width. */
	public int minTileWidth = 5000;

	/** Log and messages adapter */
	@NonNull
	private Context context = Context2.DEFAULT;

	private static int[] config;

	private static final String[] strings;

	static
	{
		// Decodes the string table: two XOR-encoded blocks of length-prefixed chunks, each block with its own key
		String[] decoded = new String[49];
		int count = 0;
		setConfig(new int[2]);
		int[] mask = {87, 44, 89, 1, 111, 93, 53};
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 20;
		int key = 38;
		boolean lastBlock = false;
		int position = -1;
		while (true)
		{
			if (position + 1 + chunkLength > encoded.length()) break;
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do
			{
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			lastBlock = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 23;
			key = 41;
			position = -1;
		}
		strings = decoded;
		tileRowsUnused = 0;
		tileResizeMode = 0;
		tileWidthLimit = 1024;
		tileScale = 128;
	}

	public Point2 getOrigin() { return origin; }

	public void setOrigin(Point2 origin) { this.origin = origin; }

	private double getZoom() { return zoom; }

	/** Folder of this file inside the base directory. */
	public Path getTileDir()
	{
		return baseDir.resolve(getName());
	}

	public Path getOutputDir() { return getTileDir().resolve(ImageItem.NAMING.entryName(getName(), true)); }

	protected ImageTiler()
	{
		fileSuffix = strings[31];
	}

	/** @param name base file name without extension
	 * @param sourceFile the equirectangular source
	 * @param baseDir Folder where to put tiles */
	public ImageTiler(int index, @NonNull String name, @NonNull FileType fileType, @NonNull File sourceFile, @NonNull Path baseDir)
	{
		fileSuffix = strings[3];

		this.index = index;
		this.baseName = Objects.requireNonNull(name);
		this.sourceFile = Objects.requireNonNull(sourceFile);
		this.baseDir = Objects.requireNonNull(baseDir);
		this.fileType = Objects.requireNonNull(fileType);

		if (Config4.current() == null)
		{
			setConfig(new int[4]);
		}
	}

	/** Creates a tiler for the given item.
	 * @param context may be null */
	public ImageTiler(@NonNull ImageItem document, @Nullable2 Context context)
	{
		this(document.getIndex(), document.getName(), document.getFileType(), document.getSourcePath().toFile(), document.getFilePath().getParent());
		this.document = document;
		this.details = ImageItem.detailsOf(document);

		// defaults
		overlapEnabled = true;
		saveTileCopy = false;
		maxTileSize = 4096;
		minTileWidth = 4096;

		if (context != null) { this.context = context; }

		setOrigin(document.getOrigin());
	}

	/** Instantiates non-linked tiler.
	 * @param output a directory where to create the file's folder. */
	public ImageTiler(@NonNull FileItem fileItem, @NonNull Path output)
	{
		int[] config = getConfig();
		fileSuffix = strings[31];

		this.fileItem = Objects.requireNonNull(fileItem);
		this.index = fileItem.getIndex();
		this.baseName = fileItem.getName();
		this.baseDir = Objects.requireNonNull(output);
		this.fileType = fileItem.getFileType();
		this.label = "";
		this.sourceFile = this.fileItem.getFile();

		if (config == null)
		{
			Config4.initialize(new int[4]);
		}
	}

	/** The source file name without extension. */
	public String getBaseName() { return FilenameUtils.getBaseName(sourceFile.getName()); }

	public String getName() { return this.baseName; }

	/** Reads the dimensions of the source file. */
	@Nullable2
	protected Dimension getDimension() { return FileCopier.readDimension(sourceFile); }

	/** Updates the task status and progress percentage.
	 * @param mult the progress increment */
	final void updateProgress(Task task, boolean offsetted, float offset, float mult, String status)
	{
		int[] config = getConfig();

		// No progress tracking needed when task parameter is null
		if (task == null)
		{
			return;
		}

		// Get current task progress (0-100)
		int current = task.getProgress();
		float increase = current;

		if (offsetted)
		{
			increase = offset + (mult);

			if (config == null) increase += mult;
		}
		else
		{
			increase = increase + (mult);
		}

		// Only update if progress has changed
		if (current != (int) (increase))
		{
			int target = (int) (increase);

			task.setProgress(target);

			if (fileItem != null)
			{
				fileItem.setProgress(target);
				if (status != null)
				{
					fileItem.setStatus(status);
				}
			}
		}
	}

	/** Reads the source image or a region of it.
	@param rect When {@code rect==null} the whole picture will be loaded
	@return the {@code BufferedImage} or {@code null} on failure
	*/
	public BufferedImage readImage(Task task, float offset, Rectangle rect, boolean oval)
	{
		BufferedImage image = null;

		this.progressBase = (task != null) ? task.getProgress() : 0.0f;

		try (FileInputStream fileInputStream = new FileInputStream(sourceFile))
		{
			ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase()).next();
			reader.setInput(ImageIO.createImageInputStream(fileInputStream), false);

			reader.addIIOReadProgressListener(new ReadProgressListener(this, offset, task, oval, reader));

			if (rect == null)
			{
				image = reader.read(0);
			}
			else
			{
				ImageReadParam readParam = reader.getDefaultReadParam();
				readParam.setSourceRegion(rect);
				try
				{
					image = reader.read(0, readParam);
				}
				catch (Exception e)
				{
					Log.logger.debug(Log.format(e));
				}
			}

			reader.removeAllIIOReadProgressListeners();
			if (reader.getInput() != null)
			{
				if (reader.getInput() instanceof ImageInputStream)
				{
					((ImageInputStream) reader.getInput()).close();
				}
			}
			reader.dispose();
			return image;
		}
		catch (Exception e)
		{
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	public static ProgressRange[] defaultLevels() {
		return new ProgressRange[] {
				new ProgressRange( 0.0f,  1.0f),
				new ProgressRange( 1.0f, 14.0f),
				new ProgressRange(14.0f, 20.0f),
				new ProgressRange(20.0f, 30.0f),
				new ProgressRange(30.0f, 70.0f, 50),
				new ProgressRange(70.0f, 85.0f),
				new ProgressRange(85.0f, 100.0f),
		};
	}

	/** Main pipeline to convert the picture in equirectangular format to tiles and thumbnail.
	 * @param task for progress percent */
	public boolean tile(@NonNull Task task)
	{
		ProgressStages stages = task.getStages();
		int[] config = getConfig();
		ProgressStages levels = null;
		if (stages != null)
		{
			ProgressRange sp = stages.current();
			if (sp != null)
			{
				ProgressRange parent = sp.getNode().getRange();
				if (parent == null) parent = sp;

				levels = new ProgressStages(parent, defaultLevels());
			}
		}

		final float growth = 0.01f;
		final float readingGrowth = 0.14f;
		final float maxGrowth = 0.05f;
		final float growth2 = 0.1f;
		final float growth3 = 0.69f;
		float current = task != null ? task.getProgress() : 0.0f;
		float growth4 = 100.0f - current;
		updateProgress(task, false, 0.0f, growth4 * growth, strings[0]);

		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[13]));
		}

		// catch input image size
		Dimension size = getDimension();
		if (document != null)
		{
			document.getNameSpec().setTileImageSize(size);
		}

		if (size == null)
		{
			String message = strings[9] + sourceFile;
			context.error(message);
			updateProgress(task, false, 0.0f, -1.0f, message);
			return false;
		}

		// read the whole image or read the image as two parts.
		BufferedImage image = null;
		BufferedImage fullImage = (size.width >= sizeLimit)
			? readSplit(task, readingGrowth, size, image)
			: readWhole(task, readingGrowth, image);
		if (fullImage == null) return false;

		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[37]));
		}

		Path baseDir = getTileDir();
		AppPaths.createDirectories(baseDir);

		Path tilesFolder = baseDir.resolve(strings[36]);
		AppPaths.createDirectories(tilesFolder);

		int width = size.width;
		int height = size.height;
		Dimension tileImageSize = new Dimension(size);

		if (saveTileCopy)
		{
			Path downScaledFile = tilesFolder.resolve(baseName);
			Log.logger.debug(strings[30]);
			BufferedImage scaled = FileCopier.scale(fullImage, maxTileSize, maxTileSize / 2);
			Log.logger.debug(strings[10]);

			String path = downScaledFile + fileSuffix + fileItem.getFormat().getExtension();
			boolean saved = FileCopier.save(scaled, path, ImageFormat.JPG);
			Log.logger.debug(strings[6] + saved);
		}

		updateProgress(task, false, 0.0f, growth4 * maxGrowth, strings[41]);
		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[18]));
		}

		// the image is rescaled so that its height is a whole number of tiles
		int border = tileWidthLimit - tileRowsUnused * 2;
		int tileRows = height / border;
		tileCount = tileRows * 2;
		int scaledWidth = border * tileCount;
		int scaledHeight = scaledWidth / 2;
		if (scaledWidth != width)
		{
			context.info(strings[43]);
			fullImage = FileCopier.scale(fullImage, scaledWidth, scaledHeight);
			Log.logger.debug(strings[32]);
			TimerUtil.mark(true);
			Runtime.getRuntime().freeMemory();
			System.gc();
			Log.logger.debug(strings[20]);
			TimerUtil.mark(true);
			width = scaledWidth;
			height = scaledHeight;
			tileImageSize.setSize(width, height);
		}

		updateProgress(task, false, 0.0f, growth4 * growth2, strings[15]);
		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[44]));
		}

		if (overlapEnabled)
		{
			BufferedImage overlapLeft = (tileRowsUnused != 0)
				? FileCopier.crop(fullImage, 0, 0, tileRowsUnused, height) : null;

			BufferedImage overlapRight = (tileRowsUnused != 0)
				? FileCopier.crop(fullImage, width - 1 - tileRowsUnused, 0, tileRowsUnused, height) : null;

			BufferedImage overlapLeftReversed = (overlapLeft != null) ? FileCopier.convert(overlapLeft) : null;
			BufferedImage overlapRightReversed = (overlapRight != null) ? FileCopier.convert(overlapRight) : null;

			Log.logger.debug(strings[1]);
			current = task != null ? task.getProgress() : 0.0f;
			progressBase = current;
			growth4 = 100 - current;

			int max = tileCount * tileRows;
			ProgressNode longTask = null;
			if (levels != null)
			{
				ProgressRange progress = levels.current();
				longTask = progress.getNode();
				progress.getNode().setTotal(max);
			}

			int currentIndex = 0;
			boolean checkBound = config != null;
			while (!checkBound || currentIndex < max)
			{
				writeTile(fullImage, tileRowsUnused, tileCount, tileRows, currentIndex, tilesFolder, label, strings[12], getName(), overlapLeftReversed, overlapRightReversed);

				float prog = currentIndex * 100 / max * growth3;
				updateProgress(task, true, progressBase, prog, strings[27] + currentIndex + "");

				if (longTask != null)
				{
					longTask.setStatus(new ResourceRef(String.format(strings[28], currentIndex + 1, max)));
				}

				currentIndex++;
				checkBound = true;
			}
		}

		updateProgress(task, false, 0.0f, growth4 * growth2, strings[8]);
		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[14]));
		}

		int thumbnailWidth = tileScale * tileCount;
		if (size.width <= minTileWidth)
		{
			thumbnailWidth = size.width;
		}
		if (thumbnailWidth < minTileWidth)
		{
			thumbnailWidth = minTileWidth;
		}

		int thumbnailHeight = thumbnailWidth / 2;
		TimerUtil.mark(true);
		context.info(strings[39]);
		BufferedImage downScaled = FileCopier.scale(fullImage, thumbnailWidth, thumbnailHeight);
		context.info(strings[7]);
		TimerUtil.mark(true);
		Runtime.getRuntime().freeMemory();
		System.gc();
		Log.logger.debug(strings[20]);
		TimerUtil.mark(true);

		BufferedImage thumbnail = FileCopier.scale(downScaled, thumbnailWidth, thumbnailHeight, tileResizeMode);
		File thumbnailFile = tilesFolder.resolve(FileNaming.forFile(sourceFile).withName(NameSpec.fileName(Lookup2.THUMBNAIL, baseName, true), true)).toFile();

		boolean written = FileCopier.save(thumbnail, thumbnailFile, ImageFormat.fromFile(thumbnailFile));
		context.info(strings[47] + written);

		Matrix matrix = Angles.toMatrix(axisX, axisY, axisZ, origin);

		if (document != null)
		{
			document.setResolution(Resolution.UHD);
			document.setMatrix(matrix);

			NameSpec nameSpec = document.getNameSpec();
			nameSpec.setSourceSize(size);
			nameSpec.setTileImageSize(tileImageSize);
			nameSpec.setTileCount(tileCount);
			nameSpec.setOverlap(tileRowsUnused);
			nameSpec.setZoom(zoom);
			nameSpec.setOffset(0);
			document.setTiled(true);
			nameSpec.setMode(strings[25]);

			document.setRotation(rotation);
			document.setScale(scale);
			document.setQuality(quality);

			document.setCaption(caption);
			document.setBrowserLink(new Border2(browserKey, Path.class));

			document.setCreated(created);

			document.setBaseName(getBaseName());

			document.getMetadata().put(strings[11], strings[38]);

			document.setModified(false);
		}

		if (document == null || config == null)
		{
			Matrix convertedMatrix = CoordinateConverter.convert(matrix);

			EntryWriter.write(
				index, Resolution.UHD, baseDir.resolve(ImageItem.NAMING.entryName(getName(), false)),
				getName(), convertedMatrix, size, tileImageSize, tileCount, tileRowsUnused, zoom, 0, true,
				"", strings[46], rotation, scale, quality,
				caption, browserKey, version, details, created,
				null, fileType, getBaseName(), ColorProfile.UNDEFINED, null
			);
		}

		updateProgress(task, true, progressBase, 100.0f, strings[33]);

		if (levels != null)
		{
			levels.setStatus(new ResourceRef(strings[22]));
		}

		return true;
	}

	/** Reads the whole file without splitting it to parts. */
	public BufferedImage readWhole(Task task, float offset, BufferedImage image)
	{
		try
		{
			image = readImage(task, offset, null, false);
			if (image != null)
			{
				context.info(strings[42] + getBaseName());
				return image;
			}
		}
		catch (Exception e)
		{
			Log.logger.error(Log.format(e));
		}

		context.error(strings[23] + getBaseName());
		return null;
	}

	/** Reads the file as a left and a right half and joins them. */
	@Deprecated
	public BufferedImage readSplit(
		Task task, float offset, Dimension origSize, BufferedImage image)
	{
		try
		{
			int width = origSize.width;
			int height = origSize.height;

			int middle = (int) (0.5 * width);
			Rectangle leftRegion = new Rectangle(0, 0, middle, height);
			Log.logger.info(strings[26]);
			BufferedImage leftHalf = readImage(task, offset, leftRegion, false);
			if (leftHalf == null)
			{
				context.error(strings[24]);
				return null;
			}

			TimerUtil.mark(true);
			Rectangle rightRegion = new Rectangle(middle, 0, width - middle, height);
			Log.logger.debug(strings[19]);
			BufferedImage rightHalf = readImage(task, offset, rightRegion, false);
			if (rightHalf == null)
			{
				context.error(strings[17]);
				return null;
			}

			TimerUtil.mark(true);
			Log.logger.debug(strings[40]);

			BufferedImage fix = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

			TimerUtil.mark(true);
			Graphics2D g = fix.createGraphics();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			Log.logger.debug(strings[45]);
			g.drawImage(leftHalf, 0, 0, middle, height, null);
			TimerUtil.mark(true);

			Log.logger.debug(strings[21]);
			g.drawImage(rightHalf, middle, 0, width - middle, height, null);

			TimerUtil.mark(true);
			g.dispose();

			Log.logger.debug(strings[29]);
			TimerUtil.mark(true);

			Runtime.getRuntime().freeMemory();
			System.gc();
			Log.logger.debug(strings[5]);
			TimerUtil.mark(true);

			return fix;
		}
		catch (Exception e)
		{
			context.error(strings[2] + getBaseName());
			return null;
		}
	}

	/** Creates a single tile from the source image and saves it as JPEG.
	 * Tiles at the left and right edge get a strip of the opposite image edge so that the panorama wraps without a seam.
	 * @param currentIndex the index of the tile
	 * @param tilePrefix the prefix to give tile files */
	public void writeTile(
		BufferedImage source, int overlap, int tileColumns, int tileRows, int currentIndex, Path tilesFolder,
		String tilePrefix, String tileTag, String name,
		BufferedImage overlapLeftReversed, BufferedImage overlapRightReversed)
	{
		int type = source.getType();
		final int tileHeight = source.getWidth() / tileColumns;
		final int row = currentIndex / tileColumns;
		final int column = currentIndex - (row * tileColumns);
		// tiles are counted from the bottom-right corner of the image
		final int sx = (tileColumns - 1 - column) * tileHeight;
		final int sy = (tileRows - 1 - row) * tileHeight;
		int tileBroadening = tileHeight + 2 * overlap;

		boolean isTop = false;
		String edge = "";
		boolean sideTile;
		Rectangle rectangle;

		if (overlap != 0)
		{
			if (column == tileColumns - 1)
			{
				sideTile = true;
				edge = strings[48];

				if (row == tileRows - 1)
				{
					rectangle = new Rectangle(sx, sy, tileBroadening - overlap, tileBroadening);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(sx, sy - overlap, tileBroadening - overlap, tileBroadening);
				}
				else
				{
					rectangle = new Rectangle(sx, sy - overlap, tileBroadening - overlap, tileBroadening - overlap);
					isTop = true;
				}
			}
			else if (column == 0)
			{
				sideTile = true;
				edge = strings[16];

				if (row == tileRows - 1)
				{
					rectangle = new Rectangle(sx - overlap, sy, tileBroadening - overlap, tileBroadening);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(sx - overlap, sy - overlap, tileBroadening - overlap, tileBroadening);
				}
				else
				{
					rectangle = new Rectangle(sx - overlap, sy - overlap, tileBroadening - overlap, tileBroadening - overlap);
					isTop = true;
				}
			}
			else
			{
				sideTile = false;

				if (row == tileRows - 1)
				{
					rectangle = new Rectangle(sx - overlap, sy, tileBroadening, tileBroadening);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(sx - overlap, sy - overlap, tileBroadening, tileBroadening);
				}
				else
				{
					rectangle = new Rectangle(sx - overlap, sy - overlap, tileBroadening, tileBroadening - overlap);
					isTop = true;
				}
			}
		}
		else
		{
			rectangle = new Rectangle(sx, sy, tileBroadening, tileBroadening);
			sideTile = false;
			isTop = false;
		}

		BufferedImage filtered = FileCopier.convert(FileCopier.crop(source, rectangle.x, rectangle.y, rectangle.width, rectangle.height));

		BufferedImage image;
		if (!sideTile && !isTop)
		{
			image = filtered;
		}
		else
		{
			// the cropped part is smaller than a tile: place it into a full-size tile
			Object raster = FileCopier.getDataElements(filtered);
			image = new BufferedImage(tileBroadening, tileBroadening, type);
			int px = 0;
			if (edge.equals(strings[35]))
			{
				px = overlap;
			}
			image.getRaster().setDataElements(px, 0, filtered.getWidth(), filtered.getHeight(), raster);

			int stripY = sy - overlap;
			if (row == tileRows - 1)
			{
				stripY = sy;
			}
			int stripHeight = tileBroadening;
			if (row == 0)
			{
				stripHeight = tileBroadening - overlap;
			}

			// fill the missing side with the strip from the opposite image edge
			int stripX = 0;
			BufferedImage strip = null;
			switch (edge.hashCode())
			{
				case 2332679:
					if (!edge.equals(strings[35]))
					{
						break;
					}
					strip = FileCopier.crop(overlapRightReversed, 0, stripY, overlap, stripHeight);
					stripX = 0;
					break;
				case 77974012:
					if (!edge.equals(strings[4]))
					{
						break;
					}
					strip = FileCopier.crop(overlapLeftReversed, 0, stripY, overlap, stripHeight);
					stripX = tileBroadening - overlap;
					break;
				default:
					break;
			}
			if (strip != null)
			{
				Object stripData = FileCopier.getDataElements(strip);
				image.getRaster().setDataElements(stripX, 0, overlap, stripHeight, stripData);
			}
		}

		FileCopier.save(image, FileFiles.tilePath(row, column, tilesFolder, tilePrefix, tileTag, name, Lookup2.TILE).toFile(), ImageFormat.JPG);
	}

	public void incrementCounter()
	{
		counter++;
		Log.logger.info(strings[34] + counter);
	}

	public static void setConfig(int[] value)
	{
		config = value;
	}

	public static int[] getConfig()
	{
		return config;
	}
}
