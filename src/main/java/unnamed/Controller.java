package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The controller of a view: the page it shows, whether it is open and showing, the last pick in it;
 * for an import view, the files it imports into a layer and the result of the import.
 */
public class Controller extends Viewer implements ProjectFile {
	private static final long serialVersionUID = 1L;

	private final AppContext document;
	private final ConnectionSource source;
	private PageDockable page;
	private Object center;
	private boolean open = true;
	private boolean shown;
	private HitInfo hitInfo;
	private IntelRect intelRect;
	private MeasurementSettings measurementSettings;
	private ImportResult importResult;
	private Path path;
	private final List<FileEntry> entries = new ArrayList<>();
	private final List<InfoItem> checks = new ArrayList<>();
	private final List<Object> nodes = new ArrayList<>();
	private final List<String> labels = new ArrayList<>();
	private final List<Object> sources = new ArrayList<>();
	private final Map<EntryKind, List<Object>> applied = new EnumMap<>(EntryKind.class);

	/** The controller of an import view of the document. */
	public Controller(AppContext document, ConnectionSource source) {
		// An import view always uses the shared AppContext3, is never primary and renders as
		// EXPLORE.
		super(AppContext3.getInstance(), false, false, RenderContext.EXPLORE);
		this.document = document;
		this.source = source;
	}

	/** The controller of a view of the given kind. */
	public Controller(AppContext3 context, RenderContext kind, boolean primary) {
		super(context, false, primary, kind);
		// A view made this way always uses the shared AppContext and has no connection source.
		this.document = AppContext.getInstance();
		this.source = null;
	}

	public AppContext getDocument() {
		return document;
	}

	public ConnectionSource getSource() {
		return source;
	}

	/** The kind of view (map, 3D view). */
	public RenderContext getKind() {
		return getRenderContext();
	}

	// the shown page

	public PageDockable getPage() {
		return page;
	}

	public void updatePage(PageDockable page) {
		this.page = page;
		repaintView();
	}

	/** Shows a page, centred on a point. */
	public void showPage(Object page, Object center, boolean focus) {
		// A page that is not a PageDockable keeps the current page, but the centre is still
		// replaced.
		if (page instanceof PageDockable)
			this.page = (PageDockable) page;
		this.center = center;
		if (focus)
			setShowing(true);
		repaintView();
	}

	public Object getCenter() {
		return center;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Nothing in this class sets open back to true, so a closed view never repaints again.
	 */
	public void close() {
		open = false;
		shown = false;
	}

	/** Whether the view's dock is shown. */
	public boolean isShown() {
		return shown;
	}

	public void setShowing(boolean shown) {
		this.shown = shown;
		// Hiding does not repaint; showing repaints only while the view is open.
		if (shown)
			repaintView();
	}

	public void repaintView() {
		if (open)
			repaint();
	}

	public HitInfo getHitInfo() {
		return hitInfo;
	}

	public IntelRect getIntelRect() {
		return intelRect;
	}

	public MeasurementSettings getMeasurementSettings() {
		return measurementSettings;
	}

	// the import view

	/** Takes a file of the import; false if it does not belong to the tree. */
	public boolean addEntry(FileEntry file, Object context, Map<?, ?> tree) {
		// The file is added whenever both file and tree are given, even if it is already there.
		if (file == null || tree == null)
			return false;
		entries.add(file);
		return true;
	}

	/** Adds the entries of one kind to the layer. */
	public void applyEntries(EntryKind kind, Layer layer, List<?> parents) {
		// A kind gets its list on first use, so a kind applied with null parents still ends up
		// with an empty list.
		List<Object> list = applied.computeIfAbsent(kind, k -> new ArrayList<>());
		if (parents != null)
			list.addAll(parents);
	}

	/** Imports the files of a directory into a layer, reporting progress from 0 to 1. */
	public void importDirectory(File dir, Layer layer, boolean recursive, Consumer<Float> progress) {
		// listFiles gives null for a non-folder or an I/O error; the import then ends with no
		// progress reported and no result made.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		path = dir.toPath();
		int done = 0;
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive)
					importDirectory(file, layer, true, null);
			} else {
				// The three lists grow together, so the same index refers to the same file in
				// each.
				sources.add(file.toPath());
				labels.add(file.getName());
				nodes.add(layer);
			}
			done++;
			if (progress != null)
				progress.accept((float) done / files.length);
		}
		// The result is made once, and later imports keep the same object.
		if (importResult == null)
			importResult = new ImportResult();
	}

	public ImportResult getImportResult() {
		return importResult;
	}

	/**
	 * Each of these getters returns the live list, not a copy.
	 */
	public List<Object> getNodes() {
		return nodes;
	}

	public List<String> getLabels() {
		return labels;
	}

	public List<Object> getSources() {
		return sources;
	}

	// the project file of the view

	@Override
	public String getName() {
		// The name stays empty until a folder has been imported.
		return path == null ? "" : String.valueOf(path.getFileName());
	}

	@Override
	public Path getPath() {
		return path;
	}

	/** The check results of the imported files, by category. */
	@Override
	public ItemSource getItemSource() {
		// The checks are searched when the source is asked, so items added later are found. Kinds
		// are compared with ==.
		return category -> {
			List<InfoItem> found = new ArrayList<>();
			for (InfoItem item : checks)
				if (item.getKind() == category)
					found.add(item);
			return found;
		};
	}

	/** What an import brought in: the nodes, their labels and their source files. */
	public static class ImportResult {
		private final List<Object> nodes = new ArrayList<>();
		private final List<String> labels = new ArrayList<>();
		private final List<Object> sources = new ArrayList<>();

		/**
		 * A null list throws only after the lists before it were already replaced.
		 */
		public void update(List<?> nodes, List<String> labels, List<?> sources) {
			this.nodes.clear();
			this.nodes.addAll(nodes);
			this.labels.clear();
			this.labels.addAll(labels);
			this.sources.clear();
			this.sources.addAll(sources);
		}

		public List<Object> getNodes() {
			return nodes;
		}

		public List<String> getLabels() {
			return labels;
		}

		public List<Object> getSources() {
			return sources;
		}
	}

	/** The unit the view measures in. */
	public static class MeasurementSettings {
		private int unitIndex;

		public int getUnitIndex() {
			return unitIndex;
		}

		public void setUnitIndex(int unitIndex) {
			this.unitIndex = unitIndex;
		}
	}
}
