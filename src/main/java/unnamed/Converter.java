package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import app.progress.LogWriter;

/**
 * Reads and writes compilations. A compilation is the record file of an image item (the image's path with
 * {@link ImageItem#META_SUFFIX}) that names the folder of the item's layers ({@code locator}) and one image
 * file per variant ({@code layer.<MODE>}, left out with {@code exclude.<MODE>=true}). A raw image is
 * converted into a compilation: the image is written (in the target's format) as its only layer, the
 * primary one unless another mode is given, next to the record file.
 */
public class Converter {

	/**
	 * Record keys; layer and exclude keys are followed by the mode's name.
	 */
	private static final String LOCATOR = "locator";
	private static final String LAYER = "layer.";
	private static final String EXCLUDE = "exclude.";
	/** The variants a layer can hold. */
	private static final CompareMode[] LAYERS = { CompareMode.PRIMARY, CompareMode.SECONDARY, CompareMode.TERTIARY,
			CompareMode.QUATERNARY, CompareMode.ORIGINAL, CompareMode.MAIN, CompareMode.SCALED, CompareMode.THUMBNAIL };

	private final Path file;
	private final Path source;
	private final CompareMode mode;
	private final boolean create;
	private final LocatorVersion version;
	private HierarchyNode tree;

	/**
	 * @param file the compilation file (or the image or folder it is made for, see {@link #prepare})
	 * @param source the raw image a new compilation is made of; null to read one
	 * @param mode the variant the raw image is; null for the primary one
	 * @param create whether the compilation is written anew
	 */
	public Converter(Path file, Path source, CompareMode mode, boolean create, LocatorVersion version) {
		this.file = file;
		this.source = source;
		// A null mode means PRIMARY, and a null version means LOCATOR_V1.
		this.mode = mode == null ? CompareMode.PRIMARY : mode;
		this.create = create;
		this.version = version == null ? LocatorVersion.LOCATOR_V1 : version;
	}

	/** Whether the file is a compilation this converter reads. */
	public static boolean isSupported(File file) {
		// Only the suffix check ignores case; the file must also exist as a regular file.
		return file != null && file.isFile() && file.getName().toLowerCase().endsWith(ImageItem.META_SUFFIX);
	}

	/**
	 * The converter that writes the compilation of the generator's raw image at the target: the target is the
	 * image the layer is written to (in a target folder, the image's own name) and its record file the compilation.
	 */
	public static Converter prepare(Converter generator, Path target) {
		// For a target folder, the image keeps the raw image's file name inside it; this needs
		// generator.source to be set.
		Path image = Files.isDirectory(target) ? target.resolve(generator.source.getFileName().toString()) : target;
		// A target given as the record file is cut back to its image, so the suffix is never
		// doubled.
		if (image.toString().toLowerCase().endsWith(ImageItem.META_SUFFIX))
			image = Paths.get(image.toString().substring(0, image.toString().length() - ImageItem.META_SUFFIX.length()));
		return new Converter(Paths.get(image + ImageItem.META_SUFFIX), generator.source, generator.mode, generator.create,
				generator.version);
	}

	/** The image the compilation is the record of. */
	private Path imagePath() {
		String name = file.toString();
		// For "pic.png" + META_SUFFIX this gives "pic.png"; a path without the suffix is returned
		// as it is.
		return name.toLowerCase().endsWith(ImageItem.META_SUFFIX)
				? Paths.get(name.substring(0, name.length() - ImageItem.META_SUFFIX.length())) : file;
	}

	/** Writes the raw image as the layer and the compilation naming it; false when either cannot be written. */
	public boolean convert(LogWriter log) {
		Path image = imagePath().toAbsolutePath();
		Path folder = image.getParent();
		try {
			Files.createDirectories(folder);
			// The raw image is not copied onto itself when it already is the image.
			if (!Files.exists(image) || !Files.isSameFile(source, image))
				FileCopier.copy(source.toFile(), image.toFile());
		} catch (IOException e) {
			if (log != null)
				log.exception(e);
			Log.logger.error(Log.describe(e));
			return false;
		}
		// The tree is built only after the image is in place; a failed copy leaves the earlier
		// tree as it was.
		FileNode root = new FileNode(file);
		tree = new HierarchyNode(root);
		// The folder is absolute here, so legacy records hold an absolute path; other versions
		// hold ".", meaning the record's own folder.
		String location = version == LocatorVersion.LOCATOR_LEGACY ? folder.toString() : ".";
		Locator locator = new Locator(location, version);
		locator.getBinding().bind(file);
		tree.add(locator);
		tree.add(new RawImageNode(mode, image.getFileName(), false));
		Properties p = new Properties();
		p.setProperty(LOCATOR, location);
		// Only the given mode's layer is written, and a new record has no exclude keys.
		p.setProperty(LAYER + mode.getName(), image.getFileName().toString());
		// This replaces any existing record; it is written in UTF-8, the encoding open() reads.
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			p.store(w, null);
		} catch (IOException e) {
			if (log != null)
				log.exception(e);
			Log.logger.error(Log.describe(e));
			return false;
		}
		// The record is logged only when both writes succeeded.
		if (log != null)
			log.message(String.valueOf(file));
		return true;
	}

	/** Reads the compilation into its tree; false when it cannot be read. */
	public boolean open() {
		Properties p = new Properties();
		// An unreadable file leaves the earlier tree untouched.
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		tree = new HierarchyNode(new FileNode(file));
		// A missing locator key reads as "."; the version is this converter's, not one read from
		// the file.
		tree.add(new Locator(p.getProperty(LOCATOR, "."), version));
		// Layers are added in LAYERS order, not file order; keys of other modes are ignored.
		for (CompareMode layer : LAYERS) {
			String name = p.getProperty(LAYER + layer.getName());
			if (name != null)
				tree.add(new RawImageNode(layer, Paths.get(name), Boolean.parseBoolean(p.getProperty(EXCLUDE + layer.getName()))));
		}
		return true;
	}

	/**
	 * This is the same tree as getDocument; it is null until convert passes its copy step or open
	 * succeeds.
	 */
	public HierarchyNode getTree() {
		return tree;
	}

	/** The compilation's tree (its root is the compilation file). */
	public HierarchyNode getDocument() {
		return tree;
	}

	/** The variant files of the item the compilation is the record of. */
	public FileInfo getFileInfo() {
		return new ImageItem(imagePath(), null).getFileInfo();
	}

	/** Whether the location is the folder. */
	public static boolean isSameLocation(Locator.Location location, Path folder) {
		Path path = location == null ? null : location.toPath();
		// Both sides are made absolute and normalised, so "a/./b" matches "a/b"; links are not
		// resolved. A null location or folder gives false.
		return path != null && folder != null && path.toAbsolutePath().normalize().equals(folder.toAbsolutePath().normalize());
	}
}
