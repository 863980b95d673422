package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.effect.CaseMode;
import app.effect.DemoFeature;
import app.effect.ProjectStage;

/**
 * A project: a session with its scene document and page, its images and items, the placement of new
 * items, and the publishing state (stage, type, patch mode, entries) of its output.
 */
public class Project extends Session2 implements EditableProject, ViewNode {
	private Date date;
	private CaseMode type = CaseMode.NONE;
	private ProjectStage stage = ProjectStage.DESIGN;
	private DemoFeature demoFeature = DemoFeature.DISABLED;
	private boolean modified;
	/** Set when a change needs a new compile; cleared by {@link #onCompiled()}. */
	private boolean recompile;
	private Path publishedPath;
	private final List<Path> entries = new ArrayList<>();
	private Document3 document;
	private PageDockable page;
	private Parser contentParser;
	private Filter rootFilter;
	private PositionType positionType;
	private final Matrix matrix = new Matrix();
	private BaseProcessor blockManager;
	private LayoutManager layoutManager;
	private Importer importer;
	private final ImageIndex images = new ImageIndex();
	private final AxisSelection axis = new AxisSelection();
	private final Cursor2.Tree model = new Cursor2.Tree();
	private Runnable target;

	public Project() {
		// The matrix starts as identity, so toPoint and convertPoint leave points where they are
		// until it is changed.
		matrix.setIdentity();
	}

	public Project(String name, Path directory) {
		super(name, directory);
		matrix.setIdentity();
	}

	/**
	 * Reads a project configuration of the given kind.
	 * @param path the configuration file, or the folder that holds it under the given file name
	 * @return the configuration, or null if there is none
	 */
	public static <T extends AppConfig> T loadAs(Path path, Class<T> type, String fileName) {
		// A folder is taken to hold the configuration under fileName; any other path is read as
		// the file itself.
		Path file = Files.isDirectory(path) ? path.resolve(fileName) : path;
		AppConfig config = AppConfig.load(file, false);
		// A configuration of another class gives null rather than a cast error.
		return type.isInstance(config) ? type.cast(config) : null;
	}

	// publishing

	@Override
	public void setName(String name) {
		// Only a real change marks the project modified; Objects.equals also covers a null old or
		// new name.
		if (!java.util.Objects.equals(this.name, name))
			markModified();
		super.setName(name);
	}

