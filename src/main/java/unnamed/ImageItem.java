package unnamed;

import app.cache.Event2;
import app.cache.Notifier;

import geometry.Axis2;
import geometry.Matrix3;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * An image (scan picture, panorama or page image) with what is known of it: the image file, the
 * folder of its variant files ({@link FileInfo}), its names and record fields, and the pose it
 * was taken with (position, view target, up direction, rotation). The pose and record fields are
 * read from a properties file beside the image: the image path with {@link #META_SUFFIX} added.
 */
public class ImageItem {

	/** Suffix of the properties file that holds the pose and record fields of an image. */
	public static final String META_SUFFIX = ".properties";

	/** The image files items are made of. */
	public static final ItemFormat IMAGE_FORMAT = new ItemFormat(ImageFormat.JPG);

	/** How the entries (tile folders and files) of an item are named. */
	public static final Naming NAMING = new Naming();

	private final Path path;
	private Context3 context;
	private final Metadata metadata = new Metadata();
	private final List<Notifier<ImageItem>> notifiers = new CopyOnWriteArrayList<>();

	private String id;
	private String name;
	private String title;
	private String description;
	private String caption;
	private String baseName;
	private int index;
	private Date date;
	private Date created;
	private boolean modified;
	private boolean locked;
	private boolean aerial;
	private boolean secondary;
	private boolean tiled;
	private boolean valid;
	private int width;
	private int height;
	private int rotationSteps;
	private int scale = 100;
	private int quality = 90;
	private Resolution resolution;
	private Matrix matrix;
	private Border2 browserLink;
	private NameSpec nameSpec;
	private ImageItem parent;
	private ImageItem linkedItem;
	private AxisItem group;
	private Project project;
	private Session2 session;
	private Session2 sourceSession;
	private ConnectionSource source;
	private BufferedImage preview;
	private boolean previewFinal;
	private LookupPolicy lookupPolicy;

	public ImageItem(Path path, Context3 context) {
		this(path, context, false);
	}

	/**
	 * An item for the image at path. Its properties file is read when there is one; with
	 * readImage also the image size (which tells whether the image is valid and UHD).
	 */
	public ImageItem(Path path, Context3 context, boolean readImage) {
		this.path = path;
		this.context = context;
		// Empty when there is no path or the path has no file name part, such as a root.
		String fileName = path == null || path.getFileName() == null ? "" : path.getFileName().toString();
		// A dot at index 0 is not an extension, so ".scan" stays whole; "a.b.jpg" gives "a.b".
		int dot = fileName.lastIndexOf('.');
		this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
		// Base name and id start as the file name; the properties file may replace the id and the
		// name.
		this.baseName = name;
		this.id = name;
		// Properties are read before the image, so a size read from the image replaces the one
		// stored in the file.
		readMetadata();
		if (readImage)
			readImageSize();
	}

	private void readMetadata() {
		if (path == null)
			return;
		// "scan.jpg" gives "scan.jpg.properties" in the same folder.
		Path meta = path.resolveSibling(path.getFileName() + META_SUFFIX);
		if (!Files.isRegularFile(meta))
			return;
		Properties p = new Properties();
		// Read through a UTF-8 reader, because Properties.load on a stream would decode the file
		// as ISO-8859-1.
		try (Reader r = Files.newBufferedReader(meta, StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (IOException e) {
			// On failure the map and the fields keep their previous values.
			Log.logger.error("Cannot read " + meta + ": " + e.getMessage());
			return;
		}
		// Entries are only added or replaced, never cleared, so on refresh a key dropped from the
		// file keeps its old value.
		for (String key : p.stringPropertyNames())
			metadata.put(key, p.getProperty(key).trim());
		// id and name fall back to the values taken from the file name.
		id = metadata.text("id", id);
		name = metadata.text("name", name);
		title = metadata.text("title", null);
		description = metadata.text("description", null);
		caption = metadata.text("caption", null);
		// A fractional value is cut toward zero; a value that is not a number gives 0.
		index = (int) metadata.number("index", 0);
		// Only "true", in any letter case, counts as true.
		aerial = Boolean.parseBoolean(metadata.text("aerial", "false"));
		secondary = Boolean.parseBoolean(metadata.text("secondary", "false"));
		locked = Boolean.parseBoolean(metadata.text("locked", "false"));
		width = (int) metadata.number("width", 0);
		height = (int) metadata.number("height", 0);
		// Milliseconds since the epoch; zero or less means no date.
		long time = (long) metadata.number("date", 0);
		date = time > 0 ? new Date(time) : null;
	}

	private void readImageSize() {
		// Cleared first, so it stays false when the file is missing, cannot be decoded (ImageIO
		// returns null) or fails to read.
		valid = false;
		if (path == null || !Files.isRegularFile(path))
			return;
		try {
			// Decodes the whole image only to learn its size.
			BufferedImage image = ImageIO.read(path.toFile());
			if (image != null) {
				width = image.getWidth();
				height = image.getHeight();
				valid = true;
			}
		} catch (IOException e) {
			// On error the width and height keep their previous values.
			Log.logger.error("Cannot read " + path + ": " + e.getMessage());
		}
	}

	// statics -------------------------------------------------------------------------------

	/** Accepts the image files items are made of. */
	public static Predicate<Path> fileFilter() {
		return p -> Files.isRegularFile(p) && IMAGE_FORMAT.matches(p.toFile());
	}

	/** The record fields of an item as one text line: name, title, size and date. */
	public static String detailsOf(ImageItem item) {
		if (item == null)
			return "";
		StringBuilder s = new StringBuilder(item.getName());
		if (item.title != null)
			s.append(" - ").append(item.title);
		// Uses the fields directly, so this never reads the image; the size shows only when it is
		// already known.
		if (item.width > 0)
			s.append(" (").append(item.width).append('x').append(item.height).append(')');
		// Only the stored date, not the fallbacks of getDate.
		if (item.date != null)
			s.append(' ').append(item.date);
		return s.toString();
	}

	/** The aerial variant of item when aerial, else its ground item. */
	public static ImageItem select(ImageItem item, boolean aerial) {
		if (item == null)
			return null;
		if (aerial)
			return item.toAerial();
		// A ground request on an aerial item with a parent gives the parent; otherwise the item
		// itself.
		return item.aerial && item.parent != null ? item.parent : item;
	}

	/** Completes a pair read from a pair list: missing names are those of the image paths. */
	public static void finish(AngleCalculator pair) {
		if (pair.leftName == null)
			pair.leftName = pair.leftPath;
		if (pair.rightName == null)
			pair.rightName = pair.rightPath;
	}

	// names and record ------------------------------------------------------------------------

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		// An empty title falls back to the name here, while getTitle returns it unchanged.
		return title != null && !title.isEmpty() ? title : name;
	}

	public String getLabel() {
		return getDisplayName();
	}

	public String getTitle() {
		return title != null ? title : name;
	}

	public String getFileName() {
		return path == null || path.getFileName() == null ? name : path.getFileName().toString();
	}

	public String getId() {
		return id;
	}

	public Object getKey() {
		// An absolute, normalized path, so "./a/x.jpg" and "a/x.jpg" give the same key; the id is
		// used only without a path.
		return path != null ? path.toAbsolutePath().normalize().toString() : id;
	}

	public int getIndex() {
		return index;
	}

	public String getDescription() {
		return description;
	}

	public Date getDate() {
		// Order: the date from the properties, then the created date, then the file time; the
		// epoch (0) when none is known.
		return date != null ? date : created != null ? created : new Date(lastModified());
	}

	private long lastModified() {
		try {
			// 0 when the file is missing or its time cannot be read.
			return path != null && Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() : 0L;
		} catch (IOException e) {
			return 0L;
		}
	}

	public ImageFormat getFormat() {
		return path == null ? ImageFormat.UNKNOWN : ImageFormat.fromFileName(path.getFileName().toString());
	}

	public FileType getFileType() {
		// isUhd reads the width field, so an unread image counts as non-UHD unless a resolution is
		// set.
		return aerial || isUhd() ? FileType.UHD : FileType.PANO;
	}

	public AxisItem getGroup() {
		return group;
	}

	public void setGroup(AxisItem group) {
		this.group = group;
	}

	/** Whether the item stands for a group of images (a folder) rather than one image. */
	public boolean isGroup() {
		// Asks the file system on every call.
		return path != null && Files.isDirectory(path);
	}

	/** The name of the source the image came from. */
	public String getSourceName() {
		return metadata.text("source", null);
	}

	/** Where the image is kept: its file. */
	public Path getLocation() {
		return path;
	}

	public Path getPath() {
		return path;
	}

	public Path getFilePath() {
		return path;
	}

	public Path getSourcePath() {
		return path;
	}

	public Path getDirectory() {
		return path == null ? null : path.getParent();
	}

	/** Folder the derived files of the item go to: beside the image, named after it. */
	public Path getTargetDir() {
		Path dir = getDirectory();
		// The entry name of a folder is the item name itself: "/a/scan.jpg" gives "/a/scan".
		return dir == null ? null : dir.resolve(NAMING.entryName(name, true));
	}

	/** The variant files of the item (in its tile folder). */
	public FileInfo getFileInfo() {
		Path dir = getTargetDir();
		return dir == null ? null : new FileInfo(dir, getFormat());
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public Object getProperty(Object key) {
		return metadata.get(key);
	}

	public void setProperty(String key, String value) {
		metadata.put(key, value);
		// Every setter in this class that changes stored state sets modified; only setModified
		// clears it.
		modified = true;
	}

	public boolean isValid() {
		// A size known from the properties file counts as valid even when the image was never
		// read.
		return valid || width > 0;
	}

	/** A UHD image is at least 3840 pixels wide. */
	public boolean isUhd() {
		// The width field is used without reading the image; 3840 or more counts as UHD.
		return resolution == Resolution.UHD || width >= 3840;
	}

	/** The side of the image: its larger dimension. */
	public int getSize() {
		return Math.max(getWidth(), getHeight());
	}

	public int getWidth() {
		// While the width stays 0, for example with an unreadable image, every call reads the file
		// again.
		if (width == 0)
			readImageSize();
		return width;
	}

	public int getHeight() {
		if (height == 0)
			readImageSize();
		return height;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSecondary() {
		return secondary;
	}

	/** Only the base variants of items without tiles are exported. */
	public boolean isBaseOnly() {
		return !tiled;
	}

	/** Whether a variant file of the item is there. */
	public boolean supports(CompareMode mode) {
		FileInfo info = getFileInfo();
		return info != null && Files.isRegularFile(info.getPath(mode));
	}

	/** Whether the variant is there; with exact only the variant itself, else also the item's own image. */
	public boolean supports(CompareMode mode, boolean exact) {
		// With exact false, the item's own image file also counts.
		return supports(mode) || (!exact && path != null && Files.isRegularFile(path));
	}

	public boolean has(CompareMode mode) {
		return supports(mode);
	}

	public boolean supportsMode(CompareMode mode) {
		return supports(mode);
	}

	public boolean supportsFeature(CompareMode mode) {
		return mode != null && mode.hasFeature() && supports(mode);
	}

	/** Reads the given variants again (with RELOAD) or drops them (otherwise). */
	public void update(app.cache.ComparisonOption option, CompareMode[] modes) {
		FileInfo info = getFileInfo();
		if (info == null)
			return;
		// modes must not be null; an empty array does nothing.
		for (CompareMode mode : modes)
			info.getBuffer(mode, option);
	}

	public ImageSet getImages() {
		return new ImageSet(getFileInfo());
	}

	// setters used when items are written -------------------------------------------------------

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
		modified = true;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
		modified = true;
	}

	public NameSpec getNameSpec() {
		// Made once from the path on first use.
		if (nameSpec == null)
			nameSpec = new NameSpec(path);
		return nameSpec;
	}

	public void setTiled(boolean tiled) {
		this.tiled = tiled;
		modified = true;
	}

	public void setRotation(int steps) {
		this.rotationSteps = steps;
		modified = true;
	}

	public void setScale(int scale) {
		this.scale = scale;
		modified = true;
	}

	public void setQuality(int quality) {
		this.quality = quality;
		modified = true;
	}

	public void setCaption(String caption) {
		this.caption = caption;
		modified = true;
	}

	public String getCaption() {
		return caption;
	}

	public void setBrowserLink(Border2 link) {
		this.browserLink = link;
		modified = true;
	}

	public void setCreated(Date created) {
		this.created = created;
		modified = true;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
		modified = true;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	// pose ----------------------------------------------------------------------------------

	public Vector32 getPosition() {
		// The fallback is a new vector on each call, and parsed values are new too, so callers may
		// change the result.
		return metadata.vector("position", new Vector32());
	}

	public Vector32 getCenter() {
		return metadata.vector("center", getPosition());
	}

	public Vector32 getMapPosition() {
		return metadata.vector("mapPosition", getPosition());
	}

	public Vector32 getTarget() {
		Vector32 target = metadata.vector("target", null);
		if (target != null)
			return target;
		Vector32 p = getPosition();
		// Default target: one unit along +z from the position, the direction in which getAngles
		// gives yaw 0.
		p.z += 1;
		return p;
	}

	public Vector3 getUpVector() {
		return getUp();
	}

	public Vector3 getUp() {
		// Default up is +y.
		Vector32 up = metadata.vector("up", new Vector32(0, 1, 0));
		return new Vector3(up);
	}

	/** Position of the origin of the image plane. */
	public Point2 getOrigin() {
		return new Point2(metadata.vector("origin", getPosition()));
	}

	/** The first vector is a point (the origin of the others); the second to fourth are directions. */
	public Point3 getFirstVector() {
		return new Point3(metadata.vector("vector1", new Vector32()));
	}

	public Vector3 getSecondVector() {
		return new Vector3(metadata.vector("vector2", new Vector32()));
	}

	public Vector3 getThirdVector() {
		return new Vector3(metadata.vector("vector3", new Vector32()));
	}

	public Vector3 getFourthVector() {
		return new Vector3(metadata.vector("vector4", new Vector32()));
	}

	/** The rotation of the camera: the stored matrix (16 numbers, row by row), else none. */
	public Matrix3 getRotation() {
		// A matrix set through setMatrix wins over the one in the properties.
		if (matrix != null)
			return new Matrix3(matrix);
		// Needs at least 16 numbers; fewer or bad ones give the identity matrix.
		double[] m = metadata.numbers("rotation", 16);
		if (m == null) {
			Matrix3 identity = new Matrix3();
			identity.setIdentity();
			return identity;
		}
		return new Matrix3(m);
	}

	/** Yaw (x) and pitch (y) of a direction, yaw folded into [-range, range]. */
	public Axis2 getAngles(Vector3 direction, double range) {
		// Yaw is 0 along +z and grows toward +x; pitch grows toward +y. Example: direction (1, 0,
		// 1) gives yaw π/4, pitch 0.
		double yaw = Math.atan2(direction.x, direction.z);
		double pitch = Math.atan2(direction.y, Math.hypot(direction.x, direction.z));
		// range must be above zero, or these loops never end; with range π, yaw ends in [-π, π].
		while (yaw > range)
			yaw -= 2 * range;
		while (yaw < -range)
			yaw += 2 * range;
		return new Axis2(yaw, pitch);
	}

	/** Direction (yaw, pitch) of pixel (x, y) of a panorama covering the full sphere. */
	public Axis2 toDirection(int x, int y) {
		// At least 1 so that an unknown size never divides by zero; this may read the image.
		int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
		// Pixel centers: with w = 4, x = 0 gives -3π/4 and x = 3 gives 3π/4; with h = 2, y = 0
		// gives pitch π/4 and y = 1 gives -π/4.
		double yaw = (x + 0.5) / w * 2 * Math.PI - Math.PI;
		double pitch = Math.PI / 2 - (y + 0.5) / h * Math.PI;
		return new Axis2(yaw, pitch);
	}

	/** Distance from the image position to a point. */
	public double distanceTo(org.jogamp.vecmath.Tuple3d point) {
		Vector32 p = getPosition();
		// The point must be in the same frame as the stored position.
		double dx = p.x - point.x, dy = p.y - point.y, dz = p.z - point.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	// relations -----------------------------------------------------------------------------

	public Context3 getContext() {
		return context;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Project getOwner() {
		return project;
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	public Session2 getSourceSession() {
		return sourceSession != null ? sourceSession : session;
	}

	/** The frame the image pose is given in. */
	public ConnectionSource getSource() {
		return source;
	}

	public void setSource(ConnectionSource source) {
		this.source = source;
	}

	public ImageItem getParent() {
		return parent;
	}

	public ImageItem getLinkedItem() {
		return linkedItem;
	}

	public boolean isAerial() {
		return aerial;
	}

	/** The aerial variant of the item: itself when aerial, else its linked aerial item if any. */
	public ImageItem toAerial() {
		if (aerial)
			return this;
		// Never null: without an aerial link the item returns itself.
		return linkedItem != null && linkedItem.aerial ? linkedItem : this;
	}

	/** Same image: same file, or same key. */
	public boolean isSameAs(ImageItem other) {
		return other != null && (other == this || getKey().equals(other.getKey()));
	}

	public boolean matches(ImageItem other) {
		return isSameAs(other);
	}

	public LookupPolicy getLookupPolicy() {
		return lookupPolicy;
	}

	/** A renderer that shows the image in a view, as a panorama or as a flat image. */
	public ViewRenderer createRenderer(Viewer view, boolean panorama) {
		return new ViewRenderer(this, panorama);
	}

	// listeners and preview ---------------------------------------------------------------------

	public void addNotifier(Notifier<ImageItem> notifier) {
		// Null and already registered notifiers (by equals) are ignored.
		if (notifier != null && !notifiers.contains(notifier))
			notifiers.add(notifier);
	}

	public void removeNotifier(Notifier<ImageItem> notifier) {
		notifiers.remove(notifier);
	}

	public void addListener(Notifier<ImageItem> notifier) {
		addNotifier(notifier);
	}

	public void removeListener(Notifier<ImageItem> notifier) {
		removeNotifier(notifier);
	}

	/** Reads the properties file and the image size again. */
	public void refresh() {
		readMetadata();
		// Drops the size from the properties, so an image that cannot be read leaves width and
		// height at 0.
		width = height = 0;
		readImageSize();
	}

	public boolean hasNotifier(Notifier<ImageItem> notifier) {
		return notifiers.contains(notifier);
	}

	public BufferedImage getPreview() {
		return preview;
	}

	/** Sets the preview image and tells the notifiers; those that no longer want the item are dropped. */
	public void setPreview(BufferedImage image, boolean isFinal) {
		this.preview = image;
		this.previewFinal = isFinal;
		// The event is completed with this item as soon as it is made.
		Event2<ImageItem> event = new Event2<ImageItem>() {
			{
				complete(ImageItem.this);
			}
		};
		// The copy-on-write list iterates over a snapshot, so removing inside the loop is allowed
		// and each notifier present at the start is asked once.
		for (Notifier<ImageItem> n : notifiers)
			if (!n.canHandle(event))
				notifiers.remove(n);
	}

	// batch processing --------------------------------------------------------------------------

	/**
	 * Writes the image to outputDir in the format named by which (the image's own format when
	 * blank). An image larger than maxPixels (when above zero) is cut into square tiles of at most
	 * maxPixels pixels, named name_row_col. formatString is added to the names, includeSize adds
	 * _WxH; existing files are kept unless force. extra also writes the pose file beside the output,
	 * and includeFormats also writes each image in PNG. Progress runs from 0 to 100.
	 */
	public boolean process(String outputDir, String formatString, boolean force, boolean includeSize, boolean extra,
			boolean includeFormats, String which, IntConsumer progress, double maxPixels) throws IOException {
		// A missing path or an image ImageIO cannot decode gives false; read errors are thrown.
		BufferedImage image = path == null ? null : ImageIO.read(path.toFile());
		if (image == null)
			return false;
		// which is taken as an extension: "png" is looked up as "x.png"; an unknown format falls
		// back to PNG.
		ImageFormat format = which == null || which.isBlank() ? getFormat() : ImageFormat.fromFileName("x." + which);
		if (format == ImageFormat.UNKNOWN)
			format = ImageFormat.PNG;
		int w = image.getWidth(), h = image.getHeight();
		// The pixel count is taken in double to avoid int overflow. Example: 8000x4000 with
		// maxPixels 1e7 gives side 3162, that is 2 rows by 3 columns; otherwise one part covers
		// the whole image.
		int side = maxPixels > 0 && (double) w * h > maxPixels ? (int) Math.floor(Math.sqrt(maxPixels)) : Math.max(w, h);
		// Ceiling division, so the last row and column take the remainder.
		int rows = (h + side - 1) / side, cols = (w + side - 1) / side;
		String base = name + (formatString == null ? "" : formatString);
		File dir = new File(outputDir);
		dir.mkdirs();
		int done = 0;
		boolean ok = true;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int x = c * side, y = r * side;
				// A single part writes the image itself; edge tiles are cut to the remaining width
				// and height.
				BufferedImage part = rows * cols == 1 ? image : image.getSubimage(x, y, Math.min(side, w - x), Math.min(side, h - y));
				// Row and column are added only when there is more than one tile.
				String partName = rows * cols == 1 ? base : base + "_" + r + "_" + c;
				if (includeSize)
					partName += "_" + part.getWidth() + "x" + part.getHeight();
				// Keeps going after a failed write; the result is false if any write failed.
				ok &= writePart(part, new File(dir, partName + format.getExtension()), format, force);
				if (includeFormats && format != ImageFormat.PNG)
					ok &= writePart(part, new File(dir, partName + ImageFormat.PNG.getExtension()), ImageFormat.PNG, force);
				done++;
				if (progress != null)
					progress.accept(done * 100 / (rows * cols));
			}
		}
		if (extra) {
			// path is not null here, since the image was read from it.
			Path meta = path.resolveSibling(path.getFileName() + META_SUFFIX);
			if (Files.isRegularFile(meta))
				Files.copy(meta, dir.toPath().resolve(base + (rows * cols == 1 && includeSize ? "_" + w + "x" + h : "")
						+ format.getExtension() + META_SUFFIX), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		return ok;
	}

	private static boolean writePart(BufferedImage image, File file, ImageFormat format, boolean force) throws IOException {
		// An existing file counts as written when force is off.
		if (file.exists() && !force)
			return true;
		BufferedImage out = image;
		// Lossy writers such as JPEG in ImageIO may refuse images with alpha, so they are drawn
		// onto RGB; transparent pixels become black.
		if (!format.isLossless() && image.getColorModel().hasAlpha()) {
			out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			out.createGraphics().drawImage(image, 0, 0, null);
		}
		// False when ImageIO has no writer for the format name.
		return ImageIO.write(out, format.getFormatName(), file);
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	// nested types ---------------------------------------------------------------------------

	/** The record fields and pose values of an item, as read from its properties file. */
	public static class Metadata extends PropertyMap {
		private static final long serialVersionUID = 1L;

		public String text(String key, String fallback) {
			Object v = get(key);
			return v == null ? fallback : v.toString();
		}

		public String getValue(CompareMode mode) {
			// The key is the mode name in lower case.
			return text(mode.toString().toLowerCase(), null);
		}

		public int getSampleCount() {
			return (int) number("samples", 0);
		}

		double number(String key, double fallback) {
			Object v = get(key);
			// Number values are used as they are; text is parsed, and text that does not parse
			// gives the fallback.
			if (v instanceof Number)
				return ((Number) v).doubleValue();
			try {
				return v == null ? fallback : Double.parseDouble(v.toString());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** Whitespace-separated numbers of a value; null when there are fewer than count. */
		double[] numbers(String key, int count) {
			Object v = get(key);
			if (v == null)
				return null;
			// Separators are whitespace, commas or semicolons: "1, 2;3" gives 1, 2, 3. Numbers
			// past count are ignored.
			String[] parts = v.toString().trim().split("[\\s,;]+");
			if (parts.length < count)
				return null;
			double[] d = new double[count];
			try {
				for (int i = 0; i < count; i++)
					d[i] = Double.parseDouble(parts[i]);
			} catch (NumberFormatException e) {
				return null;
			}
			return d;
		}

		Vector32 vector(String key, Vector32 fallback) {
			double[] d = numbers(key, 3);
			// Takes the first three numbers.
			return d == null ? fallback : new Vector32(d[0], d[1], d[2]);
		}
	}

	/** The image file kind items are made of. */
	public static final class ItemFormat {
		private final ImageFormat format;

		ItemFormat(ImageFormat format) {
			this.format = format;
		}

		public boolean matches(File file) {
			return file != null && ImageFormat.fromFile(file) == format;
		}

		public String getExtension() {
			return format.getExtension();
		}
	}

	/** Names of item entries: a folder named after the item, or the item's image file. */
	public static final class Naming {
		public String entryName(String name, boolean folder) {
			// A folder entry is the bare name; a file entry adds the item image extension.
			return folder ? name : name + IMAGE_FORMAT.getExtension();
		}
	}

	/** Chooses how an image is looked up in a view. */
	public interface LookupPolicy {
		CompareMode resolve(CompareMode requested);
	}
}
