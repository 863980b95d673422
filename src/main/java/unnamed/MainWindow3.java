/*
 * Builds and runs the application's single main window. The constructor claims a static singleton
 * slot, creates a Project2 bound to the given app context, and wraps nine or ten of the project's
 * data sources in tree tables that share one setup pattern. It then adds a timeline tab and a
 * detail tab, puts all views in one tabbed pane under a button toolbar, and drives them from a
 * Clock run at a fixed rate on a background daemon thread. As the project's listener, the window
 * reacts only to time changes and time resets, syncing the timeline's display time and height.
 * Every label, key and layout constraint is an index into the strings table, which the static
 * initializer builds before anything else uses it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class MainWindow3
extends JFrame implements SelectionListener3 {
	/**
	 * Pixel step for the vertical scroll bars of the timeline and detail panes. It is set to 30 in
	 * the static initializer and reapplied on every time event, so a new value takes effect on the
	 * next timeChanged or timeReset.
	 */
	public static int scrollIncrement;
	/**
	 * File-name extension filters built once in the static initializer, each from a description
	 * and its extensions taken from the strings table. The secondary filter takes two extensions
	 * and the others take one. They are public and static, so other classes can share them without
	 * holding a window.
	 */
	public static final FileFilter primaryFilter;
	public static final FileFilter secondaryFilter;
	public static final FileFilter tertiaryFilter;
	public static final FileFilter quaternaryFilter;
	public static final FileFilter quinaryFilter;
	public static final FileFilter senaryFilter;
	/**
	 * Fallback filter columns for the first tree tab, used when the config source has no override
	 * entry for that tab.
	 */
	protected static final String[] defaultTableColumns;
	/**
	 * Fallback filter columns for every other tree tab, each of which can override them with its
	 * own config entry.
	 */
	protected static final String[] defaultTreeColumns;
	/**
	 * Assigned in the constructor only after all tree tables exist, so it stays null while they
	 * are built. openProject checks it for null before it reapplies the layout.
	 */
	TimelinePanel timeline;
	private AppContext4 app;
	Project2 state;
	/**
	 * Created in createToolBar, with its selection set from the frame's always-on-top state at
	 * that moment.
	 */
	JRadioButton alwaysOnTopBox;
	/**
	 * Starts as an empty map and is then replaced by the constructor's config argument.
	 * lastPathSegment and rejoinPath cast its values to String, so a missing key yields null and a
	 * value of another type throws ClassCastException.
	 */
	private PropertyMap settings;
	private JScrollPane scrollPane;
	/**
	 * The constructor sets this to false, and this class never sets it to true; isReady simply
	 * reports it.
	 */
	boolean ready;
	private JTabbedPane tabbedPane;
	/**
	 * Maps a key from the strings table to a tab position. The constructor records each position
	 * by hand in addTab order, so inserting a tab means renumbering every later entry.
	 * describeSelectedTab compares the selected index against these values.
	 */
	private HashMap<String, Integer> tabIndexes;
	private ItemTreeTable portfolioTable;
	private SectionTree holdingsTable;
	private OrdersTable ordersTable;
	private TradesTable tradesTable;
	private PositionsTable positionsTable;
	ZoomPanel detailPanel;
	private Clock clock;
	IntervalFrame tickHandler;
	/**
	 * Reassigned for the orders tab and again for the holdings tab, so after construction it holds
	 * the holdings tab's model.
	 */
	private OwnerView treeModel;
	private BalancesTable balancesTable;
	private ChartTable chartTable;
	private ExtendedTable extendedTable;
	JButton toggleButton;
	/**
	 * Nanoseconds between clock ticks. The default of 16666667 matches 60 ticks per second, and
	 * the constructor then sets 30 per second. The scheduler period is derived from this value
	 * only once, during construction.
	 */
	private long refreshInterval;
	/**
	 * Set once under the class lock and never cleared by this class. It is published before the
	 * rest of the constructor runs, so getInstance can return a window whose components are still
	 * null. A second construction in the same JVM throws, even after the first window has been
	 * disposed.
	 */
	private static MainWindow3 instance;
	/**
	 * Holds the 204 entries decoded by the static initializer; each use in this class reads a
	 * fixed index.
	 */
	private static final String[] strings;

	static {
		// The array has room for 204 entries, and decodeIndex counts how many have been filled.
		final String[] decoded = new String[204];
		int decodeIndex = 0;
		String decodeSrc = "";
		int decodeSrcLen = decodeSrc.length();
		// The first chunk's length is given here; each later length is read from the character
		// that follows the previous chunk.
		int decodeChunkLen = 2;
		// Starts one before the first character, because each pass increments it to step over the
		// length character before it reads the chunk.
		int decodeProgress = -1;
		int decodeSalt = 61;
		boolean secondBlock = false;
		// The table is stored as two blocks of length-prefixed chunks; every character is masked
		// with a position-dependent key combined with the block's salt.
		while (true) {
			// Stops when the next chunk would run past the end of the current source.
			if (decodeProgress + 1 + decodeChunkLen > decodeSrcLen) break;
			decodeProgress++;
			final char[] decodeChars = decodeSrc.substring(decodeProgress, decodeProgress + decodeChunkLen)
					.toCharArray();
			int decodeCharIndex = 0;
			do {
				final int key;
				// The key repeats with period 7 over a character's position in its chunk; for
				// example, positions 2 and 9 both give 116. The mask is that key XORed with the
				// block's salt, and since XOR undoes itself, the same step both masks and unmasks.
				switch (decodeCharIndex % 7) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 96;
					break;
				case 5:
					key = 87;
					break;
				default:
					key = 127;
					break;
				}
				decodeChars[decodeCharIndex] = (char) (decodeChars[decodeCharIndex] ^ (decodeSalt ^ key));
				decodeCharIndex++;
			} while (decodeCharIndex < decodeChars.length);
			// Interning makes equal entries share one instance.
			decoded[decodeIndex++] = new String(decodeChars).intern();
			// Moves past the chunk just read; if characters remain, the one at this position holds
			// the next chunk's length as its char code.
			decodeProgress += decodeChunkLen;
			if (decodeProgress < decodeSrcLen) {
				decodeChunkLen = decodeSrc.charAt(decodeProgress);
				continue;
			}
			// After the second block is used up, decoding ends; after the first, the state is
			// reset for the second block with its own first length of 25 and salt of 112.
			if (secondBlock) {
				break;
			}
			decodeSrc = "";
			decodeSrcLen = decodeSrc.length();
			decodeChunkLen = 25;
			decodeProgress = -1;
			decodeSalt = 112;
			secondBlock = true;
		}
		// The table is published only after both blocks are done, and every initializer below
		// reads from it, so this assignment must come first.
		strings = decoded;
		MainWindow3.scrollIncrement = 30;
		// Each filter reads its description and extensions from fixed table indexes, so reordering
		// the table would silently relabel them.
		primaryFilter = new FileNameExtensionFilter(MainWindow3.strings[4], new String[] {
				MainWindow3.strings[10] });
		secondaryFilter = new FileNameExtensionFilter(MainWindow3.strings[36], new String[] {
				MainWindow3.strings[199], MainWindow3.strings[48] });
		tertiaryFilter = new FileNameExtensionFilter(MainWindow3.strings[11], new String[] {
				MainWindow3.strings[39] });
		quaternaryFilter = new FileNameExtensionFilter(MainWindow3.strings[197], new String[] {
				MainWindow3.strings[12] });
		quinaryFilter = new FileNameExtensionFilter(MainWindow3.strings[54], new String[] {
				MainWindow3.strings[49] });
		senaryFilter = new FileNameExtensionFilter(MainWindow3.strings[188], new String[] {
				MainWindow3.strings[199] });
		// The first tab's fallback has two columns; the shared fallback below has one.
		defaultTableColumns = new String[] {
				MainWindow3.strings[167], MainWindow3.strings[104] };
		defaultTreeColumns = new String[] {
				MainWindow3.strings[56] };
	}

	public TimelinePanel getTimeline() {
		return this.timeline;
	}

	public AppContext4 getApp() {
		return this.app;
	}

	public Project2 getProject() {
		return this.state;
	}

	public PropertyMap getSettings() {
		return this.settings;
	}

	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	/**
	 * Returns the live map rather than a copy, so a caller that changes it also changes how
	 * describeSelectedTab matches tabs.
	 */
	public HashMap<String, Integer> getTabIndexes() {
		return this.tabIndexes;
	}

	public ItemTreeTable getPortfolioTable() {
		return this.portfolioTable;
	}

	public SectionTree getHoldingsTable() {
		return this.holdingsTable;
	}

	public OrdersTable getOrdersTable() {
		return this.ordersTable;
	}

	public TradesTable getTradesTable() {
		return this.tradesTable;
	}

	public PositionsTable getPositionsTable() {
		return this.positionsTable;
	}

	public ZoomPanel getDetailPanel() {
		return this.detailPanel;
	}

	public Clock getClock() {
		return this.clock;
	}

	public BalancesTable getBalancesTable() {
		return this.balancesTable;
	}

	public ChartTable getChartTable() {
		return this.chartTable;
	}

	public ExtendedTable getExtendedTable() {
		return this.extendedTable;
	}

	public JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	public boolean isReady() {
		return this.ready;
	}

	/**
	 * Converts frames per second into the nanosecond tick interval. It clamps the rate to 0.1
	 * through 60 and takes one second divided by the rate. For example, 30 gives about 33,333,333
	 * ns, 0 clamps to 0.1 and gives 10 s, and 120 clamps to 60 and gives about 16,666,667 ns. Once
	 * the constructor has started the scheduler, a later call changes only the field and not the
	 * running period.
	 */
	public void setRefreshRate(final float fps) {
		final float clampedFps = StringUtil.clamp(fps, 0.1f, 60.0f);
		this.refreshInterval = (long) (1.0f / clampedFps * 1.0E9f);
	}

	/**
	 * Returns the last piece of a settings value split on the separator pattern in the strings
	 * table. Because String.split drops trailing empty strings, a value that ends in separators
	 * yields its last non-empty piece. A key that is missing from settings throws
	 * NullPointerException.
	 */
	public String lastPathSegment(final String key) {
		final String path = (String) this.settings.get(key);
		final String[] parts = path.replace("", "").split(MainWindow3.strings[18]);
		return parts[parts.length - 1];
	}

	/**
	 * Rebuilds a settings value from every piece except the last, with no joiner between them. For
	 * example, a value that splits into p0, p1, p2 and p3 returns p0p1p2, and a value with only
	 * one piece returns that piece unchanged.
	 */
	public String rejoinPath(final String key) {
		final String[] besides = Project2.loadColumnNames();
		final String path = (String) this.settings.get(key);
		final String[] labels = path.replace("", "").split(MainWindow3.strings[0]);
		String full = labels[0];
		int i = 1;
		// with a snapshot present the first part is appended before the bound is checked
		boolean skipCheck = besides != null;
		// The loop appends pieces 1 through length-2 to the first piece, so the last piece is left
		// out.
		while (skipCheck || i < labels.length - 1) {
			skipCheck = false;
			full = String.valueOf(full) + "" + labels[i];
			i++;
		}
		return String.valueOf(full) + "";
	}

	/**
	 * Returns null until a window has been constructed, and afterwards always returns that first
	 * window.
	 */
	public static MainWindow3 getInstance() {
		return MainWindow3.instance;
	}

	/**
	 * Builds the whole window in a fixed order: the singleton slot, the project, the tree-table
	 * tabs, the timeline and detail tabs, the toolbar, the tabbed pane, and finally the clock and
	 * its scheduler. Each step reads state set up by the steps before it.
	 */
	public MainWindow3(final AppContext4 ctx, final PropertyMap config) {
		// Read here but used only at the end, where it decides whether Config4.apply runs.
		final String[] columnSnapshot = Project2.loadColumnNames();
		this.timeline = null;
		this.app = null;
		this.state = null;
		this.alwaysOnTopBox = null;
		this.settings = new PropertyMap();
		this.ready = false;
		this.tabIndexes = new HashMap<String, Integer>();
		this.detailPanel = null;
		this.refreshInterval = 16666667L;
		// Doing the check and the set under one lock means two concurrent constructions cannot
		// both succeed. The loser throws IllegalStateException, and the first window stays
		// registered.
		synchronized (MainWindow3.class) {
			if (MainWindow3.instance != null) {
				throw new IllegalStateException(MainWindow3.strings[7]);
			}
			MainWindow3.instance = this;
		}
		// Replaces the empty map assigned above, so from here on settings is the caller's object.
		this.settings = config;
		(this.app = ctx).register(this.state = new Project2(this.app));
		Settings2.getRegistry().attach(this.state);
		this.state.addListener(this);
		// The frame starts at 1000 by 1000; later sizes for the timeline, detail panel and content
		// use this width.
		this.setBounds(0, 0, 1000, 1000);
		this.setTitle(MainWindow3.strings[19]);
		final URL logoURL = ResourceLocator.resolvePrefixedUrl(MainWindow3.strings[170]);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(logoURL));
		// Disposing the frame leaves the static instance set, so no second window can be
		// constructed afterwards.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Must run before msDelay is computed below, because the scheduler period comes from
		// refreshInterval.
		this.setRefreshRate(30.0f);
		// Every tree tab repeats one pattern. It builds a model over its controller's root with
		// column names from ConfigLoader, and a table from that model, the config source and maps
		// parsed from the columns. It installs a progress renderer when the table reports a
		// column, attaches the table for updates, sets icons and sorting, and wraps it in a panel
		// with a filter bar.
		final Controller4 controller = this.state.getController();
		final RootNode root = controller.getRoot();
		final String[] columnNames = ConfigLoader.getFirstValues();
		final boolean flag = ConfigLoader.isFirstDefault();
		final int matchIndex = ConfigLoader.getFirstCount();
		ConfigLoader.getFirstName();
		final PropertyMap objects = ConfigParser.parseObjects(columnNames);
		final PropertyMap counts = ConfigParser.parseCounts(columnNames);
		final ArrayList parallelList = ConfigLoader.getFirstList();
		final PropertyMap propertyMap = ConfigLoader.getFirstMap();
		// The tree-model listener is registered on this first model here and again in each later
		// tab's block, so this model collects one TreeListener per tab.
		final OwnerView selectionModel = new OwnerView(root, columnNames);
		selectionModel.addTreeModelListener(new TreeListener());
		final SettingTree jtable8 = new SettingTree(controller, selectionModel, columnNames, ConfigLoader.source, flag,
				matchIndex, objects, counts, parallelList, propertyMap);
		final int selectedIndex = jtable8.getMatchIndex();
		// The table reports -1 when it has no progress column; in that case the default renderer
		// stays.
		if (selectedIndex != -1) {
			final TreeProgressRenderer renderer = new TreeProgressRenderer(jtable8);
			// getColumn throws when the index is past the column count. The catch logs the error
			// at debug level, so a bad configured index leaves the default renderer in place
			// instead of aborting construction.
			try {
				jtable8.getColumnModel().getColumn(selectedIndex).setCellRenderer(renderer);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		// The first three tables attach directly to the project; later tabs attach their
		// controller to the project and the table to that controller.
		this.state.attach(jtable8);
		// Expand and collapse icons are URLs taken from the app's settings map and scaled to 20
		// pixels.
		jtable8.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[114])), 20));
		jtable8.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[61])), 20));
		// Lets users sort rows by clicking a column header.
		jtable8.setAutoCreateRowSorter(true);
		String[] columnNamesUsed = MainWindow3.defaultTableColumns;
		// A config entry, when present, replaces the default filter columns for this tab.
		final String customColumns = (String) ConfigLoader.source.get(MainWindow3.strings[138]);
		if (customColumns != null) {
			columnNamesUsed = customColumns.split("");
		}
		// The filter panel reports changes to the table it is registered with.
		final FilterPanel filterPanel2 = new FilterPanel(this.app, columnNamesUsed);
		filterPanel2.addListener(jtable8);
		// The filter bar and the scrolled table go into separate BorderLayout regions, given as
		// constraint strings from the table.
		final JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(filterPanel2, MainWindow3.strings[118]);
		panel2.add(new JScrollPane(jtable8), MainWindow3.strings[150]);

		// The second tab follows the same pattern with the second ConfigLoader group and passes
		// null for both the list and the map.
		final Controller5 controller2 = this.state.getController5();
		final RootNode root2 = controller2.getRoot();
		final String[] columnNames2 = ConfigLoader.getSecondValues();
		final boolean flag2 = ConfigLoader.isSecondDefault();
		final int matchIndex2 = ConfigLoader.getSecondCount();
		ConfigLoader.getSecondName();
		final PropertyMap objects2 = ConfigParser.parseObjects(columnNames2);
		final PropertyMap counts2 = ConfigParser.parseCounts(columnNames2);
		ConfigLoader.getSecondList();
		ConfigLoader.getFirstMap();
		// Stored in the treeModel field, which the holdings block overwrites a few steps later.
		this.treeModel = new OwnerView(root2, columnNames2);
		selectionModel.addTreeModelListener(new TreeListener());
		this.ordersTable = new OrdersTable(controller2, this.treeModel, columnNames2, ConfigLoader.source,
				flag2, matchIndex2, objects2, counts2, null, null);
		final int matchIndex3 = this.ordersTable.getMatchIndex();
		if (matchIndex3 != -1) {
			final TreeProgressRenderer renderer2 = new TreeProgressRenderer(this.ordersTable);
			try {
				this.ordersTable.getColumnModel().getColumn(matchIndex3).setCellRenderer(renderer2);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		this.state.attach(this.ordersTable);
		this.ordersTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.ordersTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.ordersTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed2 = MainWindow3.defaultTreeColumns;
		final String customColumns2 = (String) ConfigLoader.source.get(MainWindow3.strings[25]);
		if (customColumns2 != null) {
			columnNamesUsed2 = customColumns2.split("");
		}
		final FilterPanel filterPanel3 = new FilterPanel(this.app, columnNamesUsed2);
		filterPanel3.addListener(this.ordersTable);
		final JPanel panel3 = new JPanel(new BorderLayout());
		panel3.add(filterPanel3, MainWindow3.strings[15]);
		panel3.add(new JScrollPane(this.ordersTable), MainWindow3.strings[182]);

		// The third tab takes its root from the project's view controller.
		final ViewController controller3 = this.state.getViewController();
		final RootNode root3 = controller3.getRoot();
		final String[] columnNames3 = ConfigLoader.getThirdValues();
		final boolean flag3 = ConfigLoader.isThirdDefault();
		final int matchIndex4 = ConfigLoader.getThirdCount();
		ConfigLoader.getThirdName();
		final PropertyMap objects3 = ConfigParser.parseObjects(columnNames3);
		final PropertyMap counts3 = ConfigParser.parseCounts(columnNames3);
		ConfigLoader.getSecondList();
		ConfigLoader.getFirstMap();
		this.treeModel = new OwnerView(root3, columnNames3);
		selectionModel.addTreeModelListener(new TreeListener());
		this.holdingsTable = new SectionTree(controller3, this.treeModel, columnNames3, ConfigLoader.source,
				flag3, matchIndex4, objects3, counts3, null, null);
		final int matchIndex5 = this.holdingsTable.getMatchIndex();
		if (matchIndex5 != -1) {
			final TreeProgressRenderer renderer3 = new TreeProgressRenderer(this.holdingsTable);
			try {
				this.holdingsTable.getColumnModel().getColumn(matchIndex5).setCellRenderer(renderer3);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		this.state.attach(this.holdingsTable);
		this.holdingsTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.holdingsTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.holdingsTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed3 = MainWindow3.defaultTreeColumns;
		final String customColumns3 = (String) ConfigLoader.source.get(MainWindow3.strings[67]);
		if (customColumns3 != null) {
			columnNamesUsed3 = customColumns3.split("");
		}
		final FilterPanel filterPanel4 = new FilterPanel(this.app, columnNamesUsed3);
		filterPanel4.addListener(this.holdingsTable);
		final JPanel panel4 = new JPanel(new BorderLayout());
		panel4.add(filterPanel4, MainWindow3.strings[15]);
		panel4.add(new JScrollPane(this.holdingsTable), MainWindow3.strings[182]);

		// From this tab on, the controller is attached to the project first and the table is then
		// attached to that controller.
		final Controller6 controller4 = this.state.getController6();
		this.state.attach(controller4);
		final RootNode root4 = controller4.getRoot();
		final String[] columnNames4 = ConfigLoader.getFourthValues();
		final boolean flag4 = ConfigLoader.isFourthDefault();
		final int matchIndex6 = ConfigLoader.getFourthCount();
		ConfigLoader.getFourthName();
		final PropertyMap objects4 = ConfigParser.parseObjects(columnNames4);
		final PropertyMap counts4 = ConfigParser.parseCounts(columnNames4);
		final ArrayList parallelList4 = ConfigLoader.getFourthList();
		ConfigLoader.getFirstMap();
		final OwnerView selectionModel2 = new OwnerView(root4, columnNames4);
		selectionModel.addTreeModelListener(new TreeListener());
		this.portfolioTable = new ItemTreeTable(controller4, selectionModel2, columnNames4, ConfigLoader.source,
				flag4, matchIndex6, objects4, counts4, parallelList4, null);
		// This table exposes its progress column through getSelectedIndex instead of
		// getMatchIndex.
		final int selectedIndex2 = this.portfolioTable.getSelectedIndex();
		if (selectedIndex2 != -1) {
			final TreeProgressRenderer renderer4 = new TreeProgressRenderer(this.portfolioTable);
			try {
				this.portfolioTable.getColumnModel().getColumn(selectedIndex2).setCellRenderer(renderer4);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		controller4.attach(this.portfolioTable);
		this.portfolioTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.portfolioTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.portfolioTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed4 = MainWindow3.defaultTreeColumns;
		final String customColumns4 = (String) ConfigLoader.source.get(MainWindow3.strings[187]);
		if (customColumns4 != null) {
			columnNamesUsed4 = customColumns4.split("");
		}
		final FilterPanel filterPanel5 = new FilterPanel(this.app, columnNamesUsed4);
		filterPanel5.addListener(this.portfolioTable);
		final JPanel panel5 = new JPanel(new BorderLayout());
		panel5.add(filterPanel5, MainWindow3.strings[15]);
		panel5.add(new JScrollPane(this.portfolioTable), MainWindow3.strings[182]);

		// The trades tab also passes a parallel list and a property map from the fifth
		// ConfigLoader group.
		final Controller7 controller5 = this.state.getController7();
		this.state.attach(controller5);
		final RootNode root5 = controller5.getRoot();
		final String[] columnNames5 = ConfigLoader.getFifthValues();
		final boolean flag5 = ConfigLoader.isFifthDefault();
		final int matchIndex7 = ConfigLoader.getFifthCount();
		ConfigLoader.getFifthName();
		final PropertyMap objects5 = ConfigParser.parseObjects(columnNames5);
		final PropertyMap counts5 = ConfigParser.parseCounts(columnNames5);
		final ArrayList parallelList5 = ConfigLoader.getFifthList();
		final PropertyMap propertyMap5 = ConfigLoader.getFifthMap();
		final OwnerView selectionModel3 = new OwnerView(root5, columnNames5);
		selectionModel.addTreeModelListener(new TreeListener());
		this.tradesTable = new TradesTable(controller5, selectionModel3, columnNames5, ConfigLoader.source, flag5,
				matchIndex7, objects5, counts5, parallelList5, propertyMap5);
		final int matchIndex8 = this.tradesTable.getMatchIndex();
		if (matchIndex8 != -1) {
			final TreeProgressRenderer renderer5 = new TreeProgressRenderer(this.tradesTable);
			try {
				this.tradesTable.getColumnModel().getColumn(matchIndex8).setCellRenderer(renderer5);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		controller5.attach(this.tradesTable);
		this.tradesTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.tradesTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.tradesTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed5 = MainWindow3.defaultTreeColumns;
		final String customColumns5 = (String) ConfigLoader.source.get(MainWindow3.strings[33]);
		if (customColumns5 != null) {
			columnNamesUsed5 = customColumns5.split("");
		}
		final FilterPanel filterPanel6 = new FilterPanel(this.app, columnNamesUsed5);
		filterPanel6.addListener(this.tradesTable);
		final JPanel panel6 = new JPanel(new BorderLayout());
		panel6.add(filterPanel6, MainWindow3.strings[15]);
		panel6.add(new JScrollPane(this.tradesTable), MainWindow3.strings[182]);

		// The positions tab, built from the sixth ConfigLoader group.
		final Controller8 controller6 = this.state.getController8();
		this.state.attach(controller6);
		final RootNode root6 = controller6.getRoot();
		final String[] columnNames6 = ConfigLoader.getSixthValues();
		final boolean flag6 = ConfigLoader.isSixthDefault();
		final int matchIndex9 = ConfigLoader.getSixthCount();
		ConfigLoader.getSixthName();
		final PropertyMap objects6 = ConfigParser.parseObjects(columnNames6);
		final PropertyMap counts6 = ConfigParser.parseCounts(columnNames6);
		final ArrayList parallelList6 = ConfigLoader.getSixthList();
		ConfigLoader.getFirstMap();
		final OwnerView selectionModel4 = new OwnerView(root6, columnNames6);
		selectionModel.addTreeModelListener(new TreeListener());
		this.positionsTable = new PositionsTable(controller6, selectionModel4, columnNames6, ConfigLoader.source, flag6,
				matchIndex9, objects6, counts6, parallelList6, null);
		final int matchIndex10 = this.positionsTable.getMatchIndex();
		if (matchIndex10 != -1) {
			final TreeProgressRenderer renderer6 = new TreeProgressRenderer(this.positionsTable);
			try {
				this.positionsTable.getColumnModel().getColumn(matchIndex10).setCellRenderer(renderer6);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		controller6.attach(this.positionsTable);
		this.positionsTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.positionsTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.positionsTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed6 = MainWindow3.defaultTreeColumns;
		final String customColumns6 = (String) ConfigLoader.source.get(MainWindow3.strings[142]);
		if (customColumns6 != null) {
			columnNamesUsed6 = customColumns6.split("");
		}
		final FilterPanel filterPanel7 = new FilterPanel(this.app, columnNamesUsed6);
		filterPanel7.addListener(this.positionsTable);
		final JPanel panel7 = new JPanel(new BorderLayout());
		panel7.add(filterPanel7, MainWindow3.strings[15]);
		panel7.add(new JScrollPane(this.positionsTable), MainWindow3.strings[182]);

		// The balances tab, built from the seventh ConfigLoader group.
		final Controller9 controller7 = this.state.getController9();
		this.state.attach(controller7);
		final RootNode root7 = controller7.getRoot();
		final String[] columnNames7 = ConfigLoader.getSeventhValues();
		final boolean flag7 = ConfigLoader.isSeventhDefault();
		final int matchIndex11 = ConfigLoader.getSeventhCount();
		ConfigLoader.getSeventhName();
		final PropertyMap objects7 = ConfigParser.parseObjects(columnNames7);
		final PropertyMap counts7 = ConfigParser.parseCounts(columnNames7);
		final ArrayList parallelList7 = ConfigLoader.getSeventhList();
		ConfigLoader.getFirstMap();
		final OwnerView selectionModel5 = new OwnerView(root7, columnNames7);
		selectionModel.addTreeModelListener(new TreeListener());
		this.balancesTable = new BalancesTable(controller7, selectionModel5, columnNames7, ConfigLoader.source, flag7,
				matchIndex11, objects7, counts7, parallelList7, null);
		final int matchIndex12 = this.balancesTable.getMatchIndex();
		if (matchIndex12 != -1) {
			final TreeProgressRenderer renderer7 = new TreeProgressRenderer(this.balancesTable);
			try {
				this.balancesTable.getColumnModel().getColumn(matchIndex12).setCellRenderer(renderer7);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		controller7.attach(this.balancesTable);
		this.balancesTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.balancesTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.balancesTable.setAutoCreateRowSorter(true);
		String[] columnNamesUsed7 = MainWindow3.defaultTreeColumns;
		final String customColumns7 = (String) ConfigLoader.source.get(MainWindow3.strings[161]);
		if (customColumns7 != null) {
			columnNamesUsed7 = customColumns7.split("");
		}
		final FilterPanel filterPanel8 = new FilterPanel(this.app, columnNamesUsed7);
		filterPanel8.addListener(this.balancesTable);
		final JPanel panel8 = new JPanel(new BorderLayout());
		panel8.add(filterPanel8, MainWindow3.strings[15]);
		panel8.add(new JScrollPane(this.balancesTable), MainWindow3.strings[182]);

		// The chart tab, built from the eighth ConfigLoader group.
		final Controller10 controller8 = this.state.getController10();
		this.state.attach(controller8);
		final RootNode root8 = controller8.getRoot();
		final String[] columnNames8 = ConfigLoader.getEighthValues();
		ConfigLoader.isEighthDefault();
		final int matchIndex13 = ConfigLoader.getEighthCount();
		ConfigLoader.getEighthName();
		final PropertyMap objects8 = ConfigParser.parseObjects(columnNames8);
		final PropertyMap counts8 = ConfigParser.parseCounts(columnNames8);
		final ArrayList parallelList8 = ConfigLoader.getEighthList();
		final PropertyMap propertyMap8 = ConfigLoader.getEighthMap();
		final OwnerView selectionModel6 = new OwnerView(root8, columnNames8);
		selectionModel.addTreeModelListener(new TreeListener());
		this.chartTable = new ChartTable(controller8, selectionModel6, columnNames8, ConfigLoader.source, flag7,
				matchIndex13, objects8, counts8, parallelList8, propertyMap8);
		final int matchIndex14 = this.chartTable.getMatchIndex();
		if (matchIndex14 != -1) {
			final TreeProgressRenderer renderer8 = new TreeProgressRenderer(this.chartTable);
			try {
				this.chartTable.getColumnModel().getColumn(matchIndex14).setCellRenderer(renderer8);
			} catch (Exception e) {
				Log.logger.debug(Log.formatError(e));
			}
		}
		controller8.attach(this.chartTable);
		this.chartTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
		this.chartTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
				.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
		this.chartTable.setAutoCreateRowSorter(true);
		// Only this table turns on horizontal scrolling, so its columns can extend past the
		// viewport.
		this.chartTable.setHorizontalScrollEnabled(true);
		String[] columnNamesUsed8 = MainWindow3.defaultTreeColumns;
		final String customColumns8 = (String) ConfigLoader.source.get(MainWindow3.strings[189]);
		if (customColumns8 != null) {
			columnNamesUsed8 = customColumns8.split("");
		}
		final FilterPanel filterPanel9 = new FilterPanel(this.app, columnNamesUsed8);
		filterPanel9.addListener(this.chartTable);
		final JPanel panel9 = new JPanel(new BorderLayout());
		panel9.add(filterPanel9, MainWindow3.strings[15]);
		panel9.add(new JScrollPane(this.chartTable), MainWindow3.strings[182]);
		// Stays null unless the extended device type is enabled. The tab is added only under the
		// same check further down, so both checks must see the same flag value.
		JPanel panel10 = null;
		// The extended tab takes its root from the project's session, which is attached to the
		// project before the table is built.
		if (DeviceType.MY4D_EXTENDED.isEnabled()) {
			final Session3 session = this.state.getSession();
			this.state.attach(session);
			final RootNode root9 = session.getRoot();
			final String[] columnNames9 = ConfigLoader.getNinthValues();
			ConfigLoader.isNinthDefault();
			final int matchIndex15 = ConfigLoader.getNinthCount();
			ConfigLoader.getNinthName();
			final PropertyMap objects9 = ConfigParser.parseObjects(columnNames9);
			final PropertyMap counts9 = ConfigParser.parseCounts(columnNames9);
			final ArrayList parallelList9 = ConfigLoader.getEighthList();
			final PropertyMap propertyMap9 = ConfigLoader.getNinthMap();
			final OwnerView selectionModel7 = new OwnerView(root9, columnNames9);
			selectionModel.addTreeModelListener(new TreeListener());
			this.extendedTable = new ExtendedTable(session, selectionModel7, columnNames9, ConfigLoader.source,
					flag7, matchIndex15, objects9, counts9, parallelList9, propertyMap9);
			final int matchIndex16 = this.extendedTable.getMatchIndex();
			if (matchIndex16 != -1) {
				final TreeProgressRenderer renderer9 = new TreeProgressRenderer(this.extendedTable);
				try {
					this.extendedTable.getColumnModel().getColumn(matchIndex16).setCellRenderer(renderer9);
				} catch (Exception e) {
					Log.logger.debug(Log.formatError(e));
				}
			}
			session.attach(this.extendedTable);
			this.extendedTable.setExpandedIcon(IconLoader2.loadScaledIcon(ResourceLocator
					.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[203])), 20));
			this.extendedTable.setCollapsedIcon(IconLoader2.loadScaledIcon(ResourceLocator
					.resolvePrefixedUrl((String) this.app.getSettingsMap().get(MainWindow3.strings[126])), 20));
			this.extendedTable.setAutoCreateRowSorter(true);
			String[] columnNamesUsed9 = MainWindow3.defaultTreeColumns;
			final String customColumns9 = (String) ConfigLoader.source.get(MainWindow3.strings[78]);
			if (customColumns9 != null) {
				columnNamesUsed9 = customColumns9.split("");
			}
			final FilterPanel filterPanel10 = new FilterPanel(this.app, columnNamesUsed9);
			filterPanel10.addListener(this.extendedTable);
			panel10 = new JPanel(new BorderLayout());
			panel10.add(filterPanel10, MainWindow3.strings[15]);
			panel10.add(new JScrollPane(this.extendedTable), MainWindow3.strings[182]);
		}
		// The timeline is created only after all tables exist, and it receives this window.
		this.timeline = new TimelinePanel(this);
		final JPanel pane = new JPanel();
		// Row and column constraints for the timeline pane come from the strings table.
		pane.setLayout(new MigLayout("", MainWindow3.strings[91], MainWindow3.strings[151]));
		this.scrollPane = new JScrollPane(this.timeline);
		// The values 31 and 22 are the Swing constants for a horizontal bar that never shows and a
		// vertical bar that always shows; the detail pane uses the same policies.
		this.scrollPane.setHorizontalScrollBarPolicy(31);
		this.scrollPane.setVerticalScrollBarPolicy(22);
		// The timeline learns its scroll pane before it computes its height; the computed height
		// is not used here.
		this.timeline.attachScrollPane(this.scrollPane);
		this.timeline.computeHeight();
		// The first preferred size is the frame's own size; later events replace it with computed
		// heights.
		final Dimension timelineSize = new Dimension(this.getWidth(), this.getHeight());
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainWindow3.scrollIncrement);
		this.scrollPane.setSize(timelineSize);
		pane.add(this.scrollPane, MainWindow3.strings[38]);
		final JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		// Toggles playback and then lays out the timeline again so its contents match the new
		// state.
		final JButton autoScroll = new JButton(MainWindow3.strings[193]);
		autoScroll.addActionListener(event -> {
			final String[] snapshot = Project2.loadColumnNames();
			// with a snapshot present, pausing falls through to resuming
			boolean resume = true;
			// A playing project is paused and the button is relabelled; otherwise playback starts
			// and the button takes the other label.
			if (this.getProject().isPlaying()) {
				this.getProject().setPlaying(false);
				autoScroll.setText(MainWindow3.strings[88]);
				resume = snapshot != null;
			}
			if (resume) {
				this.getProject().setPlaying(true);
				autoScroll.setText(MainWindow3.strings[131]);
			}
			// The layout is reapplied with the timeline's margin and label sizes on every press,
			// before the height is recomputed.
			this.state.applyLayout(TimelinePanel.LEFT_MARGIN, TimelinePanel.RIGHT_MARGIN,
					TimelinePanel.TOP_MARGIN, TimelinePanel.BOTTOM_MARGIN,
					TimelinePanel.LABEL_WIDTH, TimelinePanel.LABEL_HEIGHT);
			// The height is recomputed after the new layout and set as the preferred height, with
			// the width kept at the frame's width.
			final int timelineTotalHeight = this.timeline.computeHeight();
			final Dimension timelineSize2 = new Dimension(this.getWidth(), timelineTotalHeight);
			this.timeline.setPreferredSize(timelineSize2);
			this.repaint();
		});
		tb.add(autoScroll);
		pane.add(tb, MainWindow3.strings[71]);
		this.timeline.setPreferredSize(timelineSize);
		this.detailPanel = null;
		// The camera is cleared before the detail panel is built with no second argument.
		this.state.setCamera((Camera2) null);
		this.detailPanel = new ZoomPanel(this, null);
		final JScrollPane svp = new JScrollPane(this.detailPanel);
		svp.setHorizontalScrollBarPolicy(31);
		svp.setVerticalScrollBarPolicy(22);
		this.detailPanel.attachScrollPane(svp);
		// The detail panel is sized from its own computed height in the same way the timeline is.
		final int detailHeight = this.detailPanel.computeHeight();
		final Dimension detailSize = new Dimension(this.getWidth(), detailHeight);
		svp.getVerticalScrollBar().setUnitIncrement(MainWindow3.scrollIncrement);
		this.detailPanel.setPreferredSize(detailSize);
		// Built here because its buttons read labels and tooltips from settings, which must
		// already hold the caller's map.
		final JToolBar tb2 = this.createToolBar();
		// FlowLayout(1) means centered, but the MigLayout set on the next line replaces it.
		final JPanel centerPanel = new JPanel(new FlowLayout(1));
		centerPanel.setLayout(new MigLayout("", MainWindow3.strings[106], MainWindow3.strings[135]));
		// Tab order is the addTab order. The positions panel goes in at index 6, ahead of the
		// trades panel at 7, which is not the order they were built in.
		this.tabbedPane = new JTabbedPane();
		this.tabbedPane.addTab(MainWindow3.strings[201], null, pane, MainWindow3.strings[97]);
		this.tabIndexes.put(MainWindow3.strings[120], 0);
		this.tabbedPane.addTab(MainWindow3.strings[140], null, svp, MainWindow3.strings[154]);
		this.tabIndexes.put(MainWindow3.strings[77], 1);
		this.tabbedPane.addTab(MainWindow3.strings[74], null, panel2, MainWindow3.strings[58]);
		this.tabIndexes.put(MainWindow3.strings[181], 2);
		this.tabbedPane.addTab(MainWindow3.strings[57], null, panel3, MainWindow3.strings[85]);
		this.tabIndexes.put(MainWindow3.strings[27], 3);
		this.tabbedPane.addTab(MainWindow3.strings[163], null, panel4, MainWindow3.strings[29]);
		this.tabIndexes.put(MainWindow3.strings[115], 4);
		this.tabbedPane.addTab(MainWindow3.strings[153], null, panel5, MainWindow3.strings[164]);
		this.tabIndexes.put(MainWindow3.strings[128], 5);
		this.tabbedPane.addTab(MainWindow3.strings[110], null, panel7, MainWindow3.strings[137]);
		this.tabIndexes.put(MainWindow3.strings[113], 6);
		this.tabbedPane.addTab(MainWindow3.strings[124], null, panel6, MainWindow3.strings[53]);
		this.tabIndexes.put(MainWindow3.strings[1], 7);
		this.tabbedPane.addTab(MainWindow3.strings[158], null, panel8, MainWindow3.strings[87]);
		this.tabIndexes.put(MainWindow3.strings[185], 8);
		this.tabbedPane.addTab(MainWindow3.strings[144], null, panel9, MainWindow3.strings[160]);
		this.tabIndexes.put(MainWindow3.strings[5], 9);
		if (DeviceType.MY4D_EXTENDED.isEnabled()) {
			this.tabbedPane.addTab(MainWindow3.strings[166], null, panel10, MainWindow3.strings[146]);
			this.tabIndexes.put(MainWindow3.strings[86], 10);
		}
		// Tab changes are handled by a separate listener that holds a reference to this window.
		this.tabbedPane.addChangeListener(new TabChangeListener(this));
		centerPanel.add(this.tabbedPane, MainWindow3.strings[35]);
		// Computed once, for whichever tab is selected at this point; the first tab added is
		// selected by default.
		final Messages toggleHint = new Messages(null, this.describeSelectedTab());
		// Every text slot uses the same string, and the ToggleTimerAction is bound to this window;
		// the button starts unselected.
		this.toggleButton = ButtonFactory.create(null, MainWindow3.strings[171],
				MainWindow3.strings[171], MainWindow3.strings[171], MainWindow3.strings[171],
				MainWindow3.strings[96], null, new ToggleTimerAction(this, ""), toggleHint, 32);
		this.toggleButton.setSelected(false);
		centerPanel.add(this.toggleButton, MainWindow3.strings[51]);
		// Integer division truncates the interval. For example, 33,333,333 ns gives 33 ms. The
		// clamp in setRefreshRate keeps the result between 16 and 10000, so scheduleAtFixedRate
		// never gets the zero period it would reject.
		final long msDelay = this.refreshInterval / 1000000L;
		this.clock = new Clock(msDelay);
		this.refreshTimeRange();
		// The single thread is named and made a daemon, so it does not keep the JVM alive. The
		// Clock starts at once and runs on this thread, not on the Swing event thread.
		Executors.newSingleThreadScheduledExecutor(r -> {
			final Thread thread6 = new Thread(r);
			thread6.setName(MainWindow3.strings[45]);
			thread6.setDaemon(true);
			return thread6;
		}).scheduleAtFixedRate(this.clock, 0L, msDelay, TimeUnit.MILLISECONDS);
		// The tick handler gets the clock, this window and a title string from the table.
		this.tickHandler = new IntervalFrame(this.clock, this, MainWindow3.strings[190]);
		// Views are attached after scheduling has begun, so the earliest ticks can run before they
		// are attached.
		this.clock.attach(this.getTimeline());
		this.clock.attach(this.getDetailPanel());
		// The vertex processor follows the clock only when the global app context has a session.
		if (AppContext2.getContext().getSession() != null) {
			final ClVertexProcessor vertexProc = ClVertexProcessor.getInstance();
			this.clock.attach(vertexProc);
		}
		// The final content pane holds the toolbar and the center panel in separate BorderLayout
		// regions.
		final JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add(MainWindow3.strings[15], tb2);
		content.add(MainWindow3.strings[182], centerPanel);
		this.setContentPane(content);
		this.tabbedPane.getSelectedIndex();
		// The preferred height is fixed at 4000, with the width taken from the frame.
		final Dimension tabbedSize = new Dimension(this.getWidth(), 4000);
		this.setPreferredSize(tabbedSize);
		this.setFocusable(true);
		this.requestFocusInWindow();
		// Config4.apply runs only when the snapshot read at the start was not null.
		if (columnSnapshot != null) {
			Config4.apply(new int[2]);
		}
	}

	/**
	 * Builds the toggle button's hint text from table fragments. It starts with a common header
	 * and an optional extra part, adds a body chosen by comparing the selected tab index with
	 * tabIndexes, and ends with a common footer. The extended tab and an index of -1 match no
	 * branch and get no body. It needs tabbedPane and the filled tabIndexes, so it can run only
	 * after they exist.
	 */
	public String describeSelectedTab() {
		final String extra = MainWindow3.strings[59];
		String html = MainWindow3.strings[93] + MainWindow3.strings[111];
		// The extra part comes from a table entry; it is wrapped in its own fragments and skipped
		// when that entry is null.
		if (extra != null) {
			html = html + MainWindow3.strings[168] + extra + MainWindow3.strings[20];
		}
		// Each comparison below unboxes an Integer from tabIndexes; the constructor always stores
		// keys 0 through 9, so those lookups are never null.
		final int selected = this.tabbedPane.getSelectedIndex();
		if (selected == this.tabIndexes.get(MainWindow3.strings[120])) {
			html = html + MainWindow3.strings[100] + MainWindow3.strings[195] + MainWindow3.strings[42]
					+ MainWindow3.strings[8] + MainWindow3.strings[117] + MainWindow3.strings[13]
					+ MainWindow3.strings[112] + MainWindow3.strings[3] + MainWindow3.strings[141]
					+ MainWindow3.strings[13] + MainWindow3.strings[112] + MainWindow3.strings[28]
					+ MainWindow3.strings[136] + MainWindow3.strings[55] + MainWindow3.strings[112]
					+ MainWindow3.strings[103] + MainWindow3.strings[9] + MainWindow3.strings[112]
					+ MainWindow3.strings[44] + MainWindow3.strings[149] + MainWindow3.strings[175]
					+ MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[77])) {
			html = html + MainWindow3.strings[122] + MainWindow3.strings[13] + MainWindow3.strings[112]
					+ MainWindow3.strings[76] + MainWindow3.strings[165] + MainWindow3.strings[13]
					+ MainWindow3.strings[112] + MainWindow3.strings[101] + MainWindow3.strings[191]
					+ MainWindow3.strings[72] + MainWindow3.strings[112] + MainWindow3.strings[70]
					+ MainWindow3.strings[23] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[181])) {
			html = html + MainWindow3.strings[176] + MainWindow3.strings[132] + MainWindow3.strings[112]
					+ MainWindow3.strings[148] + MainWindow3.strings[81] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[27])) {
			html = html + MainWindow3.strings[62] + MainWindow3.strings[82] + MainWindow3.strings[112]
					+ MainWindow3.strings[152] + MainWindow3.strings[174] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[115])) {
			html = html + MainWindow3.strings[50] + MainWindow3.strings[40] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[128])) {
			html = html + MainWindow3.strings[17] + MainWindow3.strings[109] + MainWindow3.strings[112]
					+ MainWindow3.strings[14] + MainWindow3.strings[186] + MainWindow3.strings[112]
					+ MainWindow3.strings[105] + MainWindow3.strings[159] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[113])) {
			html = html + MainWindow3.strings[133] + MainWindow3.strings[89] + MainWindow3.strings[112]
					+ MainWindow3.strings[123] + MainWindow3.strings[156] + MainWindow3.strings[112]
					+ MainWindow3.strings[75] + MainWindow3.strings[60] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[1])) {
			html = html + MainWindow3.strings[147] + MainWindow3.strings[47] + MainWindow3.strings[112]
					+ MainWindow3.strings[139] + MainWindow3.strings[34] + MainWindow3.strings[112]
					+ MainWindow3.strings[63] + MainWindow3.strings[102] + MainWindow3.strings[112]
					+ MainWindow3.strings[200] + MainWindow3.strings[177] + MainWindow3.strings[112]
					+ MainWindow3.strings[24] + MainWindow3.strings[127] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[185])) {
			html = html + MainWindow3.strings[83] + MainWindow3.strings[31] + MainWindow3.strings[112];
		} else if (selected == this.tabIndexes.get(MainWindow3.strings[5])) {
			html = html + MainWindow3.strings[169] + MainWindow3.strings[172] + MainWindow3.strings[112];
		}
		// Every branch, including the ones with no body, ends with the same two footer fragments.
		return html + MainWindow3.strings[121] + MainWindow3.strings[73];
	}

	/**
	 * Lays out the top toolbar. It adds the always-on-top radio button, a disabled blank button as
	 * a spacer, and then one button per action in a fixed order. Each action button takes its
	 * label from lastPathSegment and its tooltip from rejoinPath, so every settings key read here
	 * must exist.
	 */
	private JToolBar createToolBar() {
		// The argument 0 means horizontal; the toolbar cannot be dragged loose.
		final JToolBar bar = new JToolBar(0);
		bar.setFloatable(false);
		final int buttonSize = 32;
		final Messages onTopHint = new Messages(MainWindow3.strings[92]);
		// The same AlwaysOnTopAction instance receives this window twice.
		this.alwaysOnTopBox = ButtonFactory.createRadio(null, MainWindow3.strings[22], MainWindow3.strings[84],
				MainWindow3.strings[46], MainWindow3.strings[157], MainWindow3.strings[98], null,
				new AlwaysOnTopAction(this, "", this), onTopHint, buttonSize);
		// Matches the frame's state when the toolbar is built.
		this.alwaysOnTopBox.setSelected(this.isAlwaysOnTop());
		bar.add(this.alwaysOnTopBox);
		// Disabled and blank, so it only adds space.
		final JButton spacer = ButtonFactory.create(Messages.EMPTY, "", "", "", "", "", "", null, null, buttonSize);
		spacer.setEnabled(false);
		bar.add(spacer);

		// All four text slots of each button get the same label string.
		String label = this.lastPathSegment(MainWindow3.strings[90]);
		String tooltip = this.rejoinPath(MainWindow3.strings[26]);
		Messages hint = new Messages(MainWindow3.strings[95]);
		final OpenFileAction firstAction = new OpenFileAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, firstAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[180]);
		tooltip = this.rejoinPath(MainWindow3.strings[69]);
		hint = new Messages(MainWindow3.strings[125]);
		final ImportFilesAction secondAction = new ImportFilesAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, secondAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[6]);
		tooltip = this.rejoinPath(MainWindow3.strings[173]);
		hint = new Messages(MainWindow3.strings[194]);
		final SaveFileAction thirdAction = new SaveFileAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, thirdAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[107]);
		tooltip = this.rejoinPath(MainWindow3.strings[64]);
		hint = new Messages(MainWindow3.strings[30]);
		final SaveDataAction fourthAction = new SaveDataAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, fourthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[32]);
		tooltip = this.rejoinPath(MainWindow3.strings[52]);
		hint = new Messages(MainWindow3.strings[129]);
		final ExportDataAction fifthAction = new ExportDataAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, fifthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[145]);
		tooltip = this.rejoinPath(MainWindow3.strings[80]);
		hint = new Messages(MainWindow3.strings[202]);
		final RefreshViewAction sixthAction = new RefreshViewAction(this, "");
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, sixthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[119]);
		tooltip = this.rejoinPath(MainWindow3.strings[198]);
		hint = new Messages(MainWindow3.strings[94]);
		final SeventhToolbarAction seventhAction = new SeventhToolbarAction(this, "", this);
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, seventhAction, hint,
				buttonSize));

		// Two extra buttons appear only on the extended device type; both read one settings key
		// for both label and tooltip.
		if (DeviceType.MY4D_EXTENDED.isEnabled()) {
			label = this.lastPathSegment(MainWindow3.strings[198]);
			tooltip = this.rejoinPath(MainWindow3.strings[198]);
			hint = new Messages(MainWindow3.strings[192]);
			final LoadModelAction firstExtendedAction = new LoadModelAction(this, "", this);
			bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null,
					firstExtendedAction, hint, buttonSize));

			label = this.lastPathSegment(MainWindow3.strings[198]);
			tooltip = this.rejoinPath(MainWindow3.strings[198]);
			hint = new Messages(MainWindow3.strings[130]);
			final LoadAnimationAction secondExtendedAction = new LoadAnimationAction(this, "", this);
			bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null,
					secondExtendedAction, hint, buttonSize));
		}

		label = this.lastPathSegment(MainWindow3.strings[179]);
		tooltip = this.rejoinPath(MainWindow3.strings[162]);
		hint = new Messages(MainWindow3.strings[108]);
		final ShowInfoAction eighthAction = new ShowInfoAction(this, "");
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, eighthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[134]);
		tooltip = this.rejoinPath(MainWindow3.strings[21]);
		hint = new Messages(MainWindow3.strings[41]);
		final NinthToolbarAction ninthAction = new NinthToolbarAction(this, "");
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, ninthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[37]);
		tooltip = this.rejoinPath(MainWindow3.strings[178]);
		hint = new Messages(MainWindow3.strings[196]);
		final TenthToolbarAction tenthAction = new TenthToolbarAction(this, "");
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, tenthAction, hint,
				buttonSize));

		label = this.lastPathSegment(MainWindow3.strings[68]);
		tooltip = this.rejoinPath(MainWindow3.strings[43]);
		hint = new Messages(MainWindow3.strings[66]);
		final EleventhToolbarAction eleventhAction = new EleventhToolbarAction(this, "");
		bar.add(ButtonFactory.create(Messages.EMPTY, label, label, label, label, tooltip, null, eleventhAction, hint,
				buttonSize));
		return bar;
	}

	/**
	 * Creates a plain button with the given text, tooltip and action listener.
	 */
	private static JButton createButton(final String text, final String tooltip, final ActionListener listener) {
		final JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * With no events, the range start and end both become the clock's current time, which gives an
	 * empty range. Otherwise they come from the project's start and end times. The clock's start
	 * time and current time then move to the range start. The clock must already exist.
	 */
	public void refreshTimeRange() {
		final ArrayList events = this.getProject().getEvents();
		// The events list is fetched once and checked for size separately for the start and for
		// the end.
		this.clock.setRangeStart(events.size() == 0 ? this.clock.getCurrentTime() : this.getProject().getStartTime());
		this.clock.setRangeEnd(events.size() == 0 ? this.clock.getCurrentTime() : this.getProject().getEndTime());
		// Resetting the clock's start time and current time puts playback at the beginning of the
		// new range.
		this.clock.setStartTime(this.clock.getRangeStart().getTime());
		this.clock.setTime(this.clock.getRangeStart().getTime());
		this.repaint();
	}

	/**
	 * Loads the project from the path and returns the load result unchanged. The timeline layout
	 * is reapplied whether or not the load succeeded.
	 */
	public boolean openProject(final String path) {
		final boolean loaded = this.state.load(path);
		// The null check lets this run before the constructor has created the timeline.
		if (this.timeline != null) {
			this.state.applyLayout(TimelinePanel.LEFT_MARGIN, TimelinePanel.RIGHT_MARGIN,
					TimelinePanel.TOP_MARGIN, TimelinePanel.BOTTOM_MARGIN,
					TimelinePanel.LABEL_WIDTH, TimelinePanel.LABEL_HEIGHT);
		}
		// The result reflects only the load itself, not the layout step.
		return loaded;
	}

	/**
	 * Opens a separate frame listing the links found in the data map, one row per link, with a
	 * checkbox column. Confirming opens the first source element of each checked row. The data
	 * must be a PropertyMap holding an ArrayList of LinkRecord under the looked-up key, or the
	 * casts fail.
	 */
	public void showItemChooser(final Object data) {
		System.out.println(MainWindow3.strings[183]);
		// Each link needs at least two endpoints and one source, or the row-building code below
		// throws IndexOutOfBoundsException.
		final ArrayList links = (ArrayList) ((PropertyMap) data).get(MainWindow3.strings[184]);
		final String[] columnSnapshot = Project2.loadColumnNames();
		// Six column headers; the sixth column holds the Boolean checkbox that the confirm handler
		// reads.
		final String[] headers = { MainWindow3.strings[16], MainWindow3.strings[116], MainWindow3.strings[155],
				MainWindow3.strings[99], MainWindow3.strings[2], MainWindow3.strings[65] };
		final DefaultTableModel model = new DefaultTableModel(null, headers);
		final JFrame frame = new JFrame(MainWindow3.strings[79]);
		final JTable table = new ChoiceTable(this, model);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		final JScrollPane tablePane = new JScrollPane(table);
		final JButton confirm = new JButton(MainWindow3.strings[143]);
		// Relies on model row i matching links element i, since rows are added in list order. Each
		// checked row opens its element in SELECT mode and disposes the frame. Several checked
		// rows each open, even though the first one has already disposed the frame.
		confirm.addActionListener(event -> {
			final String[] snapshot = Project2.loadColumnNames();
			int row = 0;
			// with a snapshot present the first row is handled before the bound is checked
			boolean skipCheck = snapshot != null;
			while (skipCheck || row < model.getRowCount()) {
				skipCheck = false;
				// The cast to Boolean holds because every row is added with Boolean.valueOf(false)
				// in this column.
				if ((Boolean) model.getValueAt(row, 5)) {
					final Element element = ((SourceRef) ((LinkRecord) links.get(row)).getSources().get(0))
							.getElement();
					this.app.open(element, null, false, OpenMode.SELECT);
					frame.dispose();
				}
				row++;
			}
		});
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(MainWindow3.strings[182], tablePane);
		panel.add(MainWindow3.strings[15], confirm);
		panel.setPreferredSize(new Dimension(1000, 1000));
		int i = 0;
		// with a snapshot present the first row is added before the bound is checked
		boolean skipCheck = columnSnapshot != null;
		while (skipCheck || i < links.size()) {
			skipCheck = false;
			final LinkRecord link = (LinkRecord) links.get(i);
			final Endpoint from = (Endpoint) link.getEndpoints().get(0);
			final Endpoint to = (Endpoint) link.getEndpoints().get(1);
			// Each row holds the link id, parent and endpoint names joined by a space for both
			// ends, and the labels of sources 0 and 1. When a link has only one source, its label
			// fills both source columns.
			model.addRow(new Object[] { link.getId(),
					String.valueOf(from.getParent().getName()) + " " + from.getName(),
					String.valueOf(to.getParent().getName()) + " " + to.getName(),
					((SourceRef) link.getSources().get(0)).getElement().getLabel(),
					link.getSources().size() >= 2 ? ((SourceRef) link.getSources().get(1)).getElement().getLabel()
							: ((SourceRef) link.getSources().get(0)).getElement().getLabel(),
					Boolean.valueOf(false) });
			i++;
		}
		frame.add(panel);
		// The value 2 is DISPOSE_ON_CLOSE, so closing this chooser leaves the main window open.
		frame.setDefaultCloseOperation(2);
		frame.pack();
		frame.setLocation(150, 150);
		frame.setVisible(true);
	}

	/**
	 * Copies the project's current time, field by field, into the timeline's display calendar,
	 * then recomputes the timeline height and revalidates. Months are zero-based on both
	 * calendars, so no conversion is needed. Unlike timeReset, this has no fallback for a null
	 * time.
	 */
	@Override
	public void timeChanged(final StateEvent event) {
		final Calendar calendar = this.state.getCurrentTime();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The six-argument Calendar.set leaves the display time's millisecond field unchanged.
		this.timeline.getDisplayTime().set(year, month, day, hour, minute, second);
		// Height, preferred size and scroll step are refreshed together so the scroll pane follows
		// the new content.
		final int height = this.timeline.computeHeight();
		final Dimension size = new Dimension(this.getWidth(), height);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainWindow3.scrollIncrement);
		this.timeline.setPreferredSize(size);
		this.timeline.revalidate();
	}

	/**
	 * This and the other empty callbacks below do nothing; the window reacts only to timeChanged
	 * and timeReset.
	 */
	@Override
	public void itemAdded(final StateEvent event) {}

	@Override
	public void itemRemoved(final StateEvent event) {}

	@Override
	public void selectionChanged(final StateEvent event) {}

	@Override
	public void filterChanged(final StateEvent event) {}

	@Override
	public void layoutChanged(final StateEvent event) {}

	@Override
	public void errorOccurred(final StateEvent event) {}

	@Override
	public void refreshRequested(final StateEvent event) {}

	/**
	 * Works like timeChanged, but falls back to the system's current time when the project has no
	 * current time.
	 */
	@Override
	public void timeReset(final StateEvent event) {
		Calendar calendar = this.state.getCurrentTime();
		// Calendar.getInstance gives the present moment in the default time zone.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		this.timeline.getDisplayTime().set(year, month, day, hour, minute, second);
		final int height = this.timeline.computeHeight();
		final Dimension size = new Dimension(this.getWidth(), height);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainWindow3.scrollIncrement);
		this.timeline.setPreferredSize(size);
		this.timeline.revalidate();
	}

	@Override
	public void dataLoaded(final StateEvent event) {}

	@Override
	public void dataCleared(final StateEvent event) {}

	@Override
	public void sessionOpened(final StateEvent event) {}

	@Override
	public void sessionClosed(final StateEvent event) {}

	@Override
	public void playbackStarted(final StateEvent event) {}

	@Override
	public void playbackStopped(final StateEvent event) {}

	@Override
	public void columnsChanged(final StateEvent event) {}

	@Override
	public void itemChanged(final StateEvent event) {}

	@Override
	public void cameraChanged(final StateEvent event) {}

	@Override
	public void rangeChanged(final StateEvent event) {}

	@Override
	public void zoomChanged(final StateEvent event) {}

	@Override
	public void settingsChanged(final StateEvent event) {}

	@Override
	public void projectSaved(final StateEvent event) {}

	@Override
	public void projectLoaded(final StateEvent event) {}

}
