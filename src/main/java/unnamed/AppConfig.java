package unnamed;

import bench.ClBuffer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import app.effect.ShadowEffect;

/**
 * A project configuration, kept as a properties file in the project folder: name, title and version,
 * key and protection, the layout of its spreadsheet input and its storage figures.
 * The shared instance ({@link #getInstance()}) is the configuration of the running application: it holds
 * the open publish projects and their compile state, the patch preset and the scene the renderers draw.
 */
public class AppConfig extends Session2 {

	/** File name of a project configuration. */
	public static final String DEFAULT_FILE = "project.properties";
	/** Values a new project starts with. */
	public static final Properties DEFAULTS = new Properties();
	/** Whether the patch settings may only be read. */
	public static boolean READ_ONLY = false;
	/** Creates the chooser filters of configuration files. */
	public static final FilterFactory filters = new FilterFactory();

	/**
	 * Built before the static block fills DEFAULTS and with an empty Properties of its own, so the
	 * shared instance sees none of the defaults: its version and header flag start unset.
	 */
	private static final AppConfig INSTANCE = new AppConfig(new Properties(), null);

	static {
		DEFAULTS.setProperty("version", "1");
		DEFAULTS.setProperty("sheet.header", "true");
		DEFAULTS.setProperty("sheet.headerRow", "1");
	}

	private final Properties values;
	private Path file;
	private Object libraryContent;

	// state of the application configuration
	private final List<Project> projects = new ArrayList<>();
	private final Set<Project> pending = new LinkedHashSet<>();
	private Project currentProject;
	private volatile boolean running;
	private volatile boolean stopping;
	private volatile boolean aborted;
	private boolean busy;
	private boolean enabled = true;
	private boolean active = true;
	private ShadowEffect preset;
	private boolean presetChanged;
	private Path publishDir;
	private final List<Object> items = new ArrayList<>();
	private final List<Object> slices = new ArrayList<>();
	private ClBuffer geometryBuffer, sliceBuffer, colorBuffer, depthBuffer, filterBuffer;
	private Object data;
	private int layerCount;

