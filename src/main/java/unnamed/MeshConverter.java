package unnamed;

import cadex.Base_Reader;
import cadex.Base_UTF16String;
import cadex.ModelData_Appearance;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Color;
import cadex.ModelData_Model;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Transformation;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;

/**
 * Converts a CAD file into the project's model stream: the file is read into a CAD model with the SDK reader
 * registered for its extension, then walked by a {@link ModelExporter}, which writes the model's assemblies
 * as pages and its parts as shapes (handed back here as representations) into two work files; the data file
 * is the pages followed by the shapes. Without the SDK no file can be read: the conversion stops there.
 */
public class MeshConverter {

	/**
	 * Shared by all converters and keyed by lower-case extension. Registering the same extension
	 * again replaces its reader.
	 */
	private static final Map<String, Class<? extends Base_Reader>> readers = new HashMap<>();

	private final String path;
	private final FileSource source;
	private final ModelData_Model model;
	private final Project project;
	private final String sessionId = UUID.randomUUID().toString();
	private final Map<Path, Path> pathMap = new LinkedHashMap<>();
	private ModelExporter exporter;
	private Path workFolder;
	private File dataFile;
	private boolean ready;
	private int partIndex;
	private String prefix = "";
	private String suffix = "";

	public MeshConverter(String path, FileSource source, ModelData_Model model, Project project) {
		this.path = path;
		this.source = source;
		this.model = model;
		this.project = project;
	}

	/** Registers the SDK reader of the files with the extension (without dot, any case). */
	public static void registerReader(String extension, Class<? extends Base_Reader> reader) {
		if (extension != null)
			readers.put(extension.toLowerCase(), reader);
	}

	/** Reads the file into the model with its extension's reader; false when there is none or the read fails. */
	private boolean read(ModelData_Model target) {
		// Case is ignored on both sides, so part.ABC and part.abc find the same reader. When no
		// reader matches, only the path is logged.
		Class<? extends Base_Reader> type = readers.get(FilenameUtils.getExtension(path).toLowerCase());
		if (type == null) {
			Log.logger.error(path);
			return false;
		}
		try {
			// A fresh reader is made for each read through its no-argument constructor. A class
			// without one fails here and the method returns false.
			Base_Reader reader = type.getDeclaredConstructor().newInstance();
			// Transfer into the model runs only after the file read succeeds.
			return reader.ReadFile(new Base_UTF16String(path)) && reader.Transfer(target);
		} catch (ReflectiveOperationException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Reads the file and writes its data file; false when it cannot be read or written. */
	public boolean exportModel(String name, ModelData_Model target, boolean tesselateAll, boolean updateMetadata,
			FileSource fileSource) {
		return convert(name, target, fileSource.getProgressInfo()) != null;
	}

	/** Reads the file into the model and converts it (progress to the update); the root page, null on failure. */
	public AxisItem convertFile(File output, ModelData_Model target, boolean tesselateAll, boolean updateMetadata,
			FileSource fileSource, Context2 update) {
		return convert(output.getName(), target, update);
	}

	private AxisItem convert(String name, ModelData_Model target, Context2 progress) {
		// Cleared first, so a failed conversion never reports an earlier one as ready.
		ready = false;
		if (!read(target))
			return null;
		try {
			// A new temporary folder per conversion, named from the file's base name. It is not
			// deleted here, and getOutputTarget hands it on marked for deletion.
			workFolder = Files.createTempDirectory(FilenameUtils.getBaseName(path));
			File pages = workFolder.resolve("pages").toFile();
			File shapes = workFolder.resolve("shapes").toFile();
			// The part callbacks below use this exporter, so it must be set before the walk. A
			// null progress falls back to Context2.DEFAULT.
			exporter = new ModelExporter(name, false, false, AppContext3.getInstance(), this, pages, shapes,
					progress != null ? progress : Context2.DEFAULT, 0);
			// The walk writes the pages and shapes work files. They are closed before they are
			// joined below.
			target.Accept(exporter);
			exporter.closeAsync();
			// The data file is named by the input's base name, without extension, inside the work
			// folder.
			dataFile = workFolder.resolve(FilenameUtils.getBaseName(path)).toFile();
			try (OutputStream out = Files.newOutputStream(dataFile.toPath())) {
				// Order matters: the data file is the whole pages file followed by the whole
				// shapes file.
				Files.copy(pages.toPath(), out);
				Files.copy(shapes.toPath(), out);
			}
			// Set only once the data file is fully written. Any IOException leaves it false.
			ready = true;
			return exporter.getCurrentPage();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** A part's mesh: a shape of the current page in the appearance's colour. */
	public void addPolyRepresentation(ModelData_PolyRepresentation representation, ModelData_Transformation transformation,
			ModelData_Appearance appearance) {
		exporter.setElementColor(new ConstraintItem(AppContext3.getInstance(), project), colorOf(appearance), 0);
	}

	/** A part's boundary representation: a shape of the current page. */
	public void addBRepRepresentation(ModelData_BRepRepresentation representation, ModelData_Transformation transformation) {
		exporter.setElementColor(new ConstraintItem(AppContext3.getInstance(), project), null, 0);
	}

	private static Color colorOf(ModelData_Appearance appearance) {
		ModelData_Color color = new ModelData_Color();
		// Null when there is no appearance or it yields no colour.
		return appearance != null && appearance.ToColor(color) ? new Color(color.R(), color.G(), color.B()) : null;
	}

	public File getDataFile() {
		return dataFile;
	}

	/** Whether the last conversion finished. */
	public boolean isReady() {
		return ready;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** The format converted: the file's extension in upper case. */
	public String getFormatName() {
		// part.abc gives ABC.
		return FilenameUtils.getExtension(path).toUpperCase();
	}

	/** The texture files written for the model (work file -> name beside the stored model). */
	public Map<Path, Path> getPathMap() {
		return pathMap;
	}

	/** The work folder and whether it is to be deleted; none before a conversion. */
	public Pair<Path, Boolean> getOutputTarget() {
		// When a folder exists, it is always marked for deletion.
		return workFolder == null ? null : new Pair<>(workFolder, Boolean.TRUE);
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	/** The number of the part being converted. */
	public void setPartIndex(int index) {
		this.partIndex = index;
	}
}
