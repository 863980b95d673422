package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The map preview of the tree-table browser (MainWindow7): a scene of the connected sources laid out by
 * hand, showing the features selected in the browser. Its map view holds a layer ({@link ImageView}) per
 * source, with the overlays (highlight boxes) of that source.
 */
public class DefaultMapPanel extends Scene2 implements Container2 {
	private static final long serialVersionUID = 1L;

	private final MainWindow7 window;
	private final App app;
	private final MapView mapView = new MapView();
	private final Set<Feature> features = new LinkedHashSet<>();
	private ConnectionSource source;
	private DiskTree diskTree;
	private String caption;
	private String description;
	private String shortName;
	private boolean scaleVisible = true;
	private boolean panEnabled = true;
	private boolean selectionEnabled = true;
	private boolean autoRefresh;
	private boolean active;

	public DefaultMapPanel(MainWindow7 window, App app, LayoutMode mode, boolean fitMesh, String name) {
		super(AppContext3.getInstance(), mode, fitMesh, name);
		this.window = window;
		this.app = app;
	}

	public MainWindow7 getWindow() {
		return window;
	}

	public App getApp() {
		return app;
	}

	/** The caption of the preview: its label. */
	public void setCaption(String caption) {
		this.caption = caption;
		setLabel(caption);
	}

	public String getCaption() {
		return caption;
	}

	public void setDescription(String description) {
		this.description = description;
		setTag(description);
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
		setTitleText(shortName);
	}

	public void setToolbarVisible(boolean visible) {
		// Without a view this does nothing, and the setting is not kept for later.
		Query view = getView();
		if (view != null)
			view.setToolbarVisible(visible);
	}

	/** Whether the images of the scan mode are available in the preview. */
	public void setScanOption(ScanMode mode, boolean available, boolean refresh) {
		setScanModeAvailable(mode, available, refresh);
	}

	public void setScaleVisible(boolean scaleVisible) {
		this.scaleVisible = scaleVisible;
	}

	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	/** Whether items can be selected in the preview. */
	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
		setEnabledFlag(selectionEnabled);
	}

	/** Whether the preview draws itself again when what it shows changes. */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public MapView getMapView() {
		return mapView;
	}

	/** The preview is in use: shown and drawn. */
	public void setActive(boolean active) {
		this.active = active;
		setShownFlag(active);
	}

	public boolean isActive() {
		return active;
	}

	/** The source the preview shows: it gets a layer there. */
	public void setSource(ConnectionSource source) {
		this.source = source;
		// A null source leaves the existing layers; a source seen before keeps its layer. changed
		// redraws only with autoRefresh on.
		if (source != null)
			mapView.layerOf(source);
		changed();
	}

	public ConnectionSource getSource() {
		return source;
	}

	/** Shows the features (the boxes of the selection) of the source. */
	public void showFeatures(Set<?> shown, ConnectionSource source, boolean refresh) {
		// Refilled under the set's lock so getFeatures never sees it half built; items that are
		// not Features are dropped, and null clears it.
		synchronized (features) {
			features.clear();
			if (shown != null)
				for (Object f : shown)
					if (f instanceof Feature)
						features.add((Feature) f);
		}
		// With autoRefresh on, setSource already schedules a refresh, so refresh asks once more.
		setSource(source);
		if (refresh)
			scheduleRefresh();
	}

	public Set<Feature> getFeatures() {
		synchronized (features) {
			// A copy made under the lock, so callers can iterate while showFeatures refills the
			// set.
			return new LinkedHashSet<>(features);
		}
	}

	/** Takes the tiles on disk to show. */
	public void dispatch(DiskTree tree) {
		this.diskTree = tree;
		changed();
	}

	private void changed() {
		// Changes redraw only with autoRefresh on; otherwise the caller must ask for a refresh.
		if (autoRefresh)
			scheduleRefresh();
	}

	/** The map of the preview: its layers (one per source), how they are laid out and its overview. */
	public class MapView {
		private final Layers layers = new Layers();
		private LayerMode layerMode;
		private boolean overviewVisible = true;

		public void setLayerMode(LayerMode layerMode) {
			// The mode is kept even when there is no view yet; the view is told only when present.
			this.layerMode = layerMode;
			Query view = getView();
			if (view != null)
				view.setLayerMode(layerMode);
		}

		public LayerMode getLayerMode() {
			return layerMode;
		}

		public void setOverviewVisible(boolean overviewVisible) {
			this.overviewVisible = overviewVisible;
		}

		public Layers getLayers() {
			return layers;
		}

		ImageView layerOf(ConnectionSource source) {
			// One layer per source: the first call makes it, later calls reuse it.
			ImageView view = layers.getView(source);
			if (view == null) {
				// The layer reports through changed, so its updates redraw the panel only with
				// autoRefresh on.
				view = new ImageView(source, DefaultMapPanel.this::changed);
				layers.add(view);
			}
			return view;
		}

		/** Fits the view to what it shows (the boxes of the shown features); with reset, from the start view. */
		public void zoomToContent(boolean reset) {
			if (reset)
				resetView();
			BoundingBox all = new BoundingBox();
			for (Feature f : getFeatures())
				all.include(f.getBounds());
			Query view = getView();
			// Only the centre is set, and only when some feature gave a valid box; the refresh is
			// scheduled either way.
			if (view != null && BoundingBox.isValid(all))
				view.setCenter(all.getCenter(), source);
			scheduleRefresh();
		}
	}

	/** The layers of the map: one view per source. */
	public static class Layers extends ArrayList<ImageView> {
		private static final long serialVersionUID = 1L;

		/** The layer of the source, or null when the map has none. */
		public synchronized ImageView getView(ConnectionSource source) {
			// Sources are compared with ==, so an equal but distinct source object gets a layer of
			// its own.
			for (ImageView view : this)
				if (view.getSource() == source)
					return view;
			return null;
		}
	}
}
