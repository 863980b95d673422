/*
 * Builds the main data window: a tree table with a filter panel, plus a map preview in a split
 * pane when Settings3.enabled is set. Construction sets the static instance, creates an
 * ActionSink, and registers it with the owner App and AppContext3 before the table is built on the
 * sink's root node. Selection events set a selected feature and its linked feature; refresh then
 * shows whichever of them the show flags allow in the preview. Progress events are turned into
 * tasks posted to the Swing event thread. The static extras array is shared by all windows and
 * changes which branches run in several methods.
 */
package unnamed;

import app.effect.FilterMode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow7 extends JFrame implements ProgressListener, KeyHandler, SelectionState, TaskListener {

	private static final String[] strings;

	public static final String label;

	private static Config4[] extras;

	// Decodes the string table.
	static {
		// Strings are read in segments: each character is XORed with xor ^ key, with the key
		// cycling by index mod 7. After each segment, the next character of the data gives the
		// next segment length. When the first data run is used up, the loop restarts once on a
		// second string with xor set to 50, and stops after that second run.
		String[] decoded = new String[28];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 17;
		int position = -1;
		// Extras are reset here, so every window built later begins with null extras until the end
		// of the constructor changes them.
		setExtras(null);
		int xor = 72;
		while (true) {
			if (position + 1 + partLength > data.length()) break;
			position++;
			char[] charArray = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 88;
					break;
				case 4:
					key = 60;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 94;
					break;
				}
				charArray[index] ^= xor ^ key;
				index++;
			} while (index < charArray.length);
			decoded[count++] = new String(charArray).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (xor == 50) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = ')';
			position = -1;
			xor = 50;
		}
		strings = decoded;
		label = strings[4];
	}

	public static final double ZOOM_FACTOR = 0.5;

	public static final int DEFAULT_MODE = 0;

	/**
	 * Holds the most recently constructed window, because the constructor overwrites it each time.
	 */
	private static MainWindow7 instance;

	public static MainWindow7 getInstance() {
		return instance;
	}

	Feature selection;

	private Feature secondarySelection;

	App owner = null;

	private DefaultMapPanel previewPanel;

	Extra state = new Extra();

	public ActionSink controller;

	private String name = "";

	LoadingIndicator model = new LoadingIndicator();

	boolean arrowKeysEnabled = false;
	long timestamp;

	/**
	 * Replaced by savedData1 in the constructor and then passed to the tree table.
	 */
	private PropertyMap data = new PropertyMap();

	private JRadioButton optionRadioOne = null;

	private JRadioButton optionRadioTwo = null;

	private JRadioButton optionRadioThree = null;

	private boolean showFirst = true;

	private boolean showSecond = true;

	private boolean showThird = true;

	public Feature getSelection() {
		return selection;
	}

	public App getApp() {
		return owner;
	}

	public String getFrameName() {
		return name;
	}

	public boolean getShowFirst() {
		return showFirst;
	}

	public boolean getShowSecond() {
		return showSecond;
	}

	public boolean getShowThird() {
		return showThird;
	}

	public void setShowFirst(boolean showFirst) {
		this.showFirst = showFirst;
	}

	public void setShowSecond(boolean showSecond) {
		this.showSecond = showSecond;
	}

	public void setShowThird(boolean showThird) {
		this.showThird = showThird;
	}

	public MainWindow7(App owner, PropertyMap savedData, String name,
			PropertyMap savedData1) {
		super();
		
		// Extras are read once at the start, so the setExtras call at the end of the constructor
		// does not affect the branches taken during this construction.
		Config4[] extras1 = getExtras();
		
		Filter filter = AppContext2.getConnectionSource().getFilter();
		Log.logger.info(strings[27]);
		instance = this;
		setAlwaysOnTop(false);
		this.owner = owner;
		this.name = name;
		this.data = savedData1;

		this.addWindowFocusListener(new FocusTracker2(this));
		URL iconURL = ResourceLocator.resolvePrefixedUrl(strings[7]);
		setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));

		Config4[] extras2 = extras1;

		// The sink must exist and be registered with the owner and AppContext3 before its root is
		// read and the tree table is built from it.
		this.controller = new ActionSink(this.owner, this);

		this.owner.addActionSink(controller);
		AppContext3.getInstance().addListener(controller);
		this.controller.setWindow(this);

		this.controller.setFilter(filter);
		DataNode treetable = this.controller.getRoot();
		String[] folders = Settings3.getStringArray();
		String folderList = "";
		if (folders != null) {
			String[] folders2 = folders;
			int parallelLen = folders.length;
			int parallelIndex = 0;
			// Builds a newline-separated list of the configured folders, used only for the log
			// line that follows.
			boolean checkBounds = extras2 == null;
			while (true) {
				if (checkBounds && parallelIndex >= parallelLen) {
					break;
				}
				String folder = folders2[parallelIndex];
				folderList = folderList + folder + "\n";
				parallelIndex++;
				checkBounds = true;
			}
		}
		Log.logger.info(strings[10] + folderList);
		boolean isDiff = Settings3.isActive();
		int rows = Settings3.getCount();
		PropertyMap primary = ConfigParser.parseObjects(folders);
		PropertyMap secondary = ConfigParser.parseCounts(folders);
		ArrayList transcript = Settings3.getEntries();
		PropertyMap legends = Settings3.getSection();
		TreeConfig model = new TreeConfig(treetable, folders);
		TreeChangeListener tl = new TreeChangeListener();
		model.addTreeModelListener(tl);

		TreeTable treeTable = new TreeTable(this.controller, model, this.data, isDiff,
				rows, primary, secondary, transcript, legends);
		// The table is given to the sink and to the table registry, so both refer to the same
		// instance that the filter panel later notifies.
		this.controller.setTable(treeTable);
		AppContext2.getTableRegistry().register(treeTable);

		treeTable.setViewOptions(this.owner.getViewOptions());
		treeTable.setAutoCreateRowSorter(true);

		String[] initialFile = this.owner.getInitialFiles();
		String filePath = Settings3.getFilePath();
		if (filePath != null) {
			initialFile = filePath.split("");
		}

		FilterPanel filterPanel = new FilterPanel(AppContext3.getInstance(), initialFile);

		filterPanel.addListener(treeTable);

		JPanel basicPane = new JPanel(new BorderLayout());
		basicPane.add(filterPanel, strings[6]);

		JScrollPane scrollPane = new JScrollPane(treeTable);

		basicPane.add(scrollPane, strings[16]);

		JToolBar toolBar = createToolBar();

		Container contentPane = getContentPane();

		contentPane.add(strings[14], toolBar);

		// Only when the preview is enabled does previewPanel get created, so every method that
		// uses the preview checks it for null first.
		if (Settings3.enabled) {
			buildPreview();

			JSplitPane splitPane = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT, basicPane, this.previewPanel);

			splitPane.setOneTouchExpandable(true);
			// The divider starts at 60% of the width. The resize weight of 0.25 gives the table a
			// quarter of any extra space when the window is resized, and the preview the rest.
			splitPane.setDividerLocation(0.6d);
			splitPane.setResizeWeight(0.25d);

			contentPane.add(strings[25], splitPane);

			if (extras2 != null) {
				contentPane.add(strings[25], basicPane);
			}
		} else {
			contentPane.add(strings[25], basicPane);
		}

		setTitle(Messages.format(strings[26], new Object[0]));

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack lays out the components, and the fixed 1300x800 size then replaces the packed size
		// before the window is centred on the owner's main frame.
		pack();
		setSize(1300, 800);
		setLocationRelativeTo(owner.getMainFrame());
		
		// When there is no current Config4, a one-element extras array is stored. This makes later
		// calls to setVisible and onProgressUpdate take their non-null branches.
		if (Config4.current() == null) {
			setExtras(new Config4[1]);
		}
	}

	/**
	 * Configures the preview as a passive viewer: panning is allowed, but the toolbar, scale, grid
	 * and selection are turned off. The panel is then registered with the owner as a container, as
	 * a set of layers and as a map panel, and an image overlay handler is added to the key
	 * dispatcher.
	 */
	private void buildPreview() {
		previewPanel = new DefaultMapPanel(this,
				owner, LayoutMode.MANUAL, true, null);

		previewPanel.setCaption(strings[17]);
		
		previewPanel.setToolbarVisible(false);

		previewPanel.setScanOption(ScanMode.SCAN, false, true);
		previewPanel.setScanOption(ScanMode.UHD, false, true);
		previewPanel.setScanOption(ScanMode.SCANUHD, false, true);

		previewPanel.setScaleVisible(false);
		
		previewPanel.setGridVisible(false);
		
		previewPanel.setPanEnabled(true);
		
		previewPanel.setSelectionEnabled(false);

		// The small minimum size lets the split pane divider push the preview almost closed.
		previewPanel.setMinimumSize(new Dimension(20, 20));

		previewPanel.setDescription(strings[11]);
		previewPanel.setShortName(strings[13]);

		previewPanel.setAutoRefresh(true);

		owner.addContainer(previewPanel);

		previewPanel.getMapView().setLayerMode(LayerMode.ESON);
		previewPanel.getMapView().setOverviewVisible(false);

		owner.addLayers(previewPanel.getMapView().getLayers());
		owner.addMapPanel(previewPanel);

		ImageOverlay overlay = new ImageOverlay(previewPanel);
		App.getKeyDispatcher().addHandler(overlay);
	}

	/**
	 * Removes overlays only from the layer view that matches the feature's source; a null feature
	 * or an unmatched source leaves every view unchanged.
	 */
	private void clearHighlight(Feature box) {
		if (previewPanel == null) {
			return;
		}
		if (box != null) {
			ImageView layerManager = previewPanel.getMapView().getLayers().getView(
					box.getSource());
			if (layerManager != null) {
				layerManager.clearOverlays();
			}
		}
	}

	private void highlight(Feature box) {
		if (previewPanel == null) {
			return;
		}
		if (box != null) {
			ImageView layerManager = previewPanel.getMapView().getLayers().getView(
					box.getSource());
			if (layerManager != null) {
				// Old overlays are cleared first, so at most one highlight is shown in this view
				// even when the bounds are invalid and nothing new is added.
				layerManager.clearOverlays();

				BoundingBox boundingBox = box.getBounds();
				if (BoundingBox.isValid(boundingBox)) {
					// The bounds are scaled by ZOOM_FACTOR, which is 0.5, before they are turned
					// into a shape for the feature's source.
					boundingBox.scale(ZOOM_FACTOR);
					BoxShape boundingBox2 = BoxShape.from(boundingBox,
							box.getSource());
					if (boundingBox2 != null) {
						if (boundingBox2.isNonEmpty()) {
							// The overlay source reuses the feature's source id and is filled with
							// the shape in ISOLATE mode, then added to the view.
							Source ls = new Source(box.getSource()
									.getId(), null, true, strings[12]);
							ls.add(boundingBox2,
									FilterMode.ISOLATE);
							layerManager.addOverlay(ls, true);
						}
					}
				}
			}
		}
	}

	public void dispatch(DiskTree event) {
		if (previewPanel != null) {
			previewPanel.dispatch(event);
		}
	}

	/**
	 * When showing, the preview is activated and pointed at the current connection source before
	 * the frame becomes visible; hiding leaves the preview's state as it is.
	 */
	public void setShown(boolean shown) {
		ConnectionSource source = AppContext2.getConnectionSource();
		if (shown && previewPanel != null) {
			previewPanel.setActive(shown);
			previewPanel.setSource(source);
		}
		this.setVisible(shown);
	}

	/**
	 * Builds two bordered groups: three radio buttons that switch the show flags, each starting
	 * from the current flag value, and one stop button. Each group is followed by a separator.
	 */
	private JToolBar createToolBar() {
		JToolBar sideTool = new JToolBar(JToolBar.HORIZONTAL);
		sideTool.setFloatable(false);

		String descBinned = strings[3];

		Messages messageService = null;

		final int iconSize = 26;

		// Create the toolbar:
		JToolBar locationBar1 = new JToolBar();

		locationBar1.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		JRadioButton button1 = ButtonFactory.createRadioButton(Messages.DEFAULT,
				strings[22], strings[0],
				strings[0], strings[0], descBinned, null, new ShowFirstAction(this, ""),
				messageService, iconSize);

		locationBar1.add(button1);
		this.optionRadioOne = button1;
		optionRadioOne.setSelected(getShowFirst());

		JRadioButton button2 = ButtonFactory.createRadioButton(Messages.DEFAULT,
				strings[21], strings[21],
				strings[21], strings[21], descBinned,
				null, new ShowSecondAction(this, ""),
				messageService, iconSize);

		locationBar1.add(button2);
		this.optionRadioTwo = button2;
		optionRadioTwo.setSelected(getShowSecond());

		JRadioButton button3 = ButtonFactory.createRadioButton(Messages.DEFAULT,
				strings[15], strings[1],
				strings[24], strings[23],
				descBinned, null, new ShowThirdAction(this, ""),
				messageService, iconSize);

		locationBar1.add(button3);
		this.optionRadioThree = button3;
		optionRadioThree.setSelected(getShowThird());

		sideTool.add(locationBar1);

		sideTool.addSeparator();

		// Create the toolbar:
		JToolBar locationBar2 = new JToolBar();

		locationBar2.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		StopAction stopAction = new StopAction(this, "");

		locationBar2.add(ButtonFactory.createButton(null,
				ButtonFactory.loadIcons(new String[] { strings[9] }),
				descBinned, null, stopAction, messageService, iconSize));

		sideTool.add(locationBar2);

		sideTool.addSeparator();

		sideTool.invalidate();

		return sideTool;
	}

	@Override
	public void onProgressUpdate(ProgressEvent evt) {
		Config4[] extras2 = getExtras();
		PropertyMap data = evt.getProperties();
		// Values are read by key and cast or unboxed straight away, so each key must be present
		// with the matching type.
		StepScheduler phase = (StepScheduler) data.get(strings[2]);
		int result = (Integer) data.get(strings[20]);
		int percent = (Integer) data.get(strings[5]);
		int phases = (Integer) data.get(strings[8]);

		Config4[] extras3 = extras2;
		double progress = (Double) data.get(strings[18]);
		if (model != null) {
			// A percent value of 3 posts a report task. With null extras the method then only
			// stores the progress and returns, so no show or update task is posted for that event.
			if (percent == 3) {
				SwingUtilities.invokeLater(new ReportTask(this));
				if (extras3 == null) {
					data.put(strings[19], Double.valueOf(progress));
					return;
				}
			}
			SwingUtilities.invokeLater(new ShowProgressTask(this));
			// The fraction is turned into a whole percentage by truncation; for example, 0.456
			// becomes 45.
			SwingUtilities.invokeLater(new ProgressUpdateTask(this,
					(int) (100 * progress)));

		}
		// Every path stores the progress value back into the event's properties under the same
		// key.
		data.put(strings[19], Double.valueOf(progress));
	}

	/**
	 * Adds or removes this window as a key handler before changing its
	 * visibility.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		Config4[] extras1 = getExtras();
		if (isVisible) {
			// With non-null extras the handler is added and removed again at once, so in that case
			// the window ends up not registered for keys.
			App.getKeyDispatcher().addHandler(this);
			if (extras1 != null) {
				App.getKeyDispatcher().removeHandler(this);
			}
		} else {
			App.getKeyDispatcher().removeHandler(this);
		}
		super.setVisible(isVisible);
	}

	@Override
	public boolean isNavigationKey(KeyEvent ke) {
		// Arrow, Home and End keys count as navigation only while arrowKeysEnabled is set;
		// otherwise every key returns false.
		if (arrowKeysEnabled) {
			switch (ke.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
				return true;
			default:
				return false;
			}
		}
		return false;

	}

	public void updateSelection(Feature box) {
		// A null or non-selectable feature clears both the selection and the linked feature, so
		// refresh then shows nothing.
		selection = box != null && box.isSelectable() ? box : null;
		secondarySelection = selection != null ? selection.getLinkedFeature() : null;
		refresh(true);
	}

	/**
	 * Fills the preview with the selected feature when showFirst is set, and with the linked
	 * feature when showThird is set and one exists. The preview then optionally zooms to fit the
	 * result.
	 */
	public void refresh(boolean moveToTile) {
		if (previewPanel == null) {
			return;
		}
		Set boxes = new HashSet();
		if (selection != null) {
			if (showFirst) {
				boxes.add(selection);
			}
			if (showThird && secondarySelection != null) {
				boxes.add(secondarySelection);
			}
		}

		// When nothing is selected, an empty set is shown against the current connection source,
		// which clears the preview.
		ConnectionSource source = (selection != null ? selection
				.getSource() : AppContext2.getConnectionSource());
		this.previewPanel.showFeatures(boxes, source, false);
		if (moveToTile) {
			this.previewPanel.getMapView().zoomToContent(true);
		}
	}

	@Override
	public void onEvent(ViewEvent event) {
		ViewEventType eventType = event.getType();
		// Only selection changes are handled; every other event type is ignored.
		switch (eventType) {
		case SELECTION_CHANGED:
			Feature tile = Strings2.toFeature(event.getTarget());
			updateSelection(tile);
			break;

		}
	}

	@Override
	public void onStart(TaskEvent event) {
	}

	@Override
	public void onStop(TaskEvent event) {
	}

	@Override
	public void onPause(TaskEvent event) {
	}

	@Override
	public void onResume(TaskEvent event) {
	}

	@Override
	public void onFinish(TaskEvent event) {
	}

	/**
	 * Extras are static, so setting them affects every window.
	 */
	public static void setExtras(Config4[] extras) {
		MainWindow7.extras = extras;
	}

	public static Config4[] getExtras() {
		return extras;
	}
}