	@Override
	public void setDescription(String description) {
		// As with the name, setting the same description marks nothing.
		if (!java.util.Objects.equals(this.description, description))
			markModified();
		super.setDescription(description);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public CaseMode getType() {
		return type;
	}

	public void setType(CaseMode type) {
		// Setting the same type leaves the flag as it is; only onCompiled clears it.
		if (this.type != type)
			recompile = true;
		this.type = type;
	}

	/** The case mode the project gives a case filter. */
	public CaseMode getCaseModeFor(Object filter) {
		// Every filter gets the same mode; the argument is not looked at.
		return type;
	}

	public ProjectStage getStage() {
		return stage;
	}

	public void setStage(ProjectStage stage) {
		// Unlike type and demo feature, a stage change neither asks for a recompile nor marks the
		// project modified.
		this.stage = stage;
	}

	public DemoFeature getDemoFeature() {
		return demoFeature;
	}

	public void setDemoFeature(DemoFeature feature) {
		if (this.demoFeature != feature)
			recompile = true;
		this.demoFeature = feature;
	}

	public void markModified() {
		modified = true;
		recompile = true;
		// Each change also registers the project with the configuration's pending items.
		AppConfig.getInstance().getPendingItems().add(this);
	}

	public boolean isModified() {
		return modified;
	}

	public boolean needsRecompile() {
		return recompile;
	}

	public void onCompiled() {
		recompile = false;
	}

	public void setPublishedPath(Path path) {
		this.publishedPath = path;
	}

	/** The files the project publishes. */
	public List<Path> getEntries() {
		// This is the live list: callers change the project's entries through it.
		return entries;
	}

	public String getFileName() {
		// The file name follows the normalized name, so after a rename save writes a new file and
		// the old one stays.
		return AppContext.normalizeName(name) + ".properties";
	}

	public Path getLocation() {
		return directory;
	}

	/** The project's own folder. */
	@Override
	public Path getScriptDir() {
		return directory;
	}

	/** The application's folder for projects. */
	@Override
	public Path getDefaultDir() {
		return Paths.get(AppContext.getInstance().getDefaultPath());
	}

	/** Writes the project's publish settings into its file. */
	public boolean save() {
		// Without a directory there is nowhere to write, and the project stays modified.
		if (directory == null)
			return false;
		Properties p = new Properties();
		// Properties takes no null values, so a missing name or description is written as an empty
		// string; date and published path are left out instead.
		p.setProperty("name", name == null ? "" : name);
		p.setProperty("description", description == null ? "" : description);
		// The date is stored as milliseconds since the epoch.
		if (date != null)
			p.setProperty("date", String.valueOf(date.getTime()));
		p.setProperty("type", type.name());
		p.setProperty("stage", stage.name());
		p.setProperty("demo", demoFeature.name());
		if (publishedPath != null)
			p.setProperty("published", publishedPath.toString());
		try {
			// The folder is created first so a new project can be saved. The modified flag is
			// cleared only after the stream closed without error.
			Files.createDirectories(directory);
			try (OutputStream out = Files.newOutputStream(directory.resolve(getFileName()))) {
				p.store(out, name);
			}
			modified = false;
			return true;
		} catch (IOException e) {
			// A failure is logged and reported as false, and the project stays modified.
			Log.logger.error("cannot save project " + name + ": " + e.getMessage());
			return false;
		}
	}

	/** Runs the project's target action. */
	public void execute() {
		// Without a target, the configuration compiles instead.
		if (target != null)
			target.run();
		else
			AppConfig.getInstance().compile(null);
	}

	public void setTarget(Runnable target) {
		this.target = target;
	}

	// scene

	public Document3 getDocument() {
		return document;
	}

	public void setDocument(Document3 document) {
		this.document = document;
	}

	public PageDockable getPage() {
		return page;
	}

	public void setPage(PageDockable page) {
		this.page = page;
	}

	public Parser getContentParser() {
		// Falls back to the session's parser when the project has none of its own.
		return contentParser != null ? contentParser : getParser();
	}

	public Filter getRootFilter() {
		return rootFilter != null ? rootFilter : getFilter();
	}

	public PositionType getPositionType() {
		return positionType;
	}

	public void setPositionType(PositionType type) {
		this.positionType = type;
	}

	/** The transform of imported data into the project. */
	public Matrix getMatrix(boolean copy) {
		// Callers that change the result must ask for a copy; otherwise they get the project's own
		// matrix.
		return copy ? new Matrix(matrix) : matrix;
	}

	/** The project's placement in the world. */
	@Override
	public Matrix getWorldMatrix(boolean local) {
		// This is always a copy, whatever local says, so callers cannot move the project through
		// it.
		return getMatrix(true);
	}

	/** A point of imported data in project coordinates. */
	public geometry.Point2 toPoint(double x, double y, double z, boolean transform) {
		org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(x, y, z);
		// With transform false the raw coordinates are kept.
		if (transform)
			matrix.transform(p);
		return new geometry.Point2(p.x, p.y, p.z);
	}

	/** A point through the matrix, then into project coordinates. */
	public geometry.Vector32 convertPoint(double x, double y, double z, Matrix transform) {
		org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(x, y, z);
		// The caller's transform runs first, then the project's. For example, a shift by (1,0,0)
		// and then a project shift by (0,2,0) take (0,0,0) to (1,2,0).
		if (transform != null)
			transform.transform(p);
		matrix.transform(p);
		return new geometry.Vector32(p);
	}

	/** A point of the project in world (geo) coordinates. */
	public geometry.Vector32 project(org.jogamp.vecmath.Tuple3f point, boolean geo) {
		return toWorld(point, geo);
	}

	public geometry.Vector3 project(geometry.Normal direction, boolean geo) {
		return toWorld(direction, geo);
	}

	/** Takes a world point into the view (model) coordinates of the project, in place. */
	public void toView(geometry.Vector32 point, boolean geo) {
		if (geo)
			getInverseGeoTransform(false).transform(point);
		// A copy is inverted so the project's own matrix is left as it is; the point is changed in
		// place.
		Matrix inverse = new Matrix(matrix);
		inverse.invert();
		inverse.transform(point);
	}

	public BaseProcessor getBlockManager() {
		return blockManager;
	}

	/** Places new items; none by default, then items are added where they are. */
	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	/** Imports loaded items; none by default, then they are added to their axis as they are. */
	public Importer getImporter() {
		return importer;
	}

	/** The tree of the project's items. */
	public Cursor2.Tree getModel() {
		return model;
	}

	public ImageIndex getImages() {
		return images;
	}

	public AxisSelection getAxis() {
		return axis;
	}

	/** Places an item in the project. */
	public interface LayoutManager {
		void place(Object item, Object context, Object flags, Object options, int index, Object callback);
	}

	/** Imports a loaded item into the project. */
	public interface Importer {
		void importConstraint(Object item, Object parent, Object flags, Object skip, int type, Object checkpoint, Object indexed);
	}

	/** The images of the project by key. */
	public static class ImageIndex {
		/**
		 * Keys are compared by equals and hashCode, so adding under a key already used replaces
		 * the image.
		 */
		private final Map<Object, ImageItem> images = new HashMap<>();

		public void add(Object key, ImageItem image) {
			images.put(key, image);
		}

		public ImageItem find(Object key) {
			// Gives null when no image has the key.
			return images.get(key);
		}

		public int size() {
			return images.size();
		}
	}

	/** The selected axis item of the project. */
	public static class AxisSelection {
		private AxisItem selected;

		public AxisItem getSelectedItem() {
			return selected;
		}

		public void setSelectedItem(AxisItem item) {
			this.selected = item;
		}
	}
}
