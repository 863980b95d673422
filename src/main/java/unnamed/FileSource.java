package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One file to import and how to import it: the application and the place in the item tree it goes
 * to (target cursor, layer), the import choices (overwrite, skip existing, merge, backup, validation,
 * background run, summary ...), the options handed to the readers, the transform of its data, and
 * afterwards the counts and the messages of the import.
 */
public class FileSource {

	private final AppContext3 context;
	private File file;
	private Cursor2 target;
	private Layer layer;
	private Matrix transform;
	private Context2 monitor;
	private final DataSourceInfo sourceInfo;
	private final PropertyMap options = new PropertyMap();
	private final PropertyMap parserOptions = new PropertyMap();
	private final PropertyMap layoutOptions = new PropertyMap();
	private final PropertyMap importOptions = new PropertyMap();
	private final PropertyMap exportSettings = new PropertyMap();
	private final FileTarget exportTarget = new FileTarget();
	private final ItemFlags itemFlags = new ItemFlags();
	private final Result result = new Result();

	private boolean overwrite = true;
	private boolean skipExisting;
	private boolean interactive = true;
	private boolean quiet;
	private boolean validate = true;
	private boolean backup;
	private boolean runInBackground;
	private boolean showSummary = true;
	private boolean openAfterImport;
	private boolean keepHistory = true;
	private boolean mergeItems;
	private boolean mergeLayers;
	private boolean mergeStyles;
	private boolean includeSubfolders;
	private boolean recursive;
	private boolean fixed;
	private boolean selectable = true;
	private boolean preview;
	private boolean checked;
	private boolean merged;
	private boolean replace;
	private boolean rename;
	private boolean dryRun;
	private boolean compress;
	private boolean[] flags = new boolean[3];
	private Boolean forced;

	private int newCount;
	private int updatedCount;
	private int loadedCount;
	private int totalCount;

	public FileSource(AppContext3 context, File file) {
		this.context = context;
		this.file = file;
		// Every source is recorded as coming from imported files, whatever its target is.
		this.sourceInfo = new DataSourceInfo(EntryOrigin.ImportedFiles);
		// toAbsolutePath gives a bare relative name a parent folder; a file at a filesystem root
		// still gets a null path.
		if (file != null)
			exportTarget.path = file.toPath().toAbsolutePath().getParent();
	}

	/** A file can be imported when it is a readable file. */
	public static boolean isImportable(File file) {
		return file != null && file.isFile() && file.canRead();
	}

	// the file and where it goes ---------------------------------------------------------------

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getPath() {
		return file;
	}

	/** The reader of the file (a {@link ReaderEntry} of the import readers); null when none reads it. */
	public Object getEntry() {
		// The reader is looked up again on every call, by the file's filter.
		return file == null ? null : ReaderGroup.GROUP.findReader(EntryFileFilter.forFile(file));
	}

	public AppContext3 getAppContext() {
		return context;
	}

	/** Where the items read go. */
	public void setTarget(Cursor2 target) {
		this.target = target;
	}

	public Cursor2 getCursor() {
		return target;
	}

	/** The root of the tree the target is in. */
	public Cursor2 getRootCursor() {
		Cursor2 c = target;
		// This is null when no target is set; otherwise it climbs to the topmost parent.
		while (c != null && c.getParent() != null)
			c = c.getParent();
		return c;
	}

	/** The project of the target. */
	public Project getProject() {
		return target == null ? null : Settings2.lookup(target, Project.class);
	}

	/** The session imported into: the project, else the current session. */
	public DataLocation getInfo() {
		Project project = getProject();
		// It falls back to the current session when there is no target or the target has no
		// project.
		return project != null ? project : Settings2.getInstance().getSession();
	}

	public Layer getLayer() {
		return layer;
	}

	public void setCursorLayer(Layer layer) {
		this.layer = layer;
	}