	public AppConfig(Properties values, Path file) {
		this.values = values;
		this.file = file;
		// Without a name in the file, the project is named after the folder holding the file; the
		// shared instance gets an empty name.
		this.name = values.getProperty("name", file == null ? "" : baseName(file));
		this.description = values.getProperty("description", "");
		this.details = values.getProperty("details", "");
		this.version = values.getProperty("version", "");
		this.directory = file == null ? null : file.toAbsolutePath().getParent();
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public static AppConfig instance() {
		return INSTANCE;
	}

	/**
	 * Reads a project configuration.
	 * @param path the configuration file, or the project folder holding it
	 * @param create whether a missing configuration starts from the defaults
	 * @return the configuration, or null if it cannot be read
	 */
	public static AppConfig load(Path path, boolean create) {
		// A folder is taken to hold project.properties.
		Path file = Files.isDirectory(path) ? path.resolve(DEFAULT_FILE) : path;
		// DEFAULTS sits behind the file's values: keys in the file win, missing ones fall back,
		// and stringPropertyNames lists both.
		Properties values = new Properties(DEFAULTS);
		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				Log.logger.error("cannot read " + file + ": " + e.getMessage());
				// An unreadable file gives null, like a missing file without create.
				return null;
			}
		} else if (!create) {
			return null;
		}
		// With create, a missing file gives the defaults and the file's path; nothing is written
		// until persist.
		return new AppConfig(values, file);
	}

	/** Writes the configuration into its file; a new project gets its id and the product's key. */
	public boolean persist() {
		// The shared instance has no file and so is never written here.
		if (file == null)
			return false;
		values.setProperty("name", name == null ? "" : name);
		values.setProperty("description", description);
		// id and key.product are set on the first save only; later saves keep them.
		if (values.getProperty("id") == null)
			values.setProperty("id", UUID.randomUUID().toString());
		if (values.getProperty("key.product") == null)
			values.setProperty("key.product", AppContext.getInstance().getProductKey());
		try {
			// The folder is made first so a new project's file can be opened.
			Files.createDirectories(file.toAbsolutePath().getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				values.store(out, name);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error("cannot write " + file + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Example: /work/alpha/project.properties gives "alpha"; a file at a root has no folder name
	 * and gives "".
	 */
	private static String baseName(Path file) {
		Path dir = file.toAbsolutePath().getParent();
		return dir == null || dir.getFileName() == null ? "" : dir.getFileName().toString();
	}

	public String get(String key) {
		return values.getProperty(key);
	}

	private int getInt(String key, int fallback) {
		try {
			// A missing key parses the fallback's own text; a value that is not an integer also
			// gives the fallback. Surrounding blanks are allowed.
			return Integer.parseInt(values.getProperty(key, String.valueOf(fallback)).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private long getLong(String key) {
		try {
			// Missing or malformed values give 0, which getDate reads as no date.
			return Long.parseLong(values.getProperty(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// project

	public UUID getProjectId() {
		String id = values.getProperty("id");
		// A malformed id throws IllegalArgumentException from UUID.fromString.
		return id == null ? null : UUID.fromString(id);
	}

	/** The protection key of the project; null if the project has none. */
	public ProjectKey getProjectKey() {
		String key = values.getProperty("key.product");
		if (key == null)
			return null;
		String licences = values.getProperty("key.licences", "");
		// A comma list without trimming: "a, b" gives "a" and " b". An empty value gives null, not
		// an empty list.
		return new ProjectKey(key, licences.isEmpty() ? null : Arrays.asList(licences.split(",")));
	}

	public Path getProjectDirectory() {
		return directory;
	}

	public Path getBasePath() {
		String base = values.getProperty("basePath");
		// A relative basePath is taken against the working folder, not the project folder.
		return base != null ? Paths.get(base) : directory;
	}

	public String getFolder() {
		Path base = getBasePath();
		return base == null ? "" : base.toString();
	}

	public boolean isProtected() {
		// Only "true", in any case, counts; a missing key is false.
		return Boolean.parseBoolean(values.getProperty("protected"));
	}

	public boolean isReadProtected() {
		return Boolean.parseBoolean(values.getProperty("protected.read"));
	}

	public String getTitle() {
		return values.getProperty("title", name);
	}

	public String getBuild() {
		return values.getProperty("build", "");
	}

	public String getDescriptionSource() {
		return values.getProperty("description.source", "");
	}

	public String getDescription(boolean withSource) {
		String source = getDescriptionSource();
		// Example: description "Main" with source "sheet" gives "Main (sheet)".
		return withSource && !source.isEmpty() ? description + " (" + source + ")" : description;
	}

	public String getSourcePath() {
		return values.getProperty("source", "");
	}

	public Date getDate() {
		long time = getLong("date");
		// Milliseconds since the epoch; 0 or missing means no date.
		return time == 0 ? null : new Date(time);
	}

	public void setLibraryContent(Object content) {
		this.libraryContent = content;
	}

	// spreadsheet input

	public boolean hasHeader() {
		return Boolean.parseBoolean(values.getProperty("sheet.header"));
	}

	public String getSheetName() {
		return values.getProperty("sheet.name", "");
	}

	public int getHeaderRow() {
		return getInt("sheet.headerRow", 1);
	}

	public String getTableName() {
		return values.getProperty("sheet.table", "");
	}

	public String getFundamentalColumnName() {
		return values.getProperty("column.fundamental", "");
	}

	public String getScenarioColumnName() {
		return values.getProperty("column.scenario", "");
	}

	public String getGroupsColumnName() {
		return values.getProperty("column.groups", "");
	}

	public String getConclusionsColumnName() {
		return values.getProperty("column.conclusions", "");
	}

	public String getLhsColumnName() {
		return values.getProperty("column.lhs", "");
	}

	public String getRhsColumnName() {
		return values.getProperty("column.rhs", "");
	}

	// figures

	public int getMinimum() {
		return getInt("minimum", 0);
	}

	public int getMaximum() {
		return getInt("maximum", 0);
	}

	public int getWidth() {
		return getInt("width", 0);
	}

	public int getHeight() {
		return getInt("height", 0);
	}

	public int getCount() {
		return getInt("count", 0);
	}

	public long getUsedSize() {
		return getLong("size.used");
	}

	public long getTotalSize() {
		return getLong("size.total");
	}

	/** The values of the configuration that the other getters do not show. */
	public Map<String, String> getAttributes() {
		Map<String, String> attributes = new LinkedHashMap<>();
		// Only keys starting with "attribute." are returned, prefix cut: attribute.colour=red
		// gives colour to red. stringPropertyNames has no set order, so neither has the map.
		for (String key : values.stringPropertyNames())
			if (key.startsWith("attribute."))
				attributes.put(key.substring("attribute.".length()), values.getProperty(key));
		return attributes;
	}

	// licence file of the project

	public boolean isLicenseRequired() {
		return Boolean.parseBoolean(values.getProperty("licence.required"));
	}

	public Path getLicensePath() {
		String path = values.getProperty("licence.path");
		return path != null ? Paths.get(path) : directory;
	}

	public String getDrivePath() {
		Path base = getBasePath();
		return base == null ? "" : base.toAbsolutePath().toString();
	}

	public Path getVolumePath() {
		Path base = getBasePath();
		// Example: on Windows C:\work\alpha gives C:\, on Unix the root is /.
		return base == null ? null : base.toAbsolutePath().getRoot();
	}

	public static int getIconSize() {
		// Read from the shared instance, which has no defaults: 32 unless refresh or load put
		// iconSize there.
		return INSTANCE.getInt("iconSize", 32);
	}

	// publish projects of the application

	public List<Project> getProjects() {
		return projects;
	}

	/** The project opened here, else the application's active one. */
	public Project getCurrentProject() {
		return currentProject != null ? currentProject : ActiveManager.getProject();
	}

	public void open(Project project) {
		// A project is listed once but marked pending on every open.
		if (!projects.contains(project))
			projects.add(project);
		currentProject = project;
		pending.add(project);
	}

	/**
	 * closed must not be the list getProjects returns: removing from it while looping over it
	 * throws ConcurrentModificationException.
	 */
	public void closeProjects(List<Project> closed, boolean save) {
		for (Project project : closed) {
			if (save)
				project.save();
			projects.remove(project);
			pending.remove(project);
			// Closing the current project makes the last listed one current, or none when the list
			// is empty.
			if (project == currentProject)
				currentProject = projects.isEmpty() ? null : projects.get(projects.size() - 1);
		}
	}

	/** The projects changed since their last compile. */
	public Set<Project> getPendingItems() {
		// The live set: compile removes from it on another thread.
		return pending;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isStopping() {
		return stopping;
	}

	public void stopRunning() {
		// A stop while no compile runs is dropped and cannot cut the next compile short.
		if (running)
			stopping = true;
	}

	public void shutdown(boolean wait, boolean abort, Object requester) {
		stopping = true;
		aborted = abort;
		Log.logger.info("compile stopped by " + requester);
	}

	public void cleanup() {
		running = false;
		stopping = false;
		aborted = false;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void onPatchModeChanged() {
		if (getCurrentProject() != null)
			pending.add(getCurrentProject());
	}

	/**
	 * Compiles the current project into the output folder: copies its entries there.
	 * @param target ignored; the current project is compiled
	 */
	public CompletableFuture<ConversionStatus> compile(Object target) {
		// Taken on the caller's thread: switching projects after the call does not change what is
		// compiled.
		final Project project = getCurrentProject();
		// Runs on the default async pool; running, stopping and aborted are volatile so other
		// threads see their changes.
		return CompletableFuture.supplyAsync(() -> {
			if (project == null)
				return ConversionStatus.SKIPPED;
			// Set only after the null check, so SKIPPED never marks a compile as running.
			running = true;
			try {
				Path out = getOutputDir();
				Files.createDirectories(out);
				for (Object entry : project.getEntries()) {
					// Checked between files only; a copy under way finishes first.
					if (stopping)
						return ConversionStatus.ABORT;
					// Entries are paths or anything whose text is a path; folders and missing
					// files are skipped without a message. Files keep their names, so of two
					// entries with the same name the later wins.
					Path source = entry instanceof Path ? (Path) entry : Paths.get(entry.toString());
					if (Files.isRegularFile(source))
						Files.copy(source, out.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
				// Only a complete run clears the pending mark; ABORT and COMPILE_FAILED leave the
				// project pending.
				pending.remove(project);
				return ConversionStatus.SUCCESS;
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				return ConversionStatus.COMPILE_FAILED;
			} finally {
				// Runs on every exit after the start, including ABORT and unchecked exceptions
				// such as a bad path text, which complete the future exceptionally.
				cleanup();
			}
		});
	}

	/** Rereads the configuration of the application from its file. */
	public void refresh() {
		Path settings = AppContext.getInstance().getConfigDirectory().resolve(DEFAULT_FILE);
		if (!Files.exists(settings))
			return;
		try (InputStream in = Files.newInputStream(settings)) {
			// Adds to and overwrites the values held; keys not in the file are kept.
			values.load(in);
		} catch (IOException e) {
			Log.logger.error("cannot read " + settings + ": " + e.getMessage());
		}
	}

	public Path getOutputDir() {
		Project currentProject = getCurrentProject();
		// Example: a project at /work/a/p.proj writes to /work/a/output; with no project it goes
		// under the configuration folder.
		Path base = currentProject != null && currentProject.getPath() != null ? currentProject.getPath().getParent()
				: AppContext.getInstance().getConfigDirectory();
		return base.resolve("output");
	}

	public void setPublishDir(Path publishDir) {
		this.publishDir = publishDir;
	}

	public LogContext startLog(String title) {
		return new LogContext(title);
	}

	// patch preset

	public boolean isThreaded() {
		return Runtime.getRuntime().availableProcessors() > 1;
	}

	public ShadowEffect getPreset() {
		return preset;
	}

	public void prepareUpdate() {
		// Clears the change flag only; the preset itself is kept.
		presetChanged = false;
	}

	public void save(ShadowEffect patch, boolean threaded) {
		// Keeps a new ShadowEffect built from patch, not patch itself.
		this.preset = patch == null ? null : new ShadowEffect(patch);
		this.presetChanged = true;
	}

	public void clearPreset() {
		this.preset = null;
		this.presetChanged = false;
	}

	public boolean hasPendingChanges() {
		return presetChanged;
	}

	/** The region the patch applies to. */
	public CropRegion getSelection() {
		String region = values.getProperty("patch.region");
		// valueOf is case-sensitive and throws IllegalArgumentException on a name that is no
		// CropRegion constant.
		return region == null ? CropRegion.ORIG : CropRegion.valueOf(region);
	}

	public static String describe(CropRegion region) {
		return region == null ? null : region.toString();
	}

	/** The scene items a patch of the given strength applies to. */
	public List<Object> findPatches(Object area, float factor) {
		// A factor of 0 or below matches nothing; otherwise every item, whatever the area. A new
		// list each call, so callers may change it.
		return factor <= 0 ? new ArrayList<>() : new ArrayList<>(items);
	}

	// views and columns

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Shows the configuration's overlay in the view. */
	public void apply(PovWindow view, boolean details) {
		view.repaint();
	}

	public SpeedColumn getSpeedColumn() {
		return new SpeedColumn();
	}

	/** Reads configuration files into the application configuration. */
	public void load(List<File> files) {
		for (File f : files) {
			// Files are read without create; missing or unreadable ones are skipped. Later files
			// overwrite earlier keys, and putAll takes only each file's own keys, not the DEFAULTS
			// behind them.
			AppConfig read = load(f.toPath(), false);
			if (read != null)
				values.putAll(read.values);
		}
	}

	public void save(File target) {
		// Writes to target once, then goes back to the own file; the id and key.product set on the
		// way stay in values.
		Path old = file;
		file = target.toPath();
		persist();
		file = old;
	}

	// scene of the renderers

	public Collection<Object> getItems() {
		return items;
	}

	public List<Object> getSlices() {
		return slices;
	}

	/** The patch feature of the current project; null when it uses none. */
	public app.effect.DemoFeature getFeature() {
		app.effect.DemoFeature feature = currentProject == null ? null : currentProject.getDemoFeature();
		// DISABLED is reported as null, so callers test one case.
		return feature == app.effect.DemoFeature.DISABLED ? null : feature;
	}

	/** The scale a patch feature renders at (the "scale." value of the feature, 1 by default). */
	public Scale scaleOf(app.effect.DemoFeature feature) {
		try {
			// For a feature named X the key is scale.X; a missing or malformed value gives 1.
			return new Scale(Double.parseDouble(values.getProperty("scale." + feature.name(), "1")));
		} catch (NumberFormatException e) {
			return new Scale(1);
		}
	}

	/** A scale factor. */
	public record Scale(double value) {
	}

	public Object getData() {
		return data;
	}

	public boolean isAborted() {
		return aborted;
	}

	public void cancel() {
		aborted = true;
	}

	/** The scene's buffers exist once a scene is loaded. */
	public boolean initBuffers() {
		return createBuffers();
	}

	public boolean createBuffers() {
		// Clears aborted first. True only when the geometry, slice, colour and depth buffers are
		// all set; the filter buffer is not needed.
		aborted = false;
		return geometryBuffer != null && sliceBuffer != null && colorBuffer != null && depthBuffer != null;
	}

	public boolean initFeatureBuffers(app.effect.DemoFeature feature) {
		return filterBuffer != null;
	}

	public boolean uploadBuffers(Object data) {
		return data != null && geometryBuffer != null;
	}

	public boolean loadLayers(ProjectionTarget target, Object filter, int layer) {
		// Example: layer 2 gives 3 layers and a negative layer gives 1; with no items 0 and false.
		layerCount = items.isEmpty() ? 0 : Math.max(layer, 0) + 1;
		return !items.isEmpty();
	}

	public int getLayerCount() {
		return layerCount;
	}

	public ClBuffer getGeometryBuffer() {
		return geometryBuffer;
	}

	public ClBuffer getSliceBuffer() {
		return sliceBuffer;
	}

	public ClBuffer getColorBuffer() {
		return colorBuffer;
	}

	public ClBuffer getDepthBuffer() {
		return depthBuffer;
	}

	public ClBuffer getFilterBuffer() {
		return filterBuffer;
	}

	/** Creates the file filters of configuration files. */
	public static class FilterFactory {
		public FileFilterSpec create(Messages label) {
			String file = DEFAULT_FILE;
			// The extension is what follows the last dot of the file name: "properties".
			return new FileFilterSpec(label.toString(), file.substring(file.lastIndexOf('.') + 1));
		}
	}
}
