/*
 * Builds a Swing session window with a toolbar, a set of filtered model tables on the left, and a
 * scene view above a report view on the right, each registered with the shared AppContext3 so they
 * receive its change events, layers and panels. The constructor stores itself as the static
 * instance and then lays out the window. showSession loads the active project into the scene and
 * toggles visibility, which also adds the window to or removes it from the session registry. Model
 * lookups for export walk the trees collected in the static Config5.rigBones list, and
 * applyModelSettings hands models to a StepScheduler whose progress events come back through
 * onProgress. The static initializer must complete before anything else, since every label, key
 * and filter predicate reads from the strings table it fills.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Implements ProgressListener so a StepScheduler can report back to it, and KeyHandler so
 * navigation keys can be consumed while keysBlocked is set.
 */
public class Session extends JFrame implements ProgressListener, KeyHandler
{
  private static final String CONFIG_KEY;
  private static final String BUTTON_ACTION_KEY;
  private static final int ICON_SIZE = 32;
  public static final String WINDOW_KEY;
  public static final int DEFAULT_INDEX = 0;
  private static final Predicate<Model> kindFilter;
  private static final Predicate<Model> panelTypeFilter;
  private static final Predicate<Model> sceneFilter;
  private static final Predicate<Model> mainFilter;
  private static final Predicate<Model> loadedFilter;
  private static final Predicate<Model> excludedVariantFilter;
  private static final Predicate<Model> matchedVariantFilter;
  private static final Predicate<Model> removableFilter;
  private static final Predicate<Model> lockedFilter;
  /**
   * Overwritten by every constructor call, so getInstance returns the most recently built session,
   * or null before any has been constructed.
   */
  private static Session instance;
  private Scene2 scene;
  private OptionsDialog optionsDialog;
  static final FileFilter EXPORT_FILTER;
  static final FileFilter IMPORT_FILTER;
  private static final String[] defaultTags;
  /**
   * Supplies the frame, listeners, layers and panels that the views and tables register with
   * during layout.
   */
  AppContext3 context = null;
  /**
   * Bottom view of the right-hand split, created in setupLayout; refreshModel, refreshSelection
   * and focusModel check it for null before using it.
   */
  ReportContext report = null;
  private PropertyMap initialSettings = null;
  /**
   * Holds the scheduler from the latest applyModelSettings call; the previous one is released
   * before it is replaced, so at most one is held here.
   */
  private StepScheduler scheduler = null;
  /**
   * Cleared and stamped with a time entry at the start of each applyModelSettings call, then
   * passed to the new scheduler.
   */
  ActionSet actions = new ActionSet();
  private String sessionName = "";
  ProgressPanel progressBar = new ProgressPanel();
  ProjectInfoPanel infoPanel = null;
  private PropertyMap sessionOptions = new PropertyMap();
  /**
   * When true, handleKey consumes the arrow, Home and End keys.
   */
  boolean keysBlocked = false;
  JRadioButton alwaysOnTopButton = null;
  /**
   * Set to the wall-clock time in milliseconds when analyzeModels starts.
   */
  long lastTime;
  /**
   * Remembers, per location, the directory last used for export; resolveDirectory fills an entry
   * on first use and exportReport overwrites it with the parent of whichever file the user picks.
   */
  private Map<DataLocation, Path> directories = new HashMap<>();
  /**
   * Filled once by the static initializer; every access uses a fixed index, so entries must keep
   * their positions.
   */
  private static final String[] strings;

  public static Session getInstance()
  {
    return instance;
  }

  /** A point given in a body's frame (its placement matrix, Body.FRAME_MATRIX) in world coordinates. */
  public static geometry.Point2 toGlobal(geometry.Point2 point, PropertyMap frame)
  {
    // Builds a new Point2 from the argument so the in-place Matrix4d transform acts on it rather
    // than on the caller's object; with a null frame or no matrix under the key, the new point is
    // returned unchanged, and a matrix translating by (10, 0) maps (1, 2) to (11, 2).
    geometry.Point2 p = new geometry.Point2(point);
    Object m = frame == null ? null : frame.get(Body.FRAME_MATRIX);
    if (m instanceof org.jogamp.vecmath.Matrix4d)
      ((org.jogamp.vecmath.Matrix4d) m).transform(p);
    return p;
  }

  public AppContext3 getContext()
  {
    return this.context;
  }

  public Model getCurrentModel()
  {
    // Returns null while no report view exists, otherwise whatever model the report view currently
    // treats as active.
    return this.report == null ? null : this.report.getActiveModel();
  }

  public PropertyMap getOptions()
  {
    return this.sessionOptions;
  }

  public String getSessionName()
  {
    return this.sessionName;
  }