	public DataSourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public Matrix getRotation() {
		return transform;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/**
	 * Scale, margin and colour are fixed: scale 1, margin 0 and no colour.
	 */
	public double getScale() {
		return 1.0;
	}

	public double getMargin() {
		return 0.0;
	}

	public Color getColor() {
		return null;
	}

	public String getTitle() {
		return file == null ? null : file.getName();
	}

	// the options handed to the readers and writers ----------------------------------------------

	public PropertyMap getOptions() {
		return options;
	}

	public PropertyMap getParserOptions() {
		return parserOptions;
	}

	public PropertyMap getLayoutOptions() {
		return layoutOptions;
	}

	/** The layout of the items read is done when layout options are given. */
	public boolean isLayoutEnabled() {
		// Any entry in layoutOptions turns layout on, so clear the map to turn it off.
		return !layoutOptions.isEmpty();
	}

	public PropertyMap getImportOptions() {
		return importOptions;
	}

	public PropertyMap getExportSettings() {
		return exportSettings;
	}

	public FileTarget getExportTarget() {
		return exportTarget;
	}

	public EntryFilter getExportFilter() {
		// Without a file, the default filter is used.
		return file == null ? EntryFileFilter.DEFAULT : EntryFileFilter.forFile(file);
	}

	public ItemFlags getItemFlags() {
		return itemFlags;
	}

	// the import's choices ---------------------------------------------------------------------

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setOverwriteAllowed(boolean allowed) {
		// This sets the same flag as setOverwrite.
		this.overwrite = allowed;
	}

	public boolean isSkipExisting() {
		return skipExisting;
	}

	public void setSkipExisting(boolean skip) {
		this.skipExisting = skip;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public boolean isVerbose() {
		// Verbose is the inverse of quiet, so a source is verbose by default.
		return !quiet;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public boolean isStrict() {
		// Strict reports the validate flag, which is on by default.
		return validate;
	}

	public void setCreateBackup(boolean backup) {
		this.backup = backup;
	}

	public boolean isBackup() {
		return backup;
	}

	public void setRunInBackground(boolean background) {
		this.runInBackground = background;
	}

	public void setShowSummary(boolean show) {
		this.showSummary = show;
	}

	public void setOpenAfterImport(boolean open) {
		this.openAfterImport = open;
	}

	public void setKeepHistory(boolean keep) {
		this.keepHistory = keep;
	}

	/** Whether items, layers and styles read are merged with those there. */
	public void setMergeOptions(boolean items, boolean layers, boolean styles) {
		this.mergeItems = items;
		this.mergeLayers = layers;
		this.mergeStyles = styles;
	}

	public void setIncludeSubfolders(boolean include) {
		this.includeSubfolders = include;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
		// It also sets the export target's flag, so the two stay in step.
		exportTarget.recursive = recursive;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setFlags(boolean first, boolean second, boolean third) {
		// The array is replaced rather than written into.
		flags = new boolean[] { first, second, third };
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	/** Whether the items read are renamed (their name differs from the file's in case only). */
	public void setRename(boolean rename) {
		this.rename = rename;
	}

	public boolean isRename() {
		return rename;
	}

	/** Forces the import of a file that would be skipped. */
	public void setForced(Boolean forced) {
		this.forced = forced;
	}

	public boolean isForced() {
		// A null forced value counts as not forced.
		return Boolean.TRUE.equals(forced);
	}

	public boolean isDryRun() {
		return dryRun;
	}

	public boolean getCompress() {
		return compress;
	}

	/** The report of the import's progress. */
	public void setMonitor(Context2 monitor) {
		this.monitor = monitor;
	}

	public Context2 getProgressInfo() {
		return monitor;
	}

	// counts and result ---------------------------------------------------------------------------

	/** Items the import added, and those it replaced. */
	public void count(boolean added) {
		// Each call counts one item, either as new or as updated.
		if (added)
			newCount++;
		else
			updatedCount++;
	}

	public int getNewCount() {
		return newCount;
	}

	public int getUpdatedCount() {
		return updatedCount;
	}

	/** The counts of a reader: items loaded of those found. */
	public void updateStatistics(int loaded, int total) {
		// The counts replace earlier ones rather than adding to them; each call also adds an info
		// line such as "3 / 5".
		this.loadedCount = loaded;
		this.totalCount = total;
		result.add(Result.INFO, loadedCount + " / " + totalCount);
	}

	/** The counts of a converter: items found and processed. */
	public void logCounts(int total, int processed) {
		// The arguments swap places here: processed becomes the loaded count, so logCounts(10, 7)
		// records "7 / 10".
		updateStatistics(processed, total);
	}

	public Result getResult() {
		return result;
	}

	/** The messages of an import, by level. */
	public static class Result {
		public static final String INFO = "info";
		public static final String ERROR = "error";

		/**
		 * A LinkedHashMap keeps the levels in the order of their first message, which is the order
		 * getSummary prints them in.
		 */
		private final Map<String, List<String>> messages = new LinkedHashMap<>();

		/**
		 * All access is synchronized on the Result, so messages may be added from several threads.
		 */
		public synchronized void add(String level, String message) {
			messages.computeIfAbsent(level, k -> new ArrayList<>()).add(message);
		}

		/** The messages of the level (empty for none). */
		public synchronized List<String> getMessages(String level) {
			// This returns a copy, and changing it leaves the Result as it was.
			return new ArrayList<>(messages.getOrDefault(level, new ArrayList<>()));
		}

		/** All messages, one a line. */
		public synchronized String getSummary() {
			StringBuilder text = new StringBuilder();
			for (List<String> list : messages.values())
				for (String m : list)
					text.append(m).append('\n');
			return text.toString();
		}
	}
}
