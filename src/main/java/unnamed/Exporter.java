package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * Finishes an imported model tree: stamps the root with what it was read from (title, source, layer), and
 * stores the tree as the project's model stream ({@link LoaderType#MSZ}) in the export target's folder,
 * named after the file read (the given stream, else the tree written by {@link SceneWriter}), copying the
 * data files of the path map beside it. A dry run stores nothing.
 */
public class Exporter {

	private final AxisItem root;
	private final File file;
	private final LoaderType type;
	private Cursor2 cursor;
	private Layer layer;
	private DataSourceInfo sourceInfo;
	private FileTarget target;
	private String title;
	private boolean dryRun;
	private boolean compress;
	private byte[] data;
	private Map<String, Path> resources;
	private Collection<Path> references;
	private Map<Path, Path> pathMap;

	/** The exporter of a parsed tree (placement and layout options of the source, its target and filter). */
	public Exporter(AxisItem root, File file, LoaderType type, boolean layoutEnabled, PropertyMap layoutOptions,
			boolean notify, DataSourceInfo sourceInfo, PropertyMap importOptions, Cursor2 cursor, Object unused,
			FileTarget target, EntryFilter filter, byte[] data, boolean withItems, Map<String, Path> resources,
			Collection<Path> references, String title) {
		// dryRun stays false and layer stays null here, so the tree is stored whenever the target
		// has a path.
		this.root = root;
		this.file = file;
		this.type = type;
		this.sourceInfo = sourceInfo;
		this.cursor = cursor;
		this.target = target;
		this.data = data;
		this.resources = resources;
		this.references = references;
		this.title = title;
	}

	/** The exporter of a converted tree (its placement, scale and margin), without a target folder. */
	public Exporter(AxisItem root, File file, LoaderType type, boolean verbose, boolean strict, boolean notify,
			Matrix rotation, double scale, Cursor2 cursor, Object unused, double margin, boolean backup, byte[] data,
			boolean withItems, Map<String, Path> resources, Collection<Path> references, String title) {
		// No target is set, so export only stamps the tree and stores nothing.
		this.root = root;
		this.file = file;
		this.type = type;
		this.cursor = cursor;
		this.data = data;
		this.resources = resources;
		this.references = references;
		this.title = title;
	}

	/** The exporter of a model stream read (dry run, compression, layer, target and settings). */
	public Exporter(AxisItem root, File file, LoaderType type, boolean notify, boolean dryRun, boolean withIds,
			boolean compress, boolean debug, Layer layer, Object unused, FileTarget target, PropertyMap settings,
			byte[] data, boolean withItems, Map<String, Path> resources, Collection<Path> references, String title) {
		this.root = root;
		this.file = file;
		this.type = type;
		this.dryRun = dryRun;
		this.compress = compress;
		this.layer = layer;
		this.target = target;
		this.data = data;
		this.resources = resources;
		this.references = references;
		this.title = title;
	}

	/** The data files to copy beside the stored stream (file read -> name in the target folder). */
	public void setPathMap(Map<Path, Path> pathMap) {
		this.pathMap = pathMap;
	}

	public void run() {
		// The result of export is dropped; callers that need it call export() directly.
		export();
	}

	/** Finishes the tree and stores it; false when there is no tree or it cannot be stored. */
	/**
	 * Writes the export file of an image item's tiles: the item's name and source, then one line per tile
	 * file of the format in the export file's folder.
	 */
	public static void export(Path file, ImageItem item, ImageFormat format) throws IOException {
		// Name and source come first, each on its own line; the tile names follow, sorted, so the
		// same folder always gives the same file.
		StringBuilder text = new StringBuilder(item.getName()).append('\n').append(item.getSourcePath()).append('\n');
		// Files.list covers only the folder itself, not subfolders, and is closed by the try.
		try (java.util.stream.Stream<Path> files = Files.list(file.toAbsolutePath().getParent())) {
			// The export file's own name is listed too, and is kept only if it is of the format.
			files.map(p -> p.getFileName().toString()).filter(n -> ImageFormat.fromFileName(n) == format).sorted()
					.forEach(n -> text.append(n).append('\n'));
		}
		// Written as UTF-8; an existing file is replaced.
		Files.write(file, text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public boolean export() {
		// With no tree nothing is stamped and the result is false.
		if (root == null)
			return false;
		if (title != null)
			root.setTitle(title, false);
		if (sourceInfo != null)
			root.setSourceInfo(sourceInfo);
		if (layer != null)
			root.setLayer(layer);
		// Stamping happens before this check, so a dry run or a missing target still changes the
		// tree, and returns true without writing.
		if (dryRun || target == null || target.path == null)
			return true;
		// The base name has no extension: "model.obj" gives "model". Without a file, the root's
		// name is used.
		String base = file != null ? FilenameUtils.getBaseName(file.getName()) : root.getName();
		if (base == null || base.isEmpty())
			return false;
		Path out = target.path.resolve(base + new EntryFileFilter(LoaderType.MSZ.getExtension()).getExtension());
		try {
			Files.createDirectories(target.path);
			// Given bytes are stored as they are; otherwise the tree is serialized under the
			// type's name.
			Files.write(out, data != null ? data : SceneWriter.serialize(root, true, true, false, null, type.name()));
			// Only regular files are copied. Each lands under its file name alone, so two files
			// with the same name overwrite each other.
			if (pathMap != null)
				for (Map.Entry<Path, Path> copy : pathMap.entrySet())
					if (Files.isRegularFile(copy.getKey()))
						Files.copy(copy.getKey(), target.path.resolve(copy.getValue().getFileName()),
								java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			// Any write or copy failure is logged and returns false; files already written stay.
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

}