  /**
   * Assigns the static instance before any setup so that code reached during layout which calls
   * getInstance, such as the dialog in resolveDirectory, sees this window.
   */
  public Session(AppContext3 context, PropertyMap settings, String name, PropertyMap options)
  {
    instance = this;
    // Replaces the empty default map with the caller's map as given, so a null argument leaves the
    // options null.
    this.sessionOptions = options;
    setAlwaysOnTop(false);

    this.context = context;
    this.sessionName = name;
    this.initialSettings = settings;
    addWindowFocusListener(new FocusHandler(this));

    setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePrefixedUrl((new String[] { strings[114] })[0])));

    setupLayout(context);

    Config5.markDirty();
    setTitle(buildTitle());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // pack lays out the components at their preferred sizes, then setSize fixes the window at 1300
    // by 800 and it is centred over the context's frame.
    pack();
    setSize(1300, 800);
    setLocationRelativeTo(context.getFrame());
  }

  private String buildTitle()
  {
    // The window title depends on whether the detection device type is enabled when the session is
    // built.
    if (DeviceType.PLATINE_DETECTION.isEnabled()) {
      return Messages.format((new String[] { strings[18] })[0], new Object[0]);
    }
    return Messages.format((new String[] { strings[37] })[0], new Object[0]);
  }

  private void setupLayout(AppContext3 ctx)
  {
    JPanel panel = new JPanel(new BorderLayout(8, 8));
    panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    // The report view is created and registered first because createModelTabs passes this.report
    // to ProjectInfoPanel and would otherwise hand it null.
    this.report = new ReportContext(this, ctx, true);
    this.report.setMinimumSize(new Dimension(20, 20));
    this.context.addChangeListener(this.report);
    this.context.addLayer(this.report.getView().getLayer());
    this.context.addPanel(this.report);
    ActiveManager.get().register(this.report);

    ViewRegistry.register(this.report);

    // Despite its name, splitHorizontal stacks the model tabs above the report view; a resize
    // weight of 0.25 gives the top a quarter of any extra height.
    JTabbedPane treeTabs = createModelTabs();
    JSplitPane splitHorizontal = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeTabs, this.report);
    splitHorizontal.setDividerLocation(0.3D);
    splitHorizontal.setOneTouchExpandable(true);
    splitHorizontal.setResizeWeight(0.25D);
    panel.add(splitHorizontal, strings[123]);

    // The active project's root filter is shared by every table tab built in createFilterTabs.
    Filter rootFilter = ActiveManager.getProject().getRootFilter();
    JTabbedPane filterTabs = createFilterTabs(rootFilter);
    // Filter tabs go on the left and the panel holding the model tabs and report on the right,
    // each side getting a quarter of added width through the resize weight.
    JSplitPane splitVertical = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, filterTabs, panel);

    splitVertical.setOneTouchExpandable(true);
    splitVertical.setDividerLocation(0.6D);
    splitVertical.setResizeWeight(0.25D);
    // Both components go into the content pane under BorderLayout constraint names taken from the
    // strings table.
    getContentPane().add(new String[] { strings[120] }[0], createToolBar());
    getContentPane().add((new String[] { strings[123] })[0], splitVertical);
  }

  private JTabbedPane createFilterTabs(Filter rootFilter)
  {
    // The five lists built here are parallel: entry i of filters, categories, titles and tooltips
    // together describe tab i, so they must keep the same length and order or a tab gets another
    // tab's configuration.
    List filters = new ArrayList();
    filters.add(sceneFilter);
    filters.add(mainFilter);
    filters.add(lockedFilter);
    filters.add(removableFilter);
    filters.add(loadedFilter);

    List categories = new ArrayList();
    categories.add(strings[98]);
    categories.add(strings[44]);
    categories.add(strings[1]);
    categories.add(strings[96]);
    categories.add(strings[68]);

    List titles = new ArrayList();
    titles.add(Messages.format((new String[] { strings[97] })[0], new Object[0]));
    titles.add(Messages.format((new String[] { strings[10] })[0], new Object[0]));
    titles.add(Messages.format((new String[] { strings[36] })[0], new Object[0]));
    titles.add(Messages.format((new String[] { strings[71] })[0], new Object[0]));
    titles.add(Messages.format((new String[] { strings[115] })[0], new Object[0]));

    List tooltips = new ArrayList();
    tooltips.add(Messages.format((new String[] { strings[129] })[0], new Object[0]));
    tooltips.add(Messages.format((new String[] { strings[102] })[0], new Object[0]));
    tooltips.add(Messages.format((new String[] { strings[86] })[0], new Object[0]));
    tooltips.add(Messages.format((new String[] { strings[52] })[0], new Object[0]));
    tooltips.add(Messages.format((new String[] { strings[75] })[0], new Object[0]));

    JTabbedPane tabs = new JTabbedPane();

    for (int i = 0; i < filters.size(); i++) {
      Predicate predicate = (Predicate)filters.get(i);
      String categoryName = (String)categories.get(i);

      // Each tab gets its own MenuHost driven by that tab's predicate, and registers it with the
      // context and the settings registry.
      MenuHost tree = new MenuHost(this.context, this, predicate);
      this.context.addMenu(tree);
      Settings2.getRegistry().register(tree);

      tree.setFilter(rootFilter);

      RootNode rootNode = tree.getRootNode();

      // Every table setting is read from Config5 under the tab's category name, and the column
      // widths and counts are both parsed from that one column array.
      String[] columnConfig = Config5.getArrayForKey(categoryName);

      boolean defaultVisible = Config5.getBoolForKey(categoryName);
      int rowHeight = Config5.getIntForKey(categoryName);
      PropertyMap columnWidths = ConfigParser.parseObjects(columnConfig);
      PropertyMap columnCounts = ConfigParser.parseCounts(columnConfig);
      List iconAssignments = Config5.getListForKey(categoryName);
      PropertyMap visibilityFlags = Config5.getConfigForKey(categoryName);

      // Wraps the tree's root node with the column array, and the listener is attached before the
      // table is built on top of this model.
      OwnerView model = new OwnerView(rootNode, columnConfig);
      model.addTreeModelListener(new TreeListener());

      ModelTable modelTable = new ModelTable(tree, model, Config5.settings, defaultVisible, rowHeight, columnWidths, columnCounts, iconAssignments, visibilityFlags);

      tree.setTable(modelTable);
      ActiveManager.get().register(modelTable);

      modelTable.bindContext(this.context.getViewSettings());
      // Lets the user sort the table by clicking a column header.
      modelTable.setAutoCreateRowSorter(true);

      // Falls back to defaultTags unless Config5 holds a raw tag string for this category.
      String[] tags = defaultTags;
      String tagConfig = Config5.getRawForKey(categoryName);
      if (tagConfig != null) {
        tags = tagConfig.split("");
      }
      FilterPanel filterPanel = new FilterPanel(this.context, tags);
      // Registers the table to receive the filter panel's changes.
      filterPanel.addListener(modelTable);

      JPanel panel = new JPanel(new BorderLayout());
      panel.add(filterPanel, (new String[] { strings[26] })[0]);
      panel.add(new JScrollPane(modelTable), (new String[] { strings[2] })[0]);

      // Adding the tree to Config5.rigBones is what lets forEachModel, and so findModels and
      // exportReport, reach this tab's models.
      Config5.rigBones.add(tree);

      tabs.addTab((String)titles.get(i), null, panel, (String)tooltips.get(i));
    }
    return tabs;
  }

  private JTabbedPane createModelTabs()
  {
    JTabbedPane tabs = new JTabbedPane();

    // The scene must exist before the first tab is added, since that tab holds this.scene.
    createScene();

    String[] modelTypes = { Messages.format((new String[] { strings[77] })[0], new Object[0]) };
    String[] tips = { Messages.format((new String[] { strings[128] })[0], new Object[0]) };
    tabs.addTab(modelTypes[0], null, this.scene, tips[0]);

    this.infoPanel = new ProjectInfoPanel(null, this, this.report);
    modelTypes = (new String[] { Messages.format((new String[] { strings[119] })[0], new Object[0]) });
    tips = (new String[] { Messages.format((new String[] { strings[24] })[0], new Object[0]) });
    JScrollPane sceneScroll = new JScrollPane(this.infoPanel);
    tabs.addTab(modelTypes[0], null, sceneScroll, tips[0]);
    // Tab 1, the project info panel, is shown first instead of the scene.
    tabs.setSelectedIndex(1);

    return tabs;
  }

  private void createScene()
  {
    // The scene starts inert: all three scan modes unavailable, rotation off, disabled, grid shown
    // but not enabled, and its view orthographic and disabled; it is registered with the context
    // in the same way as the report view.
    this.scene = new ManualPickBehavior(this, this.context, LayoutMode.MANUAL, true, null);
    this.scene.setLabel((new String[] { strings[23] })[0]);
    this.scene.setVisibleFlag(false);
    this.scene.setScanModeAvailable(ScanMode.SCAN, false, true);
    this.scene.setScanModeAvailable(ScanMode.UHD, false, true);
    this.scene.setScanModeAvailable(ScanMode.SCANUHD, false, true);
    this.scene.setRotation(false);
    this.scene.setEnabledFlag(false);
    this.scene.setGridVisible(true);
    this.scene.setGridEnabled(false);
    this.scene.setMinimumSize(new Dimension(20, 20));
    this.scene.setTag((new String[] { strings[32] })[0]);
    this.scene.setTitleText((new String[] { strings[50] })[0]);
    this.scene.setSnapping(true);
    this.context.addChangeListener(this.scene);

    this.scene.getView().setLayerMode(LayerMode.ESON);
    this.scene.getView().setProjection(Projection.ORTHOGRAPHIC);
    this.scene.getView().setEnabled(false);

    this.context.addLayer(this.scene.getView().getLayer());
    this.context.addPanel(this.scene);
  }

  final Model getModel()
  {
    return this.report == null ? null : this.report.getActiveModel();
  }

  /**
   * The project is loaded into the scene only when showing; the scene's flag is set before
   * loading, and the report's flag after the frame's visibility changes.
   */
  public void showSession(boolean visible)
  {
    Project project = ActiveManager.getProject();
    this.scene.setShownFlag(visible);
    if (visible) this.scene.loadProject(project);
    setVisible(visible);
    if (this.report != null) this.report.setShownFlag(visible);
  }

  private JToolBar createToolBar()
  {
    // Orientation 0 is JToolBar's horizontal layout; the buttons are added in the order pin,
    // filter, export, clear, save, open.
    JToolBar toolbar = new JToolBar(0);
    toolbar.setFloatable(false);

    addPinButton(toolbar);
    toolbar.addSeparator(new Dimension(32, 32));

    addFilterButton(toolbar);
    toolbar.add(new JToolBar.Separator());

    addViewButton(toolbar);
    toolbar.add(new JToolBar.Separator());

    addEditButton(toolbar);
    toolbar.add(new JToolBar.Separator());

    addSaveButton(toolbar);
    toolbar.add(new JToolBar.Separator());

    addOpenButton(toolbar);
    toolbar.add(new JToolBar.Separator());

    // An empty label with a 200-pixel minimum width separates the buttons from the progress bar.
    JLabel glue = new JLabel("");
    glue.setBorder(new EmptyBorder(0, 20, 0, 10));
    glue.setMinimumSize(new Dimension(200, 30));
    toolbar.add(glue);

    toolbar.add(this.progressBar);
    // The progress bar stays hidden until processModels or onProgress shows it.
    this.progressBar.setVisible(false);

    JLabel dropLabel = ComponentUtil.createLabel(Color.BLUE, Messages.format((new String[] { strings[39] })[0], new Object[0]));

    // Files dropped on the toolbar are passed to openFiles.
    new FileDropTarget(toolbar, dropLabel, true, this::openFiles);

    return toolbar;
  }

  private void addOpenButton(JToolBar toolbar)
  {
    Messages tooltip = new Messages((new String[] { strings[3] })[0]);
    OpenAction listener = new OpenAction(this, "");
    // Every toolbar button is created with the same action key at the 32-pixel icon size.
    JButton button = ButtonFactory.createButton(null, 
      ButtonFactory.createIcon(new String[] { strings[65] }), (new String[] { strings[94] })[0], null, listener, tooltip, 32);
    // Each action button is enabled only when the detection device type is available at the time
    // the toolbar is built.
    button.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
    toolbar.add(button);
  }

  private void addSaveButton(JToolBar toolbar)
  {
    Messages tooltip = new Messages((new String[] { strings[105] })[0]);
    SaveAction listener = new SaveAction(this, "");
    JButton button = ButtonFactory.createButton(null, 
      ButtonFactory.createIcon(new String[] { strings[121] }), (new String[] { strings[94] })[0], null, listener, tooltip, 32);
    button.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
    toolbar.add(button);
  }

  private void addEditButton(JToolBar toolbar)
  {
    Messages tooltip = new Messages((new String[] { strings[67] })[0]);
    ClearAction listener = new ClearAction(this, "");
    JButton button = ButtonFactory.createButton(null, 
      ButtonFactory.createIcon(new String[] { strings[41] }), (new String[] { strings[94] })[0], null, listener, tooltip, 32);
    button.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
    toolbar.add(button);
  }

  private void addViewButton(JToolBar toolbar)
  {
    Messages tooltip = new Messages((new String[] { strings[55] })[0]);
    ExportAction listener = new ExportAction(this, "");
    JButton button = ButtonFactory.createButton(null, 
      ButtonFactory.createIcon(new String[] { strings[107] }), (new String[] { strings[94] })[0], null, listener, tooltip, 32);
    button.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
    toolbar.add(button);
  }

  private boolean confirmAction(String title, String message)
  {
    // Returns true only for Yes; No or closing the dialog both give false.
    int response = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

    return response == JOptionPane.YES_OPTION;
  }

  private void addFilterButton(JToolBar toolbar)
  {
    Project project = ActiveManager.getProject();
    // The filter button's action is built with the root filter of the project active when the
    // toolbar is created.
    Filter filter = project.getRootFilter();

    Messages tooltip = new Messages((new String[] { strings[7] })[0]);
    FilterAction listener = new FilterAction(this, "", filter);
    JButton button = ButtonFactory.createButton(null, 
      ButtonFactory.createIcon(new String[] { strings[27] }), (new String[] { strings[94] })[0], null, listener, tooltip, 32);

    button.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
    toolbar.add(button);
  }

  private void addPinButton(JToolBar toolbar)
  {
    Messages tooltip = new Messages((new String[] { strings[72] })[0]);
    PinAction listener = new PinAction(this, "");
    this.alwaysOnTopButton = ButtonFactory.createToggle(null, 
      ButtonFactory.createToggleIcon(strings[85], strings[87]), (new String[] { strings[109] })[0], null, listener, tooltip, 32);
    // Starts unselected, since the constructor turned always-on-top off before the toolbar was
    // built.
    this.alwaysOnTopButton.setSelected(isAlwaysOnTop());
    toolbar.add(this.alwaysOnTopButton);
  }

  final void exportReport()
  {
    Project project = ActiveManager.getProject();
    // The options dialog is created on first use and then reused, so its selections carry over
    // between exports.
    if (this.optionsDialog == null) {
      this.optionsDialog = new OptionsDialog(this);
    }

    if (this.optionsDialog.showDialog(this) == JOptionPane.CANCEL_OPTION) {
      return;
    }
    List<String> choices = new ArrayList<>();
    // Choices are gathered in a fixed order whatever order the user ticked them in, and an empty
    // selection ends the export silently.
    if (this.optionsDialog.isChecked(strings[99])) choices.add(strings[99]);
    if (this.optionsDialog.isChecked(strings[21])) choices.add(strings[21]);
    if (this.optionsDialog.isChecked(strings[112])) choices.add(strings[112]);

    if (StringUtil.isEmpty(choices)) {
      return;
    }
    File file = null;

    // The project is used as the directory key; the chooser starts in its remembered or resolved
    // directory, with the project's file name as the default target.
    Path dir = resolveDirectory(project);
    file = dir.resolve(project.getFileName()).toFile();

    PathFileChooser chooser = new PathFileChooser(dir.toFile());
    chooser.setDialogTitle(Messages.format((new String[] { strings[43] })[0], new Object[0]));
    chooser.setMultiSelectionEnabled(false);
    chooser.setAcceptAllFileFilterUsed(false);
    // Mode 0 is JFileChooser's files-only mode; with the accept-all filter off and single
    // selection, exactly one file is picked.
    chooser.setFileSelectionMode(0);
    String sessionPath = "";

    if (this.optionsDialog.isRadioSelected())
    {
      // Joins the predicates for each ticked choice with or, so a model is exported if it matches
      // any of them; ticking the choices at strings[99] and strings[112] gives
      // kindFilter.or(loadedFilter).
      Predicate combinedFilter = null;
      for (String choice : choices) {
        if (choice.equals(strings[99])) {
          combinedFilter = combinedFilter == null ? kindFilter : combinedFilter.or(kindFilter);
        } else if (choice.equals(strings[21])) {
          combinedFilter = combinedFilter == null ? panelTypeFilter : combinedFilter.or(panelTypeFilter);
        } else if (choice.equals(strings[112])) {
          combinedFilter = combinedFilter == null ? loadedFilter : combinedFilter.or(loadedFilter);
        }
      }

      if (combinedFilter == null) {
        return;
      }

      chooser.setDialogTitle(Messages.format((new String[] { strings[81] })[0], new Object[0]));
      chooser.setDialogType(0);
      if (chooser.showSaveDialog(this) != 0) {
        return;
      }
      file = chooser.getSelectedFile();
      // The chosen directory is remembered before the model check, so the next export starts there
      // even when nothing is written.
      this.directories.put(project, file.toPath().getParent());

      // With resultsOnly false and no counter, every model that any registered tree yields and the
      // predicate accepts is collected.
      List models = findModels(combinedFilter, false, null);

      if (StringUtil.isEmpty(models)) {
        JOptionPane.showMessageDialog(this, Messages.format((new String[] { strings[110] })[0], new Object[0]));

        return;
      }

      String exportPath = file.getAbsolutePath();
      Date now = new Date();
      String datePath = strings[31];
      // The output name joins the chosen path without its extension, a timestamp formatted with
      // the date pattern from the strings table, and the extension.
      String datestamp = new SimpleDateFormat(datePath).format(now);
      String ext = FilenameUtils.getExtension(exportPath);
      String base = FilenameUtils.removeExtension(exportPath);
      String filename = new StringBuilder().append(base).append("").append(datestamp).append("").append(ext).toString();

      if (!AppPaths.isValidPath(filename)) {
        JOptionPane.showMessageDialog(this, new StringBuilder().append(strings[19]).append(filename).append(strings[42]).append(strings[17]).append(strings[4]).toString());

        return;
      }
      // A non-null result is a message to show the user.
      sessionPath = ReportWriter.writeReport(models, exportPath, filename);

      if (sessionPath != null) {
        JOptionPane.showMessageDialog(this, sessionPath);
      }
    }
    else
    {
      // Type 1 is JFileChooser's save dialog, preselecting the project's default file in the
      // resolved directory.
      chooser.setDialogType(1);
      chooser.setSelectedFile(file);

      int selection = chooser.showSaveDialog(this);
      if (selection != 0) {
        return;
      }
      file = chooser.getSelectedFile();
      this.directories.put(project, file.toPath().getParent());

      String filePath = chooser.getSelectedFile().getAbsolutePath();
      String extension = strings[63];
      // Stripping the section extension means that for a chosen path P plus extension E each
      // section is written to P plus its section name plus E, not to P, E, name and E.
      if (filePath.endsWith(extension)) {
        int endIndex = filePath.length() - extension.length();
        filePath = filePath.substring(0, endIndex);
      }

      // Each ticked choice writes its own file with its own predicate and column set; the choice
      // at strings[21] uses Config5.ce and the other two use Config5.ca.
      for (String choice : choices)
      {
        String sectionPath = "";
        String[] columns = null;
        String sectionName = "";
        Predicate filter = null;
        if (choice.equals(strings[21])) {
          filter = panelTypeFilter;
          columns = Config5.ce;
          sectionName = strings[100];
          sectionPath = new StringBuilder().append(filePath).append(sectionName).append(extension).toString();
        } else if (choice.equals(strings[112])) {
          filter = loadedFilter;
          columns = Config5.ca;
          sectionName = strings[62];
          sectionPath = new StringBuilder().append(filePath).append(sectionName).append(extension).toString();
        } else if (choice.equals(strings[99])) {
          filter = kindFilter;
          columns = Config5.ca;
          sectionName = strings[92];
          sectionPath = new StringBuilder().append(filePath).append(sectionName).append(extension).toString();
        }

        if (!sectionPath.equals(""))
        {
          String title = strings[91];
          // The first section that fails to write shows an error and returns, so later sections
          // are skipped and no open-folder prompt appears.
          if (!ReportWriter.writeSection(findModels(filter, false, null), columns, sectionPath, title))
          {
            JOptionPane.showMessageDialog(this, Messages.format((new String[] { strings[5] })[0], new Object[0]));
            return;
          }
        }
      }
    }

    // In the per-section branch sessionPath stays empty, so this prompt follows every successful
    // run; in the combined branch it appears only when writeReport returned null or an empty
    // message.
    if ((file != null) && StringUtil.isNullOrEmpty(sessionPath)) {
      Log.logger.info(new StringBuilder().append(strings[20]).append(file).toString());

      Path target = file.toPath().getParent();
      String message = new StringBuilder().append(Messages.format((new String[] { strings[111] })[0], new Object[0])).append(target).append("\n").append(Messages.format((new String[] { strings[76] })[0], new Object[0])).toString();
      if (JOptionPane.showConfirmDialog(this, message, strings[101], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      {
        return;
      }
      // Opens the folder only after the user confirms with Yes.
      Border2.openFolder(target);
      return;
    }
    // Reached when writeReport returned a non-empty message, which has already been shown to the
    // user.
    Log.logger.fatal(strings[14]);
  }

  /**
   * A null filter matches nothing and yields an empty list; with resultsOnly set, matching models
   * without flag 2 are only counted, so three matches of which one has the flag give a one-model
   * list and a count of 2.
   */
  private List<Model> findModels(Predicate<Model> filter, boolean resultsOnly, Counter count)
  {
    List models = new ArrayList();
    // The counter is reset before the walk, so it reports this call alone.
    if (count != null) count.set(0);

    forEachModel(model -> {
      if ((filter != null) && (filter.test(model))) {
        if ((resultsOnly) && (!model.hasFlag((byte)2))) {
          if (count != null) {
            count.increment();
          }
        }
        else models.add(model);
      }

    });
    // The list is not de-duplicated, and its order follows the order of the trees in
    // Config5.rigBones.
    return models;
  }

  private void forEachModel(Consumer<Model> action)
  {
    // Walks every tree registered in Config5.rigBones, skipping null entries, and passes the
    // action to each tree.
    for (MenuHost tree : Config5.rigBones)
    {
      if (tree != null) tree.apply(action);
    }
  }

  void openFiles(File[] files)
  {
    int count = 0;
    // An empty array does nothing and shows no prompt; after a Yes, only files whose lower-cased
    // extension equals the import extension are passed to importFile, each with the project's root
    // filter.
    if (files.length > 0) {
      String message = Messages.format((new String[] { strings[46] })[0], new Object[0]);
      String title = Messages.format((new String[] { strings[38] })[0], new Object[0]);
      int response = JOptionPane.showConfirmDialog(instance, message, title, JOptionPane.YES_NO_OPTION);
      if (response == JOptionPane.YES_OPTION) {
        Project project = ActiveManager.getProject();
        Filter filter = project.getRootFilter();
        for (File file : files)
        {
          String extension = FilenameUtils.getExtension(file.getAbsolutePath());
          String extLower = extension.toLowerCase();

          if (extLower.equals(strings[51])) {
            importFile(filter, file);
            count++;
          }
        }
      }
    }
  }

  /**
   * computeIfAbsent stores the first result per location, including the fallback path used when
   * the directory could not be created, so the warning dialog appears at most once per location.
   */
  private Path resolveDirectory(DataLocation location) {
    AppEnvironment env = AppEnvironment.getInstance();

    Path path = (Path)this.directories.computeIfAbsent(location, key -> {
      File dir = env.resolveDir(location).toFile();

      if ((!dir.exists()) && 
        (!dir.mkdirs())) {
        String message = new StringBuilder().append(strings[79]).append(dir.getAbsolutePath()).toString();
        Log.logger.error(message);
        message = new StringBuilder().append(strings[29]).append(dir.getAbsolutePath()).toString();
        JOptionPane.showMessageDialog(getInstance(), message, strings[82], JOptionPane.WARNING_MESSAGE);
        return env.resolveFallback(location, false);
      }

      return dir.toPath();
    });
    // Existence is checked again on every call because a cached directory may have been removed
    // since; failing to recreate it only logs a warning and the path is still returned.
    File dir = path.toFile();
    if ((!dir.exists()) && 
      (!dir.mkdirs())) {
      Log.logger.warn(new StringBuilder().append(strings[49]).append(path).append(strings[84]).toString());
    }

    return path;
  }

  private void importFile(Filter filter, File file)
  {
    Log.logger.info(new StringBuilder().append(strings[48]).append(file.getName()).toString());

    ActionSet history = new ActionSet();

    String name = file.getName();
    name = name.trim();
    int extPos = name.lastIndexOf("");
    String ext = name.substring(extPos + 1).toLowerCase();

    // Only the two extensions from the strings table are imported; any other file is ignored
    // without a message.
    if (ext.equals(strings[118]) || ext.equals(strings[60]))
    {
      EntryOrigin source = EntryOrigin.DacElements;
      PropertyMap options = Charsets.forOrigin(source);

      // A new item is created in the filter, its cursor is taken before finish is called, and the
      // scene is then imported into that cursor.
      AxisItem import3d = filter.createItem(source.getSource(), source.getKind(), 0L, options);

      Cursor2 modelRef = import3d.getCursor();
      import3d.finish();

      // The importer records its entries in history, which the report dialog lists afterwards.
      SceneImporter importer = new SceneImporter(this.context, history);
      importer.importScene(file.getAbsolutePath(), modelRef, null);

      String title = Messages.format((new String[] { strings[8] })[0], new Object[0]);
      String text = Messages.format((new String[] { strings[124] })[0], new Object[0]);

      ReportDialog dialog = new ReportDialog(title, text, history.getEntries(), this);

      String message = strings[45];

      dialog.setNote(message);

      dialog.setVisible(true);
    }
  }

  private void editLimits()
  {
    String[] fieldLabels = { Messages.format((new String[] { strings[6] })[0], new Object[0]), Messages.format((new String[] { strings[16] })[0], new Object[0]) };

    // Both fields are prefilled from Config5 and bounded to 0 through 100; a null result means the
    // dialog was cancelled and the limits stay as they were.
    Integer[] currentValues = { Integer.valueOf(Config5.minLimit), Integer.valueOf(Config5.maxLimit) };
    Integer[] minValues = { Integer.valueOf(0), Integer.valueOf(0) };
    Integer[] maxValues = { Integer.valueOf(100), Integer.valueOf(100) };

    String dialogTitle = Messages.format((new String[] { strings[113] })[0], new Object[0]);
    Host dialog = new Host(dialogTitle, true, "", this);
    Integer[] newValues = dialog.prompt(fieldLabels, currentValues, minValues, maxValues);

    if (newValues != null) {
      // Values are stored exactly as the dialog returns them.
      Config5.minLimit = newValues[0].intValue();
      Config5.maxLimit = newValues[1].intValue();
    }
  }

  public void onModelCreated(Model model)
  {
    // Only models reporting themselves ready are refreshed when created.
    if (model == null) return;

    if (model.isReady()) {
      refreshModel(model);
    }
  }

  public void onModelUpdated(Model model)
  {
    // Only editable models are refreshed on update.
    if (model == null) return;

    if (model.isEditable()) {
      refreshModel(model);
    }
  }

  public void refreshModel(Model model)
  {
    // Clears the cache, stamps the current time, clears the dirty flag and marks the shape for
    // recalculation, in that order.
    if (model != null) {
      model.clearCache();
      model.touch(new Date(), true);
      model.setDirty(false);
      model.markChange(ChangeKind.RECALCULATE_SHAPE, false);
    }

    // The report view refreshes only when this model is its active one; a null argument skips the
    // model steps but still refreshes it when no model is active, and still reloads the info
    // panel.
    if ((this.report != null) && 
      (this.report.getActiveModel() == model)) {
      this.report.refreshOnEdt();
    }

    if (this.infoPanel != null)
      this.infoPanel.reload();
  }

  public void applyModelSettings(List<Model> models, List<PropertyMap> settings)
  {
    if (this.actions != null) {
      this.actions.clear();
      this.actions.put(strings[104], new StringBuilder().append(strings[9]).append(new Date().toString()).toString());
    }

    int i = 0;
    // settings is read by position alongside models, so it must be at least as long as models;
    // each entry's nested map under strings[53] is applied only when its strings[22] flag is true.
    for (Model model : models)
    {
      PropertyMap entry = settings.get(i);
      PropertyMap modelSettings = (PropertyMap)entry.get(strings[53]);
      boolean process = entry.getBoolean(strings[22], false);
      if (process) {
        model.applySettings(modelSettings, process);
      }
      i++;
    }

    // The old scheduler is released before a new one is made, so its progress events stop reaching
    // this listener.
    if (this.scheduler != null) {
      this.scheduler.release();
    }
    this.scheduler = ViewRegistry.createScheduler(models, settings, this.sessionName, this.sessionOptions, this.actions);
    // If no scheduler is created, no message is shown and nothing runs; otherwise runNext starts
    // the first step and progress arrives in onProgress.
    if (this.scheduler != null) {
      this.scheduler.addListener(this);

      Messages timeoutMessage = new Messages((new String[] { strings[122] })[0]);
      this.context.showMessage(timeoutMessage, 0, Messages.DEFAULT_GROUP);

      this.scheduler.runNext();
    }
  }

  public void buildModelInfo(List<Model> models, boolean excludeHidden, boolean excludeMeshf)
  {
    List subset = new ArrayList();
    List properties = new ArrayList();

    for (Model model : models)
    {
      // Hidden models are dropped when excludeHidden is set; with excludeMeshf, SpecialModel
      // instances stay while other models stay only if their status is non-empty.
      boolean inScope = true;
      boolean isHidden = model.isHidden();
      if ((excludeHidden) && (isHidden))
      {
        inScope = false;
      }
      else {
        boolean isEnabled = true;

        if (excludeMeshf) {
          if (model instanceof SpecialModel) isEnabled = true;
          else {
            isEnabled = !StringUtil.isEmpty(model.getStatus());
          }
        }
        if (!isEnabled)
        {
          inScope = false;
        }

      }

      if (!inScope)
      {
        continue;
      }

      subset.add(model);

      PropertyMap entry = new PropertyMap();
      // Each kept model gets two false flags, then either keys strings[108] followed by 0 and 1
      // set true when it has children, or strings[47] set true when it has none.
      entry.put(strings[35], Boolean.valueOf(false));
      entry.put(strings[59], Boolean.valueOf(false));
      if (model.hasChildren()) {
        for (int i = 0; i < 2; i++) {
          entry.put(new StringBuilder().append(strings[108]).append(i).toString(), Boolean.valueOf(true));
        }
      } else {
        entry.put(strings[47], Boolean.valueOf(true));
      }

      // True only when the model's type equals the type string at strings[127].
      entry.put(strings[95], Boolean.valueOf(model.getType().equals(strings[127])));

      properties.add(entry);
    }

    // subset and properties are filled together, so the index pairing that applyModelSettings
    // needs holds by construction.
    applyModelSettings(subset, properties);
  }

  public void analyzeModels(List<Model> models)
  {
    // Records the start time before building settings for every model, with no exclusions.
    this.lastTime = System.currentTimeMillis();

    buildModelInfo(models, false, false);
  }

  public void processModels(List<Model> models, boolean excludeHidden, boolean excludeMeshf)
  {
    this.progressBar.setVisible(true);

    this.progressBar.setMessage((new String[] { strings[34] })[0]);
    this.progressBar.setIndeterminate(true);

    Log.logger.info(strings[57]);

    int count = 0;

    for (Model model : models)
    {
      // Uses the same scope rules as buildModelInfo; only editable in-scope models are refreshed
      // and counted.
      boolean inScope = true;
      boolean isHidden = model.isHidden();
      if ((excludeHidden) && (isHidden))
      {
        inScope = false;
      } else {
        boolean isEnabled = true;

        if (excludeMeshf) {
          if (model instanceof SpecialModel) isEnabled = true;
          else {
            isEnabled = !StringUtil.isEmpty(model.getStatus());
          }
        }
        if (!isEnabled)
        {
          inScope = false;
        }
      }

      if (!inScope)
      {
        continue;
      }

      if (model.isEditable()) {
        count++;
        refreshModel(model);
      }
    }

    // The info panel is reloaded once more after the loop, even if no model was refreshed.
    this.infoPanel.reload();

    Log.logger.info(strings[74]);

    this.progressBar.setVisible(false);
    this.progressBar.setMessage("");

    // Message type 1 is JOptionPane's information message, showing how many models were refreshed.
    JOptionPane.showMessageDialog(this, new Messages((new String[] { strings[116] })[0], Integer.valueOf(count)),
      Messages.format((new String[] { strings[40] })[0], new Object[0]), 1);
  }

  @Override
  public void onProgress(ProgressEvent event)
  {
    // Every listed key must be present with the cast type; a missing number fails on unboxing.
    PropertyMap properties = event.getData();
    StepScheduler source = (StepScheduler)properties.get(strings[66]);
    int value = ((Integer)properties.get(strings[30])).intValue();
    int state = ((Integer)properties.get(strings[93])).intValue();
    int step = ((Integer)properties.get(strings[103])).intValue();
    double percent = ((Double)properties.get(strings[117])).doubleValue();

    if (this.progressBar != null)
    {
      // State 3 queues a reset and then a hide; any other state queues a show and then an update.
      // invokeLater runs them on the event thread in queue order.
      if (state == 3) {
        SwingUtilities.invokeLater(new ResetTask(this));
        SwingUtilities.invokeLater(new HideTask(this));
      }
      else {
        SwingUtilities.invokeLater(new ShowTask(this));
        // The fraction is scaled to a whole percentage and truncated, so 0.456 becomes 45.
        SwingUtilities.invokeLater(new UpdateProgressTask(this, (int)(100.0D * percent)));
      }

    }

    // Writes the fraction back into the same event map after queuing the tasks.
    properties.put(strings[106], Double.valueOf(percent));
  }

  @Override
  public void setVisible(boolean visible)
  {
    // Registers or unregisters with the session registry before the frame's own visibility
    // changes; showSession reaches this through its setVisible call.
    if (visible)
      AppContext3.getSessionRegistry().addSession(this);
    else {
      AppContext3.getSessionRegistry().removeSession(this);
    }
    super.setVisible(visible);
  }

  @Override
  public boolean handleKey(KeyEvent event)
  {
    // Navigation keys are swallowed while keys are blocked.
    if (this.keysBlocked) {
      // The codes are KeyEvent's VK_LEFT, VK_UP, VK_RIGHT, VK_DOWN, VK_END and VK_HOME; returning
      // true reports the key as handled, while every other key, or any key when not blocked,
      // returns false.
      switch (event.getKeyCode())
      {
      case 37:
      case 38:
      case 39:
      case 40:
      case 35:
      case 36:
        return true;
      }

    }

    return false;
  }

  public void refreshSelection() {
    Model currentModel = getModel();
    // The selection holds the current model or is empty, and the project is the model's own or
    // else the active one.
    Set set = new HashSet();
    if (currentModel != null) set.add(currentModel);

    Project project = currentModel == null ? ActiveManager.getProject() : currentModel.getProject();
    // The scene always receives the selection and is marked for redraw; the report view receives
    // it only when it exists.
    this.scene.pick(set, project, false);
    this.scene.getView().setRedraw(true);
    if (this.report != null) {
      this.report.pick(set, project, false);
    }
  }

  public void focusModel(Model model) {
    // Both views focus the model in look-at mode; the report view only if it exists.
    this.scene.getView().focus(model, null, true, ViewMode.LOOKAT);
    if (this.report != null)
      this.report.getView().focus(model, null, true, ViewMode.LOOKAT);
  }

  static
  {
    // Unpacks the string table used throughout this class.
    String[] decoded = new String[130];
    // Each pass reads a chunk of chunkLength characters, XORs every character with the key
    // combined with one of seven masks chosen by the character's position modulo 7, and interns
    // the result into the next slot; the character after a chunk gives the next chunk's length.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 'T';
    int key = 27;
    boolean lastBlock = false;
    int position = -1;
    while (true) {
      if (position + 1 + chunkLength > packedLength) break;
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 121;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 21;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 41;
          break;
        default:
          mask = 75;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // When the first source runs out, the loop restarts once on the second source with its own
      // chunk length and key, and stops when that one runs out too.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '"';
      key = 52;
      lastBlock = true;
      position = -1;
    }
    strings = decoded;

    // These constants are assigned only after the table is filled, since each reads from it.
    CONFIG_KEY = strings[89];
    WINDOW_KEY = strings[25];
    BUTTON_ACTION_KEY = strings[94];

    // Each predicate calls equals on the constant, so a model with a null type or property fails
    // the test instead of throwing; kindFilter accepts the same type as sceneFilter plus one more.
    kindFilter = model -> strings[99].equals(model.getType()) || strings[58].equals(model.getType());
    panelTypeFilter = model -> strings[21].equals(model.getCategory());
    sceneFilter = model -> strings[99].equals(model.getType());
    mainFilter = model -> strings[33].equals(model.getType());
    loadedFilter = model -> strings[73].equals(model.getType());
    // Both variant filters require the type at strings[21]; they differ only in whether the
    // property at strings[83] must not equal or must equal the given value.
    excludedVariantFilter = model -> strings[21].equals(model.getType()) && !strings[78].equals(model.getProperty(strings[83]));
    matchedVariantFilter = model -> strings[21].equals(model.getType()) && strings[13].equals(model.getProperty(strings[83]));
    removableFilter = model -> strings[21].equals(model.getType()) && strings[56].equals(model.getProperty(strings[83]));
    // Because the property test is negated, a model of this type with no such property passes.
    lockedFilter = model -> strings[126].equals(model.getType()) && !strings[15].equals(model.getProperty(strings[70]));

    EXPORT_FILTER = strings[88] == null ? null : new FileNameExtensionFilter(strings[11], strings[88]);
    // IMPORT_FILTER uses the same extension that openFiles accepts.
    IMPORT_FILTER = strings[51] == null ? null : new FileNameExtensionFilter(strings[28], strings[51]);
    // Used as the filter panel tags for any tab whose category has no raw tag string in Config5.
    defaultTags = new String[] { strings[64], strings[54], strings[61], strings[90], strings[69], strings[125], strings[12],
      strings[0], strings[80] };
  }
}
