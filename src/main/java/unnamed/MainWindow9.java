/*
 * Builds and runs the Swing window that turns a scanned input folder into a sorted point-cloud
 * output and, if the user chooses, a second combined export. main parses the arguments and
 * constructs the frame. The constructor checks the licence, then buildWindow assembles the input,
 * folder, stats and button panels. The Start button runs startScan, which calls readInputs and
 * prepareOutput, builds a Config2 and a PointCloudBuilder, then hands off to launchExport, which
 * runs the build asynchronously and may copy and export a second time. A scheduled worker calls
 * tickProgress to refresh the meters. inputValid, outputValid and spaceValid are shared flags that
 * gate the Start button through isReady.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.cache.BaseCache;
import app.cache.BitmapOptions;

import geometry.Axis2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import lombok.Lombok;
import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

public class MainWindow9 extends JFrame {
  private static final long serialVersionUID = 1L;
  /**
   * Set once in the static initializer from the decoded strings table.
   */
  public final static String iconPath;
  private static final boolean verbose = true;
  /**
   * Assigned in main and used as the parent component of the exit and cleanup confirmation
   * dialogs.
   */
  static MainWindow9 instance;
  /**
   * Created by loadInputFolder for an existing input folder; startScan later reads its documents,
   * so Start must not run before a successful load.
   */
  private FolderScanner scanner = null;
  private final static Font smallFont;
  private final static Font boldFont;
  final static Font titleFont;
  private static final String defaultName;
  final static String outputFileName;
  final static String fileNameTag;
  private JButton browseInputButton;
  JButton startButton;
  private JButton exitButton;
  private LoadingIndicator speedMeter;
  private LoadingIndicator rateMeter;
  private LoadingIndicator averageMeter;
  LoadingIndicator leftMeter;
  private LoadingIndicator rightMeter;
  private JTextField inputPathField;
  JPanel folderPanel;
  JLabel statusLabel;
  private JScrollPane logScroll;
  private LogArea logArea;
  private JPanel mainPanel;
  private JPanel optionsPanel;
  private JLabel spaceLabel;
  private JLabel requiredLabel;
  private JLabel freeLabel;
  private JSpinner threadSpinner;
  private JLabel threadValueLabel;
  private JCheckBox limitCheck;
  private JSpinner thresholdSpinner;
  private JSpinner xSpinner;
  private JSpinner ySpinner;
  private JSpinner zSpinner;
  private JSpinner offsetXSpinner;
  private JSpinner offsetYSpinner;
  JCheckBox alignCheck;
  private JSpinner sizeSpinner;
  JPanel settingsPanel;
  JTextField outputPathField;
  private JLabel inputLabel;
  JLabel outputLabel;
  JLabel inputSizeLabel;
  private JButton outputBrowseButton;
  private JTextField outputFolderField;
  private JLabel outputSpaceLabel;
  private JLabel inputSpaceLabel;
  private JButton outputFolderBrowseButton;
  private JPanel pageTypePanel;
  private LoadingIndicator dropTarget;
  FormatToggle typeBoxA;
  FormatToggle typeBoxB;
  FormatToggle typeBoxC;
  FormatToggle typeBoxD;
  FormatToggle typeBoxE;
  FormatToggle typeBoxF;
  FormatToggle typeBoxG;
  JCheckBox compressCheck;

  /**
   * isReady combines this flag with outputValid and spaceValid; all three must be true before
   * validatePaths or refreshPathState enables Start.
   */
  boolean inputValid = false;
  boolean outputValid = false;
  private boolean spaceValid = false;
  /**
   * Used as the required size when the sorted output path is checked, and as reserved space when
   * the combined output sits on the same filesystem root.
   */
  long inputBytes = 0;
  long outputBytes = 0;
  float scaleX = 3;
  float scaleY = 1.8f;
  /**
   * Set through setRunning; while it is true the Start button ignores clicks and confirmExit asks
   * before quitting.
   */
  boolean running = false;
  /**
   * setRunning sets this, and refreshOptions then keeps the scale spinner and its label disabled
   * while it is set.
   */
  private boolean busy = false;
  /**
   * Holds the count returned by ScanConverter.convert, narrowed only after startScan has checked
   * it against Short.MAX_VALUE; it feeds the layout and channel count of each config.
   */
  short threadCount;
  private JToggleButton advancedToggle;
  private JCheckBox flagCheckA;
  private final ButtonGroup modeGroup = new ButtonGroup();
  private JRadioButton modeRadioA;
  private JRadioButton modeRadioB;
  private JRadioButton modeRadioC;
  private JCheckBox flagCheckB;
  private JCheckBox skipSavedCheck;
  private JLabel labelA;
  private JLabel labelB;
  FormatToggle typeBoxH;
  private JSpinner scaleSpinner;
  private JLabel scaleLabel;
  private JCheckBox limitCheck2;
  private JCheckBox timeCheck;
  private JPanel timePanel;
  private JPanel inputRowPanel;
  private JPanel outputRowPanel;
  private JCheckBox useOutputCheck;
  private JTextField inputSizeField;
  private JTextField outputSizeField;
  private PointCloudBuilder scanTask;
  private ExportWriter secondTask;
  private StatusMeter progressA;
  private OptionsDialog3 progressWindow;
  private StatusMeter progressB;
  JLabel warningLabel;

  public PointCloudBuilder getScanTask() {
    return scanTask;
  }

  private JPanel toggleRowPanel;
  private JToggleButton pauseToggle;
  private JToggleButton logScrollToggle;
  private Color defaultBackground;
  private JSpinner minSpinner;
  private JSpinner maxSpinner;
  private JLabel minLabel;
  private JLabel maxLabel;
  /**
   * 1024 × 1024 bytes; logSettings divides memoryLimit by it, so 2,147,483,648 bytes is logged as
   * 2048.
   */
  private static final long MB = 1048576;
  private JCheckBox customNameCheck;
  private JTextField customNameField;
  private JComboBox<Integer> modeCombo;
  /**
   * Cleared by loadInputFolder; when true, startScan builds its config with buildConfig from
   * loaded readers and skips the folder conversion.
   */
  boolean hasOutput;
  /**
   * loadFiles reads its files from this list and returns without doing anything while it is null.
   */
  List<File> droppedFiles;
  /**
   * True only when no output path came from the command line; when false, the combined-output
   * checkbox, field and browse button are locked.
   */
  private boolean canEditPaths = true;

  public JToggleButton getPauseToggle() {
    return pauseToggle;
  }

  /**
   * Obtained from AppContext.getInstance in the static initializer; start registers this class
   * with it and passes it to the licence check.
   */
  private final static AppContext contextM;
  private Path inputPath;
  private Path sortedOutputPath;
  private Path combinedOutputPath;
  /**
   * Both consumers are created in readInputs, so they exist only after the first Start click;
   * launchExport and prepareOutput pass them to the export tasks.
   */
  private Consumer<Float> progressConsumer;
  private Consumer<String> messageConsumer;
  /**
   * Derived in readInputs from the scale spinner divided by 1000, so the default 3 becomes 0.003;
   * it is stored as minSpacing in the config.
   */
  private float minValue;
  /**
   * Derived in readInputs from the min spinner divided by 1000, so the default 1.0 becomes 0.001;
   * it is stored as maxSpacing in the config.
   */
  private float maxValue;
  /**
   * Bytes derived from the max spinner times 1,048,576; both config builders cap it at 2 GiB.
   */
  private long memoryLimit;
  private @NonNull Config2 options;
  private File resultFile;
  private int pageCount;
  private String customName;
  private List<Document2> fileList;
  /**
   * Periodic tickProgress task; launchExport cancels it once the export chain has finished.
   */
  private ScheduledFuture<?> frequentWorker;
  /**
   * Created by startTimer; tickProgress does nothing until this reports itself active.
   */
  private ProgressState progressTimer;
  private JCheckBox gridCheck;
  /**
   * Readers opened by loadFiles from droppedFiles; buildConfig hands them to the config as its
   * items.
   */
  private List<E57Reader> loadedItems;
  JPanel typePanel;
  /**
   * Filled once by the static initializer; every label, layout constraint and file name in the
   * class is read from it by a fixed index.
   */
  private static final String[] strings;

  static {
    // The array has room for 299 entries. The first decode fills from slot 0 and returns the next
    // free slot, and the second decode continues from there.
    String[] decoded = new String[299];
    int count = decodeStrings("", 20, 58, decoded, 0);
    decodeStrings("", 21, 108, decoded, count);
    strings = decoded;
    outputFileName = strings[228];
    defaultName = strings[88];
    iconPath = strings[216];
    fileNameTag = strings[17];
    // All three fonts share the family name in slot 101 and differ only in style and size (10, 11
    // and 12 points).
    smallFont = new Font(strings[101], Font.PLAIN, 10);
    boldFont = new Font(strings[101], Font.BOLD, 11);
    titleFont = new Font(strings[101], Font.BOLD, 12);
    contextM = AppContext.getInstance();
  }

  // The blob holds length-prefixed chunks; each character is XORed with the
  // key and a seven-step mask.
  private static int decodeStrings(String blob, int firstLength, int key,
      String[] target, int index) {
    // The first chunk's length comes from the caller; each later length is the single character
    // that directly follows the previous chunk.
    int start = 0;
    int length = firstLength;
    while (true) {
      // A chunk that would run past the end of the blob ends decoding, and the count of filled
      // slots is returned.
      if (start + length > blob.length()) return index;
      char[] chars = blob.substring(start, start + length).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask depends on the position modulo 7, so positions 0, 7, 14 and so on share the
        // first mask.
        switch (pos % 7) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 49;
            break;
          case 2:
            mask = 112;
            break;
          case 3:
            mask = 100;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 68;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes identical decoded texts share one String instance.
      target[index++] = new String(chars).intern();
      // Moves past the decoded chunk; the next character is read as the following chunk's length,
      // and start then steps over it.
      start += length;
      if (start >= blob.length())
        return index;
      length = blob.charAt(start);
      start++;
    }
  }

  /**
   * All set-up runs through start, so the licence check happens before any component is created.
   */
  public MainWindow9(Map<PathKind, String> args) {
    start(args);
  }

  public MainWindow9() {
    this(null);
  }

  /**
   * Prepares logging, messages and the licence check before any Swing component exists. If the
   * licence check fails, a warning is shown and the process exits with status 0 before buildWindow
   * runs.
   */
  private void start(Map<PathKind, String> args) {
    Log.configureLogFolder(
        Paths.get(System.getProperty(strings[188]), strings[143]), strings[37]);
    contextM.register(MainWindow9.class);
    Messages2.init();
    boolean licensed = LicenseDialog2.check(contextM,
        DeviceType.MSCREATOR_SCAN);
    if (!licensed) {
      JOptionPane.showMessageDialog(this, strings[265], strings[286],
          JOptionPane.WARNING_MESSAGE);
      System.exit(0);
    }
    buildWindow(args);
  }

  private void buildWindow(Map<PathKind, String> args) {
    String inputPath = null;
    String marker = Walker.marker();
    String outputPath = null;
    // Only the two path kinds are used; other keys are ignored. When Walker.marker() is non-null,
    // the input path also becomes the output path.
    for (Map.Entry<PathKind, String> entry : args.entrySet()) {
      switch (entry.getKey()) {
        case FOLDER_OUTPUT_PATH -> outputPath = entry.getValue();
        case FOLDER_INPUT_PATH -> {
          inputPath = entry.getValue();
          if (marker != null)
            outputPath = entry.getValue();
        }
        default -> {
        }
      }
    }

    // Once an output path has been fixed by the arguments, the combined-output controls built
    // later are created read-only and without listeners.
    canEditPaths = Strings2.isEmpty(outputPath);
    addWindowListener(new WindowCloseHandler(this));
    setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow9.class
        .getResource(strings[49])));
    setTitle(strings[71]);
    // The frame itself ignores the close button, so closing goes only through the
    // WindowCloseHandler added above.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new MigLayout(strings[72],
        strings[161], strings[28]));

    // The input panel comes first because buildFolderPanel also builds the advanced and settings
    // panels that later steps read, such as gridCheck.
    buildInputPanel(inputPath);
    buildFolderPanel(outputPath);

    mainPanel = new JPanel();
    getContentPane().add(mainPanel, strings[99]);
    mainPanel.setLayout(new MigLayout(strings[11],
        strings[112],
        strings[159]));

    logArea = new LogArea();
    logArea.setFont(new Font(strings[108], Font.PLAIN, 11));
    logArea.setLineWrap(true);
    logScroll = new JScrollPane(logArea);
    mainPanel.add(logScroll, strings[30]);
    // The stats panel must exist before the path checks touch leftMeter and requiredLabel, and
    // buildButtons must run before setContainerState, which sets startButton.
    buildStatsPanel();
    buildButtons();
    dropTarget.setVisible(false);
    // Brings the settings panel's enabled state into line with the grid checkbox's initial state.
    setContainerState(settingsPanel, gridCheck.isSelected());

    // A path given on the command line is loaded at once, as if the user had typed it; a given
    // output path is checked for free space right away.
    if (!Strings2.isEmpty(inputPath))
      loadInputFolder();
    if (!Strings2.isEmpty(outputPath))
      validatePaths();
  }

  /**
   * Builds the output area: a bordered panel that accepts dropped folders, a row for the sorted
   * output path, and a row whose checkbox switches the combined output on or off. The advanced and
   * settings panels are added to it at the end.
   */
  private void buildFolderPanel(String outputPath) {
    folderPanel = new JPanel();
    final JLabel topLabel = new JLabel(strings[96]);
    topLabel.setOpaque(true);
    topLabel.setFont(topLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    LabeledBorder ez = new LabeledBorder(topLabel,
        folderPanel,
        BorderFactory.createEtchedBorder());
    folderPanel.setBorder(ez);
    // A folder dropped on this panel goes to onOutputDropped, which fills both output fields.
    new FileDropTarget(folderPanel,
        ComponentUtil.dropBorder(Color.BLUE, topLabel.getText()),
        true,
        files -> onOutputDropped(files));
    getContentPane().add(folderPanel, strings[65]);
    String defaultPath = Walker.marker();
    folderPanel.setLayout(new MigLayout("",
        strings[144],
        strings[291]));

    inputRowPanel = new JPanel();
    folderPanel.add(inputRowPanel, strings[208]);
    inputRowPanel.setLayout(new MigLayout("",
        strings[115],
        strings[109]));
    inputLabel = new JLabel(strings[278]);
    inputRowPanel.add(inputLabel, strings[238]);
    outputLabel = new JLabel(strings[288]);
    inputRowPanel.add(outputLabel, strings[130]);
    inputSizeLabel = new JLabel(strings[276]);
    inputRowPanel.add(inputSizeLabel, strings[140]);
    outputPathField = new JTextField();
    inputRowPanel.add(outputPathField, strings[141]);
    outputPathField.setFont(smallFont);
    outputPathField.setColumns(10);
    outputBrowseButton = new JButton(strings[242]);
    inputRowPanel.add(outputBrowseButton, strings[246]);
    // The chosen folder gets a fixed child name appended before it is written into the field.
    outputBrowseButton.addActionListener(e -> chooseFolder(outputPathField,
        null, strings[292], strings[78]));
    outputPathField.getDocument().addDocumentListener(new OutputPathListener(this));

    outputRowPanel = new JPanel();
    folderPanel.add(outputRowPanel, strings[123]);
    outputRowPanel.setLayout(new MigLayout("",
        strings[203],
        strings[42]));

    useOutputCheck = new JCheckBox(strings[95]);
    useOutputCheck.setSelected(true);
    // With fixed paths the checkbox stays selected and cannot be changed or focused.
    useOutputCheck.setEnabled(canEditPaths);
    useOutputCheck.setFocusable(canEditPaths);
    outputRowPanel.add(useOutputCheck, strings[105]);

    outputSpaceLabel = new JLabel(strings[147]);
    outputRowPanel.add(outputSpaceLabel, strings[197]);
    inputSpaceLabel = new JLabel(strings[186]);
    outputRowPanel.add(inputSpaceLabel, strings[296]);
    outputFolderField = new JTextField(outputPath);
    outputFolderField.setEditable(canEditPaths);
    outputRowPanel.add(outputFolderField, strings[26]);
    outputFolderField.setFont(smallFont);
    outputFolderField.setColumns(10);
    outputFolderBrowseButton = new JButton(strings[209]);
    outputRowPanel.add(outputFolderBrowseButton, strings[97]);
    outputFolderBrowseButton.setEnabled(canEditPaths);
    // Listeners are attached only when the paths can be edited, so fixed paths never trigger
    // refreshPathState from this row.
    if (canEditPaths) {
      useOutputCheck.addActionListener(e -> refreshPathState());
      useOutputCheck.addActionListener(e -> refreshOptions(useOutputCheck));
      outputFolderBrowseButton.addActionListener(e -> chooseFolder(
          outputFolderField, null, strings[90], strings[10]));
      outputFolderField.getDocument().addDocumentListener(new CombinedPathListener(this));
      // In the editable case with a null marker, the remaining panels are built here and the
      // method returns before any listeners are removed.
      if (defaultPath == null) {
        buildAdvancedPanel();
        buildSettingsPanel();
        return;
      }
    }
    // paths are fixed, don't let users toggle the output path check
    MouseListener[] mouseListeners = useOutputCheck
        .getListeners(MouseListener.class);
    // Removing the checkbox's mouse listeners means clicks can no longer toggle it.
    for (int index = 0; defaultPath != null && index == 0
        || index < mouseListeners.length; index++) {
      useOutputCheck.removeMouseListener(mouseListeners[index]);
    }
    buildAdvancedPanel();
    buildSettingsPanel();
  }

  /**
   * Start is enabled from this result after every path or space check.
   */
  public boolean isReady() {
    return inputValid && outputValid && spaceValid;
  }

  /**
   * Builds the grid-bounds panel: a checkbox watched by GridCheckListener, six unbounded spinners
   * that step by 1, and one size spinner. loadFiles writes bounds into the six spinners, and
   * startScan reads them back into a BoundingBox.
   */
  private void buildSettingsPanel() {
    gridCheck = new JCheckBox(strings[76]);
    gridCheck.addChangeListener(new GridCheckListener(this));
    folderPanel.add(gridCheck, strings[235]);
    settingsPanel = new JPanel();
    settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
        strings[259], TitledBorder.LEADING, TitledBorder.TOP,
        null, new Color(0, 0, 0)));
    folderPanel.add(settingsPanel, strings[106]);
    settingsPanel.setLayout(new MigLayout("",
        strings[69],
        strings[94]));
    settingsPanel.setToolTipText(strings[290]);
    JPanel panel = new JPanel();
    settingsPanel.add(panel, strings[163]);
    panel.setLayout(new MigLayout(strings[11],
        strings[180],
        strings[40]));
    alignCheck = new JCheckBox(strings[131]);
    panel.add(alignCheck, strings[250]);
    alignCheck.setEnabled(true);
    JLabel empty = new JLabel("");
    settingsPanel.add(empty, strings[167]);
    thresholdSpinner = new JSpinner();
    // The model holds Double values, which is what the (Double) casts in startScan expect when
    // they read these spinners.
    thresholdSpinner.setModel(new SpinnerNumberModel(new Double(0.0),
        null, null, new Double(1)));
    thresholdSpinner.setMinimumSize(new Dimension(50, 20));
    settingsPanel.add(thresholdSpinner, strings[113]);
    JLabel classLabel = new JLabel(strings[67]);
    settingsPanel.add(classLabel, strings[289]);
    JLabel sizeLabel = new JLabel(strings[258]);
    settingsPanel.add(sizeLabel, strings[62]);
    JLabel offsetLabel = new JLabel(strings[280]);
    settingsPanel.add(offsetLabel, strings[155]);
    JLabel maxLabel = new JLabel(strings[233]);
    settingsPanel.add(maxLabel, strings[185]);
    JLabel gridLabel = new JLabel(strings[91]);
    settingsPanel.add(gridLabel, strings[70]);
    JLabel minLabel = new JLabel("");
    settingsPanel.add(minLabel, strings[181]);
    empty = new JLabel("");
    settingsPanel.add(empty, strings[223]);
    xSpinner = new JSpinner();
    settingsPanel.add(xSpinner, strings[117]);
    xSpinner.setModel(new SpinnerNumberModel(new Double(0),
        null, null, new Double(1)));
    xSpinner.setMinimumSize(new Dimension(50, 20));
    ySpinner = new JSpinner();
    settingsPanel.add(ySpinner, strings[35]);
    ySpinner.setModel(new SpinnerNumberModel(new Double(0),
        null, null, new Double(1)));
    ySpinner.setMinimumSize(new Dimension(50, 20));
    zSpinner = new JSpinner();
    settingsPanel.add(zSpinner, strings[0]);
    zSpinner.setModel(new SpinnerNumberModel(new Double(0),
        null, null, new Double(1)));
    zSpinner.setMinimumSize(new Dimension(50, 20));
    offsetXSpinner = new JSpinner();
    settingsPanel.add(offsetXSpinner, strings[61]);
    offsetXSpinner.setModel(new SpinnerNumberModel(new Double(0),
        null, null, new Double(1)));
    offsetXSpinner.setMinimumSize(new Dimension(50, 20));
    JLabel xLabel = new JLabel(strings[21]);
    settingsPanel.add(xLabel, strings[139]);
    offsetYSpinner = new JSpinner();
    settingsPanel.add(offsetYSpinner, strings[221]);
    offsetYSpinner.setModel(new SpinnerNumberModel(new Double(0),
        null, null, new Double(1)));
    offsetYSpinner.setMinimumSize(new Dimension(50, 20));
    empty = new JLabel("");
    settingsPanel.add(empty, strings[249]);
    empty = new JLabel("");
    settingsPanel.add(empty, strings[64]);
    empty = new JLabel("");
    settingsPanel.add(empty, strings[31]);
    sizeSpinner = new JSpinner();
    panel.add(sizeSpinner, strings[199]);
    sizeSpinner.setMinimumSize(new Dimension(50, 20));
    empty = new JLabel("");
    panel.add(empty, strings[287]);
  }

  /**
   * Builds the options panel for page count, custom name, scale, spacing, memory, point threshold
   * and mode. startScan and readInputs read these controls, and refreshOptions keeps their enabled
   * and visible states consistent.
   */
  private void buildAdvancedPanel() {
    timePanel = new JPanel();
    timePanel.setBorder(new TitledBorder(null, strings[116],
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    folderPanel.add(timePanel, strings[34]);
    timePanel.setLayout(new MigLayout("",
        strings[149],
        strings[20]));
    timeCheck = new JCheckBox(strings[293]);
    timeCheck.addActionListener(e -> refreshOptions(timeCheck));
    timePanel.add(timeCheck, strings[279]);
    timeCheck.setSelected(true);
    threadSpinner = new JSpinner();
    threadSpinner.setFont(boldFont);
    timePanel.add(threadSpinner, strings[36]);
    threadSpinner.setMinimumSize(new Dimension(50, 20));
    // Default of 40 pages; it is used only while timeCheck is selected, otherwise startScan uses
    // 130.
    threadSpinner.setValue(40);
    threadValueLabel = new JLabel("");
    threadValueLabel.setFont(boldFont);
    timePanel.add(threadValueLabel, strings[195]);
    customNameCheck = new JCheckBox(strings[44]);
    customNameCheck.addActionListener(e -> refreshOptions(customNameCheck));
    timePanel.add(customNameCheck, strings[132]);
    customNameCheck.setSelected(false);
    customNameField = new JTextField(strings[73]);
    customNameField.setFont(new Font(strings[101], Font.BOLD, 11));
    customNameField.setHorizontalAlignment(SwingConstants.CENTER);
    timePanel.add(customNameField, strings[86]);
    limitCheck2 = new JCheckBox(strings[27]);
    limitCheck2.setSelected(true);
    limitCheck2.addActionListener(e -> refreshOptions(limitCheck2));
    skipSavedCheck = new JCheckBox(strings[214]);
    timePanel.add(skipSavedCheck, strings[289]);
    skipSavedCheck.setFont(boldFont);
    skipSavedCheck.setSelected(false);
    timePanel.add(limitCheck2, strings[155]);
    scaleSpinner = new JSpinner();
    scaleSpinner.setFont(boldFont);
    timePanel.add(scaleSpinner, strings[230]);
    // Range 1 to 50; readInputs divides the value by 1000, so 50 gives a minimum spacing of 0.05.
    scaleSpinner.setModel(new SpinnerNumberModel(3.0, 1.0, 50.0, 1.0));
    scaleSpinner.setMinimumSize(new Dimension(50, 20));
    scaleLabel = new JLabel(strings[146]);
    scaleLabel.setFont(boldFont);
    timePanel.add(scaleLabel, strings[53]);
    labelA = new JLabel(strings[298]);
    timePanel.add(labelA, strings[236]);
    minSpinner = new JSpinner();
    minSpinner.setFont(boldFont);
    // Range 0.001 to 50; readInputs divides the value by 1000 to get maxValue.
    minSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 50.0, 1.0));
    minSpinner.setMinimumSize(new Dimension(50, 20));
    timePanel.add(minSpinner, strings[1]);
    minLabel = new JLabel(strings[54]);
    minLabel.setFont(boldFont);
    timePanel.add(minLabel, strings[23]);
    labelB = new JLabel(strings[196]);
    timePanel.add(labelB, strings[272]);
    // Range 10 to 2048 in steps of 10, read as MB; the default 2048 gives exactly the 2 GiB
    // ceiling both config builders apply.
    maxSpinner = new JSpinner(new SpinnerNumberModel(2048.0,
        10.0, 2048.0, 10.0));
    maxSpinner.setFont(boldFont);
    maxSpinner.setMinimumSize(new Dimension(50, 20));
    timePanel.add(maxSpinner, strings[220]);
    maxLabel = new JLabel(strings[135]);
    maxLabel.setFont(boldFont);
    timePanel.add(maxLabel, strings[255]);
    JLabel modeLabel = new JLabel(strings[63]);
    timePanel.add(modeLabel, strings[3]);
    modeCombo = new JComboBox<Integer>();
    modeCombo.setFont(new Font(strings[101], Font.BOLD, 11));
    // The model holds Strings, so callers cast the selected item to String and parse it with
    // Integer.parseInt to get the point threshold.
    modeCombo
        .setModel(new DefaultComboBoxModel(new String[] { strings[271],
            strings[56], strings[158], strings[282], strings[47],
            strings[241], strings[6], strings[264], strings[136] }));
    // The fourth entry is the default point threshold.
    modeCombo.setSelectedIndex(3);
    JLabel modeRenderer = (JLabel) modeCombo.getRenderer();
    modeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    timePanel.add(modeCombo, strings[156]);
    // The three radios share modeGroup, so only one is selected; with this one selected,
    // getSelectedMode returns 4.
    modeRadioB = new JRadioButton(strings[253]);
    timePanel.add(modeRadioB, strings[104]);
    modeGroup.add(modeRadioB);
    modeRadioB.setSelected(true);
    modeRadioC = new JRadioButton(strings[51]);
    timePanel.add(modeRadioC, strings[210]);
    modeGroup.add(modeRadioC);
    modeRadioA = new JRadioButton(strings[245]);
    timePanel.add(modeRadioA, strings[252]);
    modeGroup.add(modeRadioA);
    flagCheckA = new JCheckBox(strings[110]);
    timePanel.add(flagCheckA, strings[205]);
    flagCheckB = new JCheckBox(strings[285]);
    timePanel.add(flagCheckB, strings[157]);
    flagCheckB.setSelected(true);
  }

  /**
   * Builds the two toggles and the pause, start and exit buttons. Start triggers the whole run and
   * stays disabled until the path checks pass.
   */
  private void buildButtons() {
    advancedToggle = new JToggleButton(strings[187]);
    // The background is captured before any highlight so paintButton can restore it when a toggle
    // is deselected.
    defaultBackground = advancedToggle.getBackground();
    advancedToggle.addActionListener(e -> paintButton(advancedToggle));
    getContentPane().add(advancedToggle, strings[206]);
    logScrollToggle = new JToggleButton(strings[39]);
    logScrollToggle.addActionListener(e -> paintButton(logScrollToggle));
    getContentPane().add(logScrollToggle, strings[126]);
    toggleRowPanel = new JPanel();
    getContentPane().add(toggleRowPanel, strings[60]);
    toggleRowPanel
        .setLayout(new MigLayout(strings[281],
            strings[283],
            strings[112]));

    pauseToggle = new JToggleButton(strings[239]);
    pauseToggle.setIcon(IconLoader.load(strings[32],
        strings[178], 24));
    // Pause stays disabled until setRunning(true) enables it.
    pauseToggle.setEnabled(false);
    pauseToggle.addActionListener(e -> setPaused(pauseToggle.isSelected()));
    toggleRowPanel.add(pauseToggle, strings[229]);

    startButton = new JButton(strings[84]);
    startButton.setIcon(IconLoader.load(strings[216],
        strings[66], 24));
    toggleRowPanel.add(startButton, strings[120]);

    startButton.setEnabled(false);
    // Clicks are ignored while a run is active. launchExport is called only when startScan returns
    // true, and it uses the paths, timer, consumers and worker that startScan prepared.
    startButton.addActionListener(e -> {
      if (!running) {
        if (startScan()) {
          launchExport(sortedOutputPath,
              combinedOutputPath, resultFile, isSpaceCheckEnabled(),
              progressTimer, messageConsumer, progressConsumer, frequentWorker);
        }
      }
    });
    startButton.setEnabled(false);
    exitButton = new JButton(strings[217]);
    exitButton.setIcon(IconLoader.load(strings[216],
        strings[2], 24));
    toggleRowPanel.add(exitButton, strings[284]);
    exitButton.addActionListener(e -> confirmExit());
  }

  /**
   * Builds the statistics area: two read-only status fields, five LoadingIndicator meters that
   * updateMeters fills, and two StatusMeter bars for elapsed and remaining time.
   */
  private void buildStatsPanel() {
    JPanel statsPanel = new JPanel();
    statsPanel.setLayout(new MigLayout("",
        strings[13],
        strings[152]));
    statsPanel.setBorder(
        new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[277],
            TitledBorder.CENTER, TitledBorder.TOP, null, null));
    getContentPane().add(statsPanel, strings[171]);

    JPanel spacePanel = new JPanel();
    statsPanel.add(spacePanel, strings[80]);
    spacePanel.setLayout(new MigLayout("",
        strings[57],
        strings[176]));

    JLabel label = new JLabel(strings[212]);
    spacePanel.add(label, strings[80]);

    inputSizeField = new JTextField();
    spacePanel.add(inputSizeField, strings[165]);
    inputSizeField.setFont(smallFont);
    inputSizeField.setColumns(10);
    inputSizeField.setEditable(false);

    // speedMeter shows read progress, rateMeter write progress and averageMeter their weighted
    // mix; leftMeter shows the second export and rightMeter the overall figure.
    speedMeter = new LoadingIndicator();
    speedMeter.label().setForeground(ColorConstants.highlight);
    spacePanel.add(speedMeter, strings[137]);

    JLabel label2 = new JLabel(strings[189]);
    spacePanel.add(label2, strings[190]);

    outputSizeField = new JTextField();
    spacePanel.add(outputSizeField, strings[222]);
    outputSizeField.setFont(smallFont);
    outputSizeField.setColumns(10);
    outputSizeField.setEditable(false);

    rateMeter = new LoadingIndicator();
    rateMeter.label().setForeground(ColorConstants.highlight);
    spacePanel.add(rateMeter, strings[81]);
    spaceLabel = new JLabel(strings[211]);
    spacePanel.add(spaceLabel, strings[177]);
    averageMeter = new LoadingIndicator();
    averageMeter.label().setForeground(ColorConstants.highlight);
    spacePanel.add(averageMeter, strings[12]);
    requiredLabel = new JLabel(strings[247]);
    spacePanel.add(requiredLabel, strings[262]);
    leftMeter = new LoadingIndicator();
    spacePanel.add(leftMeter, strings[198]);
    freeLabel = new JLabel(strings[174]);
    spacePanel.add(freeLabel, strings[170]);
    rightMeter = new LoadingIndicator();
    spacePanel.add(rightMeter, strings[234]);
    rightMeter.label().setForeground(ColorConstants.highlight);

    leftMeter.label().setForeground(ColorConstants.highlight);

    JPanel progressPanel = new JPanel();
    statsPanel.add(progressPanel, strings[55]);

    JLabel gridTitle = new JLabel(strings[58]);
    gridTitle.setFont(new Font(strings[145], Font.PLAIN, 12));
    progressPanel.add(gridTitle, strings[294]);
    progressPanel.setLayout(new MigLayout("",
        strings[162],
        strings[82]));

    progressA = new StatusMeter(this);
    progressPanel.add(progressA, strings[52]);

    JLabel aliasTitle = new JLabel(strings[68]);
    aliasTitle.setFont(new Font(strings[101], Font.PLAIN, 12));
    progressPanel.add(aliasTitle, strings[50]);

    progressB = new StatusMeter(this);
    progressPanel.add(progressB, strings[124]);
  }

  /**
   * Builds the input area: a path field, a browse button and a drop zone, plus a hidden panel of
   * format toggles and options. The field's document listener and the drop handlers are how a new
   * input path reaches the rest of the window.
   */
  private void buildInputPanel(String inputPath) {
    // creating a JFXPanel starts the JavaFX toolkit used by the folder chooser
    JFXPanel cefInitialize = new JFXPanel();
    optionsPanel = new JPanel();
    String message = strings[129];
    TitledBorder frameB = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
        message, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
    frameB.setTitleFont(frameB.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
    optionsPanel.setBorder(frameB);
    getContentPane().add(optionsPanel, strings[169]);

    optionsPanel.setLayout(new MigLayout("",
        strings[14],
        strings[204]));
    // Drops on the panel and drops on the field both go to onInputDropped, which only writes the
    // path into the field.
    FileDropTarget inputBinder = new FileDropTarget(optionsPanel,
        ComponentUtil.dropBorder(Color.BLUE, message),
        true,
        files -> {
          onInputDropped(files);
        });

    JLabel titleLabel = new JLabel(strings[92]);
    titleLabel.setText(strings[193]);
    optionsPanel.add(titleLabel, strings[213]);
    dropTarget = new LoadingIndicator();
    optionsPanel.add(dropTarget, strings[150]);

    inputPathField = new JTextField(inputPath);
    optionsPanel.add(inputPathField, strings[43]);
    inputPathField.setFont(smallFont);
    inputPathField.setColumns(10);

    FileDropTarget fieldBinder = new FileDropTarget(inputPathField,
        files -> {
          onInputDropped(files);
        });
    browseInputButton = new JButton(strings[209]);
    optionsPanel.add(browseInputButton, strings[19]);
    browseInputButton.addActionListener(e -> chooseFolder(inputPathField,
        null, strings[7], null));
    inputPathField.getDocument().addDocumentListener(new InputPathListener(this));

    typePanel = new JPanel();
    optionsPanel.add(typePanel, strings[275]);
    typePanel.setLayout(new MigLayout("",
        strings[237],
        strings[48]));
    // The type panel starts hidden, and loadInputFolder hides it again on every reload.
    typePanel.setVisible(false);
    pageTypePanel = new JPanel();
    typePanel.add(pageTypePanel, strings[248]);
    pageTypePanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
    typeBoxA = new FormatToggle(
        strings[125]);
    pageTypePanel.add(typeBoxA, strings[74]);
    typeBoxG = new FormatToggle(
        strings[268]);
    pageTypePanel.add(typeBoxG, strings[153]);
    typeBoxH = new FormatToggle(
        strings[107]);
    pageTypePanel.add(typeBoxH, strings[153]);

    typeBoxB = new FormatToggle(
        strings[270]);
    pageTypePanel.add(typeBoxB, strings[153]);

    typeBoxC = new FormatToggle(
        strings[266]);
    pageTypePanel.add(typeBoxC, strings[153]);

    typeBoxD = new FormatToggle(
        strings[182]);
    pageTypePanel.add(typeBoxD, strings[153]);

    typeBoxE = new FormatToggle(
        strings[59]);
    pageTypePanel.add(typeBoxE, strings[153]);

    typeBoxF = new FormatToggle(
        strings[89]);
    pageTypePanel.add(typeBoxF, strings[153]);
    // FlowLayout places the toggles in the order they were added, centred, with 5-pixel gaps.
    pageTypePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

    compressCheck = new JCheckBox(strings[173]);
    typePanel.add(compressCheck, strings[164]);
    limitCheck = new JCheckBox(strings[154]);
    typePanel.add(limitCheck, strings[184]);
    // This checkbox starts disabled; nothing in this window enables it.
    limitCheck.setEnabled(false);

    warningLabel = new JLabel(strings[166]);
    typePanel.add(warningLabel, strings[261]);
    warningLabel.setFont(new Font(strings[101], Font.BOLD | Font.ITALIC, 12));
    warningLabel.setForeground(Color.RED);
    // The warning is shown only while compressCheck is selected, which refreshOptions enforces.
    warningLabel.setVisible(false);

    limitCheck.addActionListener(e -> refreshOptions(limitCheck));
    compressCheck.addActionListener(e -> refreshOptions(compressCheck));
    statusLabel = new JLabel(strings[225]);
    optionsPanel.add(statusLabel, strings[297]);
    statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
  }

  /**
   * A selected button gets the highlight colour; a deselected one gets the background captured in
   * buildButtons.
   */
  protected void paintButton(AbstractButton comp) {
    String buttonName = Walker.marker();
    if (comp.isSelected()) {
      comp.setBackground(ColorConstants.highlight);
      if (buttonName == null)
        return;
    }
    comp.setBackground(defaultBackground);
  }

  /**
   * Checks free space for the sorted output against inputBytes. If the combined output is enabled,
   * it also checks that target against outputBytes, first reserving inputBytes when both paths
   * share a root. Example: same root, 12 GB free, inputBytes 10 GB and outputBytes 4 GB leaves 2
   * GB, so spaceValid becomes false.
   */
  protected void validatePaths() {
    String defaultPath = Walker.marker();
    outputValid = checkSpace(strings[228],
        outputPathField.getText(), inputBytes, 0, outputLabel, inputSizeLabel);
    if (useOutputCheck.isSelected()) {
      Path outputRoot = new File(outputPathField.getText()).toPath()
          .getRoot();
      Path outputFolderRoot = new File(outputFolderField.getText()).toPath()
          .getRoot();
      long bytes = 0;
      // getRoot is null for a relative path, and then nothing is reserved.
      if (outputRoot != null && outputRoot.equals(outputFolderRoot)) {
        bytes = inputBytes;
      }
      spaceValid = checkSpace(strings[17], outputFolderField
          .getText(), outputBytes, bytes, outputSpaceLabel, inputSpaceLabel);
      if (defaultPath != null)
        spaceValid = true;
    } else {
      spaceValid = true;
    }
    startButton.setEnabled(isReady());
    refreshPathState();
  }

  /**
   * Enables the combined-output controls to match the checkbox, only when paths are editable, then
   * repeats the combined space check. If the paths are fixed or the checkbox is clear, spaceValid
   * becomes true, so only outputValid and inputValid can block Start.
   */
  protected void refreshPathState() {
    String defaultPath = Walker.marker();
    if (canEditPaths) {
      outputSpaceLabel.setEnabled(useOutputCheck.isSelected());
      inputSpaceLabel.setEnabled(useOutputCheck.isSelected());
      outputFolderField.setEnabled(useOutputCheck.isSelected());
      outputFolderBrowseButton.setEnabled(useOutputCheck.isSelected());
      leftMeter.setEnabled(useOutputCheck.isSelected());
      requiredLabel.setEnabled(useOutputCheck.isSelected());
    }
    if (canEditPaths && useOutputCheck.isSelected()) {
      Path outputRoot = PathUtil.get(
          outputPathField.getText())
          .getRoot();
      Path outputFolderRoot = PathUtil.get(
          outputFolderField.getText()).getRoot();
      long bytes = 0;
      if (outputRoot != null && outputRoot.equals(outputFolderRoot)) {
        bytes = inputBytes;
      }
      spaceValid = checkSpace(strings[17],
          outputFolderField.getText(), outputBytes, bytes, outputSpaceLabel,
          inputSpaceLabel);
      if (defaultPath != null)
        spaceValid = true;
    } else {
      spaceValid = true;
    }
    startButton.setEnabled(isReady());
  }

  /**
   * While a run is active, any answer other than Yes (option 0) cancels. Otherwise the process
   * exits with status 2 whether or not a run was active.
   */
  final void confirmExit() {
    String defaultPath = Walker.marker();

    if (running) {
      String message = strings[9];
      if (JOptionPane.showConfirmDialog(instance, message, strings[102], JOptionPane.YES_NO_OPTION) != 0)
        return;

      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      System.exit(2);
      if (defaultPath == null)
        return;
    }
    System.exit(2);
  }

  /**
   * Parses the arguments into path kinds, builds the window, sizes it with pack and centres it on
   * screen, since setLocationRelativeTo(null) centres.
   */
  public static void main(String[] args) {
    Properties overrides = new Properties();
    overrides.put(strings[134], "");
    overrides.put(strings[260], strings[77]);
    overrides.put(strings[45],
        strings[5]);
    overrides.put(strings[256],
        strings[5]);
    overrides.put(strings[127],
        strings[24]);
    overrides.put(strings[274],
        strings[87]);
    overrides.put(strings[267],
        strings[232]);

    try {
      UIManager.setLookAndFeel(strings[111]);
    } catch (Exception e) {
      // log failed look and feel change, keep the default skin
      Log.logger.debug(Log.stackTrace(e));
    }

    Map<PathKind, String> parsed = PathKind.parseArgs(args);
    instance = new MainWindow9(parsed);
    instance.pack();
    instance.setLocationRelativeTo(null);
    instance.setVisible(true);
  }

  /**
   * Keeps dependent controls in step with their checkboxes; src may be null, as setContainerState
   * passes it, because applyFont ignores null. Clearing limitCheck2 resets the scale to 3 so
   * readInputs falls back to its default.
   */
  private void refreshOptions(AbstractButton src) {
    applyFont(src);
    scaleSpinner.setEnabled(!busy &&
        limitCheck2.isSelected() && inputValid);
    if (!limitCheck2.isSelected()) {
      scaleSpinner.setValue(3.0f);
    }
    scaleLabel.setEnabled(!busy && limitCheck2
        .isSelected() && inputValid);
    threadSpinner.setVisible(timeCheck.isSelected());
    threadValueLabel.setVisible(timeCheck.isSelected());
    warningLabel.setVisible(compressCheck.isSelected());
    customNameField.setEnabled(customNameCheck.isSelected());
    // Only changes to the combined-output checkbox need the path and space state recomputed.
    if (src == useOutputCheck) {
      refreshPathState();
    }
  }

  /**
   * Walks the container tree depth first and gives every button the font for its selection state.
   * Because each recursive call also ends with updateMeters, the meters are reset to zero once for
   * every container visited.
   */
  public void setContainerEnabled(Container container) {
    String defaultPath = Walker.marker();
    Component[] components = container.getComponents();
    for (int index = 0; defaultPath != null && index == 0
        || index < components.length; index++) {
      Component currentComponent = components[index];
      if (currentComponent instanceof AbstractButton) {
        applyFont((AbstractButton) currentComponent);
      }
      if (currentComponent instanceof Container) {
        setContainerEnabled((Container) currentComponent);
      }
    }
    updateMeters(true, 0, 0, 0);
  }

  /**
   * Selected buttons get Colors.selectedFont and others Colors.normalFont; a null button is
   * ignored.
   */
  private void applyFont(AbstractButton comp) {
    String message = Walker.marker();
    if (comp != null) {
      if (comp.isSelected()) {
        comp.setFont(Colors.selectedFont);
        if (message == null)
          return;
      }
      comp.setFont(Colors.normalFont);
    }
  }

  /**
   * Resets the input state and rescans from the path field. If the folder exists, it marks the
   * input valid, starts a FolderScanner, and proposes a sorted output under PathUtil.defaultDir()
   * and a combined output beside the input folder. The folder panel is then enabled to match and
   * the frame resized; the result is the new inputValid.
   */
  final boolean loadInputFolder() {
    hasOutput = false;
    inputValid = false;
    statusLabel.setText(strings[151]);
    typePanel.setVisible(false);
    statusLabel.setForeground(Color.black);
    Path inputRoot = PathUtil.get(inputPathField.getText());
    File inputFolder = Strings2.isNullOrEmpty(inputRoot) ? null
        : inputRoot.toFile();
    if (inputFolder != null && inputFolder.exists()) {
      inputValid = true;
      scanner = new FolderScanner(this,
          inputFolder, statusLabel, dropTarget);
      scanner.scan(inputFolder);
      Path outputRoot = PathUtil
          .defaultDir();
      Path outputChild = outputRoot
          .resolve(strings[228]);
      outputPathField.setText(outputChild.toString());
      // The combined default is a sibling of the input folder. For example, input D:\scans\job
      // gives D:\scans plus the fixed name.
      Path targetChild = inputRoot.getParent().resolve(strings[17]);
      if (canEditPaths)
        outputFolderField.setText(targetChild.toString());
    }
    setContainerState(folderPanel, inputValid);
    pack();
    return inputValid;
  }

  /**
   * Opens each dropped file as an E57Reader in parallel and takes the combined bounding box. A
   * valid box fills the six bound spinners with min x, y, z then max x, y, z; otherwise they are
   * zeroed. The grid checkbox and settings panel follow hasGrid.
   */
  private void loadFiles(List<File> filesA) {
    String message = Walker.marker();
    if (droppedFiles == null)
      return;
    loadedItems = droppedFiles.parallelStream()
        .map((File f) -> E57Reader.open(f, true))
        .collect(Collectors.toList());
    BoundingBox bounds = FileCache.bounds(loadedItems);

    if (BoundingBox.isValid(bounds)) {
      thresholdSpinner.setValue(bounds.min().x);
      xSpinner.setValue(bounds.min().y);
      ySpinner.setValue(bounds.min().z);
      zSpinner.setValue(bounds.max().x);
      offsetXSpinner.setValue(bounds.max().y);
      offsetYSpinner.setValue(bounds.max().z);
      if (message == null) {
        gridCheck.setSelected(bounds.hasGrid());
        setContainerState(settingsPanel, bounds.hasGrid());
        return;
      }
    }
    thresholdSpinner.setValue(0);
    xSpinner.setValue(0);
    ySpinner.setValue(0);
    zSpinner.setValue(0);
    offsetXSpinner.setValue(0);
    offsetYSpinner.setValue(0);
    gridCheck.setSelected(bounds.hasGrid());
    setContainerState(settingsPanel, bounds.hasGrid());
  }

  /**
   * Measures free space for outputPath and updates the two labels. Empty, blank or unparsable
   * paths give false. A path whose upper-cased text ends with defaultNameA is measured from its
   * parent, so the match works only if defaultNameA has no lower-case letters.
   */
  final boolean checkSpace(String defaultNameA,
      String outputPath, long requiredBytes, long reservedBytes,
      JLabel requiredLabel, JLabel freeLabel) {
    if (Strings2.isEmpty(outputPath) || outputPath.isBlank()) {
      return false;
    }
    Path pathRoot = PathUtil.get(outputPath);
    if (pathRoot == null)
      return false;
    if (outputPath.toUpperCase().endsWith(defaultNameA)) {
      pathRoot = pathRoot.getParent();
    }
    return updateSpaceLabels(pathRoot, requiredBytes, reservedBytes,
        requiredLabel, freeLabel);
  }

  /**
   * The first two divisions are on longs and truncate. For example, 5,368,709,120 bytes gives 5120
   * MiB and then 5.0, while 1,048,575 bytes truncates to 0 and shows as 0.0.
   */
  private float bytesToGb(long b) {
    return b / 1024L / 1024L / 1024.0f;
  }

  /**
   * Usable space on the path's root, minus reservedBytes, is compared with requiredBytes; a null
   * path or root counts as zero free. The first label shows the free figure and the second the
   * required figure, and both turn red on failure.
   */
  private boolean updateSpaceLabels(@Nullable Path pathRoot,
      long requiredBytes, long reservedBytes, JLabel requiredLabel,
      JLabel freeLabel) {
    long freeSpace = 0;
    if (pathRoot != null && pathRoot.getRoot() != null)
      freeSpace = pathRoot.getRoot().toFile().getUsableSpace() - reservedBytes;

    float freeGb = bytesToGb(freeSpace);

    requiredLabel
        .setText(new StringBuilder()
            .append(strings[18])
            .append(String.format(strings[25], freeGb))
            .append(strings[251]).toString());
    float requiredGb = bytesToGb(requiredBytes);
    freeLabel
        .setText(new StringBuilder().append(strings[269])
            .append(String.format(strings[118], requiredGb))
            .append(
                strings[273])
            .toString());
    // Allows 0.1 % over the free space. With 100 GB free, 100.05 GB required still passes because
    // the limit is 100.1 GB.
    double m = 1.001;
    if (requiredBytes > freeSpace * m) {

      requiredLabel.setForeground(Color.RED);
      requiredLabel.setFont(titleFont);
      freeLabel.setForeground(Color.RED);
      freeLabel.setFont(titleFont);
      return false;
    }
    requiredLabel.setForeground(Colors.validColor);
    requiredLabel.setFont(titleFont);
    freeLabel.setForeground(Colors.validColor);
    freeLabel.setFont(titleFont);
    return true;
  }

  /**
   * Only the first dropped file is used, and it must exist; writing it into the field lets the
   * field's listener handle the reload.
   */
  private void onInputDropped(File[] files) {
    if (Strings2.isEmpty(files))
      return;
    File firstFile = files[0];
    if (!firstFile.exists())
      return;
    inputPathField.setText(firstFile.getAbsolutePath());
  }

  /**
   * The dropped folder becomes the parent of both outputs. Dropping E:\out gives E:\out plus one
   * fixed name for the sorted output and, if editable, E:\out plus another for the combined
   * output.
   */
  private void onOutputDropped(File[] files) {
    File inputFile = files[0];
    if (inputFile == null || !inputFile.exists())
      return;
    Path targetRoot = inputFile.toPath().toAbsolutePath();

    outputPathField.setText(targetRoot
        .resolve(strings[228]).toString());
    if (canEditPaths)
      outputFolderField.setText(targetRoot
          .resolve(strings[17]).toString());
  }

  /**
   * Shows a JavaFX DirectoryChooser through ChooserDialogs, which needs the toolkit started in
   * buildInputPanel. Cancelling returns null and leaves the field unchanged; otherwise the
   * optional childName is appended and the result written into the field.
   */
  private Path chooseFolder(JTextField pField,
      Path startFolder, String dialogTitle, String childName) {
    DirectoryChooser directoryChooser = new DirectoryChooser();
    directoryChooser.setTitle(
        dialogTitle == null ? "" : dialogTitle);
    if (startFolder != null) {
      File startFile = startFolder.toFile();
      directoryChooser.setInitialDirectory(startFile);
    }
    ChooserDialogs dialogs = new ChooserDialogs(directoryChooser);
    File chosenFile = dialogs.show();
    if (chosenFile != null) {
      Path chosenPath = chosenFile.toPath();
      if (!Strings2.isEmpty(childName)) {
        chosenPath = chosenPath.resolve(childName);
      }
      pField.setText(chosenPath.toString());
      return chosenPath;
    }
    return null;
  }

  /**
   * Start follows inputValid alone here, while validatePaths and refreshPathState use isReady.
   */
  public void setContainerState(Container optionsPanel,
      boolean enable) {
    ComponentUtil.setEnabledRecursive(optionsPanel, enable);
    refreshOptions(null);
    startButton.setEnabled(inputValid);
  }

  /**
   * Logs the folder, then lets PathUtil prepare it; readInputs passes true for the combined folder
   * and prepareOutput passes false for the sorted one.
   */
  private boolean checkFolder(Path parent, boolean setup) {
    String notice = new StringBuilder(strings[227])
        .append(parent.toString()).toString();
    logArea.log(notice);
    return PathUtil.prepare(parent, setup);
  }

  /**
   * This checkbox also decides whether launchExport copies the result and runs the second export,
   * and how updateMeters weights progress.
   */
  protected boolean isSpaceCheckEnabled() {
    return useOutputCheck.isSelected();
  }

  protected boolean isSkipSavedChecked() {
    return skipSavedCheck.isSelected();
  }

  /**
   * Shows the read and write status texts after removing a fixed substring from each; a null
   * status reaches setText unchanged.
   */
  private void setProgress(ProgressState message) {
    String progress = message.readStatus();
    if (progress != null) {
      progress = progress.replace(strings[218], "");
    }
    inputSizeField.setText(progress);

    progress = message.writeStatus();
    if (progress != null) {
      progress = progress.replace(strings[254], "");
    }
    outputSizeField.setText(progress);
  }

  /**
   * readInputs must succeed before anything else changes. When hasOutput is false, the documents
   * are converted into a result file, the scene filter is built, and the config comes from
   * createConfig. A converter count above 32767 stops the run. The method then locks the UI,
   * creates the builder, starts the timer and shows the progress window; it returns true only when
   * launchExport should follow.
   */
  public boolean startScan() {
    String defaultPath = Walker.marker();
    updateMeters(isSpaceCheckEnabled(), 0, 0, 0);
    if (!(readInputs()))
      return false;
    pack();
    boolean scanFolder = !hasOutput;
    if (hasOutput) {
      options = buildConfig(inputPath, sortedOutputPath, minValue, maxValue, memoryLimit);
      resultFile = this.sortedOutputPath.resolve(strings[295]).toFile();
      // The grid corners come from the six spinners, the first and fourth of which are negated,
      // and the box is stored on the config.
      if (gridCheck.isSelected()) {
        BoundingBox bb = new BoundingBox();
        double thresholdA = ((Double) thresholdSpinner.getValue())
            .doubleValue();
        double minX = -1.0 * thresholdA;
        double maxX = ((Double) xSpinner.getValue()).doubleValue();
        double minY = ((Double) ySpinner.getValue()).doubleValue();
        bb.include(minX, minY, maxX);
        double thresholdB = ((Double) zSpinner.getValue())
            .doubleValue();
        double minZ = -1.0 * thresholdB;
        double maxZ = ((Double) offsetXSpinner.getValue())
            .doubleValue();
        double maxY = ((Double) offsetYSpinner.getValue()).doubleValue();
        bb.include(minZ, maxY, maxZ);
        options.bounds = bb;
        scanFolder = defaultPath != null;
      }
    }
    if (scanFolder) {
      fileList = scanner.documents();
      EventLog.record(3431,
          BoundaryBuilder.class);
      // The file name is lower-cased before the suffix test, so the match ignores case as long as
      // the suffix has no upper-case letters.
      FilenameFilter textFileFilter = (File dir, String name) -> name.toLowerCase().endsWith(strings[191]);
      // listFiles returns null when the subfolder is missing; listMscFiles then returns an empty
      // list, and setFilter leaves the config's filter unchanged.
      List<AxisItem> sceneObjectList = listMscFiles(
          inputPath.resolve(strings[160])
              .toFile()
              .listFiles(textFileFilter));

      resultFile = this.sortedOutputPath.resolve(strings[41]).toFile();

      StringBuilder n = new StringBuilder();
      int nbYx = ScanConverter.convert(fileList, resultFile,
          compressCheck.isSelected(), n);

      logArea.log(n.toString());
      // The count is stored as a short, so for example 40000 stops the run with a warning while
      // 300 becomes threadCount 300.
      if (nbYx > Short.MAX_VALUE) {
        String exceptionMessage = strings[175];
        messageConsumer.accept(exceptionMessage);
        JOptionPane.showMessageDialog(this, exceptionMessage, strings[142],
            JOptionPane.WARNING_MESSAGE);
        return false;
      }

      threadCount = (short) nbYx;
      // 130 is the page count used when the page option is off.
      pageCount = 130;
      if (timeCheck.isSelected())
        pageCount = Integer.parseInt(threadSpinner.getValue().toString());

      customName = "";
      if (customNameCheck.isSelected()) {
        customName = customNameField.getText();
      }
      logSettings();
      BaseCache.defaultCache.resetExpiry();
      options = MainWindow9.createConfig(inputPath,
          sortedOutputPath, pageCount, customName, minValue, maxValue, memoryLimit, isSkipSavedChecked(),
          Integer.parseInt(
              (String) modeCombo.getSelectedItem()),
          false,
          flagCheckB.isSelected(), flagCheckA.isSelected(), threadCount,
          getSelectedMode());
      if (!(setFilter(sceneObjectList))) {
        return false;
      }
    }

    // The UI must be locked before the importer and builder start, so no path or option can change
    // during the run.
    setRunning(true);
    PointCloudImporter loader = new PointCloudImporter<>(PointRecord.class, null, options);
    if (!hasOutput)
      loader.addDocuments(scanner.documents());
    scanTask = new PointCloudBuilder(loader);
    startTimer();

    progressWindow = new OptionsDialog3(this);
    // Pausing here places and shows the progress window beside the frame and marks the pause
    // toggle selected.
    setPaused(true);
    return true;
  }

  /**
   * A single-thread scheduler calls tickProgress first after 10,000 ms and then every 100 ms, off
   * the Swing event thread.
   */
  private ProgressState startTimer() {
    progressTimer = new ProgressState();
    Runnable updateRunner = this::tickProgress;
    ScheduledExecutorService scheduler = Executors
        .newSingleThreadScheduledExecutor();
    frequentWorker = scheduler.scheduleAtFixedRate(
        updateRunner,
        10000L,
        100,
        TimeUnit.MILLISECONDS);
    return progressTimer;
  }

  /**
   * Writes a run summary to the log area. The combined path appears only when that output is
   * enabled, and memoryLimit is shown in MB, so 2,147,483,648 bytes reads as 2048.
   */
  private void logSettings() {
    String outputPath = isSpaceCheckEnabled() ? combinedOutputPath.toString()
        : strings[263];

    logArea.log(strings[240]);
    logArea.log(strings[192]);
    logArea
        .log(new StringBuilder().append(strings[202]).append(this.sortedOutputPath).toString());
    logArea
        .log(new StringBuilder().append(strings[231]).append(outputPath).toString());
    logArea
        .log(new StringBuilder().append(strings[122]).append(fileList.size()).toString());
    logArea
        .log(new StringBuilder().append(strings[79]).append(threadCount).toString());
    logArea
        .log(new StringBuilder().append(strings[179]).append(pageCount).append(strings[100]).toString());
    logArea
        .log(new StringBuilder().append(strings[103]).append(minValue).append(strings[215]).toString());
    logArea
        .log(new StringBuilder().append(strings[4]).append(maxValue).append(strings[215]).toString());
    logArea
        .log(new StringBuilder().append(strings[38]).append(memoryLimit / MB).append(strings[183]).toString());
    logArea.log(new StringBuilder().append(strings[257]).append(isSkipSavedChecked()).toString());
    logArea.log(strings[128]);
  }

  /**
   * Reads the three path fields, creates the consumers, prepares the combined folder, then the
   * sorted folder through prepareOutput, and points the log file into whichever output is active.
   * Last it derives minValue, maxValue and memoryLimit from the spinners; false means the run must
   * not start.
   */
  private boolean readInputs() {

    inputPath = Paths.get(inputPathField.getText());
    String defaultPath = Walker.marker();
    this.sortedOutputPath = Paths.get(outputPathField.getText());
    this.combinedOutputPath = Paths.get(outputFolderField.getText());
    progressConsumer = new ExportProgressListener(this);
    messageConsumer = (String m) -> logMessage(m);
    // The combined folder is prepared first, so a failure there stops the run before prepareOutput
    // can touch the sorted folder.
    if (isSpaceCheckEnabled() && !(checkFolder(combinedOutputPath, true))) {
      JOptionPane.showMessageDialog(this,
          new StringBuilder().append(strings[133])
              .append(this.combinedOutputPath).toString(),
          "", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    if (!(prepareOutput()))
      return false;

    // The log file goes under the combined folder when that output is enabled, otherwise under the
    // sorted folder.
    Path logPath = (useOutputCheck.isSelected() ? combinedOutputPath : sortedOutputPath)
        .resolve(strings[29]);
    Log.setLogFile(logPath);
    if (limitCheck2.isSelected()) {

      // A scale of 3 gives 0.003; a non-null marker, or a cleared checkbox, forces that same
      // 0.003.
      minValue = Float.parseFloat(scaleSpinner.getValue().toString()) / 1000;
      if (defaultPath != null)
        minValue = 0.003f;
    } else {
      minValue = 0.003f;

    }

    double invalid = Double.NaN;
    double minMeters = NumberParser
        .parse(
            minSpinner.getValue().toString(),
            Double.valueOf(invalid))
        .doubleValue();
    if (minMeters == invalid) {
      String progress = strings[83];
      messageConsumer.accept(progress);
      JOptionPane.showMessageDialog(this, progress,
          strings[168],
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // The min spinner's default 1.0 becomes 0.001.
    maxValue = (float) minMeters / 1000;
    double maxMeters = NumberParser
        .parse(
            maxSpinner.getValue().toString(),
            Double.valueOf(invalid))
        .doubleValue();
    if (maxMeters == invalid) {
      String progress = strings[119];
      messageConsumer.accept(progress);
      JOptionPane.showMessageDialog(this, progress,
          strings[200],
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // 1.048576E6 is 1024 × 1024, so the default 2048 becomes 2,147,483,648 bytes.
    memoryLimit = (long) (maxMeters * 1.048576E6);
    return true;
  }

  /**
   * Each message is also printed to standard output; the trailing carriage return makes successive
   * progress lines overwrite each other on a console.
   */
  private void logMessage(String message) {
    if (advancedToggle.isSelected() || !message.startsWith("")) {
      logArea.write(message + "\r", !logScrollToggle.isSelected());
    }
    System.out.print(message + "\r");
  }

  /**
   * Reads each scene file with SceneReader and collects every item under its root into one list; a
   * null array gives an empty list.
   */
  private List<AxisItem> listMscFiles(File[] camFiles) {
    String progress = Walker.marker();
    List<AxisItem> sceneObjectList = new ArrayList<>();
    SceneReader mscReader = null;
    if (camFiles != null) {
      for (int index = 0; progress != null && index == 0
          || index < camFiles.length; index++) {
        File camFile = camFiles[index];
        mscReader = SceneReader.read(camFile.toPath());
        SceneNode mscObject = mscReader.root();
        if (mscObject != null || progress != null) {
          mscObject.forEach(e -> {
            sceneObjectList.add(e);
          });
        }
      }
    }
    return sceneObjectList;
  }

  /**
   * An empty or null item list leaves the config's filter untouched. Otherwise the items are
   * indexed in a ListWalker built with 1.0, and the filter queries it per point context.
   */
  private boolean setFilter(List<AxisItem> sceneObjectList) {
    ListWalker walker = Strings2.isNullOrEmpty(sceneObjectList)
        ? null
        : new ListWalker(
            sceneObjectList, 1.0, null);
    if (walker == null)
      return true;

    // The walker is queried at the context's minimum corner, and a context with no matches is
    // accepted at once.
    options.filter = ctx -> {
      String retStr = Walker.marker();
      List<Walker> matches = walker.query(ctx.minX(),
          ctx.minY(), ctx.minZ());
      if (Strings2.isNullOrEmpty(matches))
        return true;
      // visited keeps each ConstraintItem to a single test per call, and visiting stops testing
      // once the result has turned false because an item contains the maximum corner.
      HashSet<ConstraintItem> visited = new HashSet<>();
      FlagHolder result = new FlagHolder();
      result.set(true);
      Iterator<Walker> iterator = matches.iterator();
      for (boolean first = true; first && retStr != null
          || iterator.hasNext(); first = false) {
        iterator.next().visit(n -> {
          String retB = Walker.marker();
          if (n instanceof ConstraintItem) {
            ConstraintItem mr = (ConstraintItem) n;
            if (visited.contains(mr) || !result.get())
              return;
            if (mr.contains(ctx.maxX(), ctx.maxY(),
                ctx.maxZ())) {
              result.set(false);
              if (retB == null)
                return;
            }
            visited.add(mr);
          }
        });
      }
      return true;
    };

    return true;
  }

  /**
   * Reports counts and percentages against pageTotal using integer maths; for example, 45 finished
   * of 150 gives 30 %. A pageTotal of 0 throws ArithmeticException, which tickProgress catches. It
   * does nothing before a run has created the window and task.
   */
  private void updateStats() {
    if (progressWindow == null || scanTask == null)
      return;
    ArrayList<?> updates = scanTask
        .finished();

    int capacityDeclared = scanTask.pageTotal();

    int wid = updates.size() * 100 / capacityDeclared;
    progressWindow.setFinished(updates.size(), wid);
    Queue<?> uploads = scanTask
        .pending();

    int division = uploads.size() * 100 / capacityDeclared;
    progressWindow.setPending(uploads.size(), division);
    Queue<?> swap = scanTask
        .swapped();

    int swapDivision = swap.size() * 100 / capacityDeclared;
    progressWindow.setSwapped(swap.size(), swapDivision);
    long maxMem = Runtime.getRuntime().maxMemory();
    Runtime runtime = Runtime.getRuntime();
    // This reduces to totalMemory − freeMemory. For example, 3 GB total and 1 GB free give 2 GB
    // used, which is 50 % of a 4 GB maximum and is passed as 2 whole decimal gigabytes.
    long used = maxMem - (runtime.freeMemory() + maxMem - runtime.totalMemory());
    long metamemory = used * 100 / maxMem;
    progressWindow.setMemory(used / 1000000000, (int) metamemory);
    progressWindow.setTotal(capacityDeclared);
    float loadTime = (float) scanTask.timer()
        .millis() / 60000f;
    progressWindow.setMinutes(loadTime);
  }

  /**
   * Runs on the scheduler thread and catches everything, because an exception escaping a
   * fixed-rate task would stop all later runs. The logged frames are the two above tickProgress,
   * not those of the caught exception.
   */
  private void tickProgress() {
    try {
      if (!progressTimer.isActive())
        return;
      boolean compareSizes = isSpaceCheckEnabled();
      float readSpeed = scanTask.readProgress();
      float writeSpeed = scanTask.writeProgress();
      float combinedSpeed = secondTask != null ? secondTask.progress() : 0.0f;
      updateMeters(compareSizes, readSpeed, writeSpeed, combinedSpeed);
      updateStats();
      setProgress(progressTimer);
    } catch (Exception e) {
      Log.logger.error(e.getMessage());
      StackTraceElement[] stackTrace = new Throwable().getStackTrace();
      Log.logger.error(stackTrace[1].toString());
      Log.logger.error(stackTrace[2].toString());
      System.err.println(e.getStackTrace());
    }
  }

  /**
   * SneakyThrows lets checked exceptions leave without a throws clause. A missing or empty sorted
   * folder is created and accepted. A non-empty one asks first: Yes prepares it, and No re-exports
   * it to the combined folder, then returns false so startScan stops.
   */
  @SneakyThrows
  private boolean prepareOutput() {
    if (sortedOutputPath.toFile().exists()
        && !PathUtil.isEmptyDir(sortedOutputPath)) {
      String message = new StringBuilder(strings[148])
          .append(sortedOutputPath)
          .append(strings[98])
          .append(strings[114])
          .append(strings[8]).toString();
      int option = JOptionPane.showConfirmDialog(null,
          message, strings[243], JOptionPane.YES_NO_OPTION);
      if (option == 0) {
        messageConsumer
            .accept(new StringBuilder(strings[33]).append(sortedOutputPath).toString());
        if (!(checkFolder(sortedOutputPath, false))) {
          messageConsumer.accept(
              new StringBuilder(strings[46]).append(sortedOutputPath).toString());

          JOptionPane.showMessageDialog(this,
              new StringBuilder().append(strings[224])
                  .append(
                      this.sortedOutputPath)
                  .toString(),
              "", JOptionPane.WARNING_MESSAGE);
          return false;
        }
        return true;
      }
    } else {
      // mkdirs creates any missing parents of the sorted folder.
      this.sortedOutputPath.toFile().mkdirs();
      return true;
    }
    // the existing sorted output is kept and only exported again
    setRunning(true);
    // The re-export runs on the common pool; a failure inside it is logged and completes the
    // future with false, and only IOException from building the importer is caught here.
    try {
      PointCloudImporter loader = new PointCloudImporter<>(PointRecord.class, this.sortedOutputPath);
      loader.initialize();
      ExportWriter task = new ExportWriter(loader, combinedOutputPath);
      CompletableFuture<Boolean> result = CompletableFuture
          .supplyAsync(
              () -> {
                task.run(progressConsumer, messageConsumer);
                return true;
              })
          .exceptionally(e -> {
            Log.logger.error(Log.stackTrace(e));
            return false;
          });
    } catch (IOException e1) {
      Log.logger.error(Log.stackTrace(e1));
    }
    // This runs right after the export is scheduled, not after it finishes.
    setRunning(false);

    return false;
  }

  /**
   * busy is set whatever the argument; the pause toggle follows running, and both input panels are
   * disabled through setContainerState.
   */
  private void setRunning(boolean running) {
    busy = true;
    this.running = running;
    pauseToggle.setEnabled(this.running);

    startButton.setEnabled(false);
    setContainerState(optionsPanel, false);
    setContainerState(folderPanel, false);
  }

  /**
   * Config for data already in the sorted output: readers from loadedItems, E57 as source, and
   * saved results neither skipped nor reused. threads is the processor count minus 2, so 8 cores
   * give 6. The filter accepts any context whose index is not −1.
   */
  private Config2 buildConfig(Path resultPath, Path sortedOutputPath, float minValue, float maxValue, long memoryLimit) {
    Config2 options;
    options = new Config2();

    options.items = loadedItems;
    options.outputPath = sortedOutputPath;
    options.name = "";
    options.inputPath = resultPath;
    options.offset = new Axis2(0.0, 0.0);
    options.rotation = 0.0;
    options.minSpacing = minValue;
    options.maxSpacing = maxValue;
    options.depth = 4;
    options.branching = 2;
    options.step = 1;
    options.enabled = true;
    options.batchSize = 200;
    options.pointThreshold = Integer.parseInt(
        (String) modeCombo.getSelectedItem());
    options.sorted = true;
    options.threads = Runtime.getRuntime()
        .availableProcessors() - 2;
    options.filter = ctx -> ctx.index() != -1;
    options.bitmapOptions = BitmapOptions.defaultOptions;
    options.layout = LayoutBuilder.build(
        flagCheckB.isSelected(), threadCount,
        flagCheckA.isSelected(), getSelectedMode());
    // Only the first format resolved for the layout is used.
    options.format = DiskTree.resolve(options.layout, 0, LayoutBuilder.formats)[0];
    options.channelCount = threadCount;

    options.source = FormatStatus.E57;
    options.created = new Date();

    options.skipSaved = false;
    options.reuseSaved = false;
    // The cap is 2 × 1024³ = 2,147,483,648 bytes, so a 4 GiB request is lowered to 2 GiB.
    options.memoryLimit = Math.min(memoryLimit, 2
        * 1024L * 1024L * 1024L);
    return options;
  }

  /**
   * Config for a fresh scan. The page count sets the cache, and twice that value goes with the
   * custom name, so 130 pages gives 260. skip drives both skipSaved and reuseSaved, the source is
   * LOCATORS, and submission is passed on to the layout and also logs an error line.
   */
  public static Config2 createConfig(Path resultPath, Path sortedOutputPath, int cache, String customName, float minValue, float maxValue, long memoryLimit, boolean skip, int pointThreshold,
      boolean submission, boolean radio, boolean subsample, short threadCount, byte mode) {
    Config2 options;
    options = new Config2();
    options.items = null;

    options.outputPath = sortedOutputPath;
    options.name = "";
    options.inputPath = resultPath;
    options.offset = new Axis2(0.0, 0.0);
    options.setCache(cache);
    options.setCustomName(customName,
        cache * 2);
    options.rotation = 0.0;
    options.minSpacing = minValue;
    options.maxSpacing = maxValue;
    options.depth = 4;
    options.branching = 2;
    options.step = 1;
    options.enabled = true;
    options.batchSize = 200;
    options.pointThreshold = pointThreshold;
    options.sorted = true;
    options.threads = Runtime.getRuntime()
        .availableProcessors() - 2;
    options.filter = ctx -> ctx.index() != -1;
    options.bitmapOptions = BitmapOptions.defaultOptions;
    if (submission) {
      Log.logger.error(strings[172]);
    }
    options.layout = LayoutBuilder.buildWithFlag(radio,
        threadCount, subsample, submission, mode);
    options.format = DiskTree.resolve(options.layout, 0, LayoutBuilder.formats)[0];
    options.channelCount = threadCount;

    options.source = FormatStatus.LOCATORS;
    options.created = new Date();

    options.skipSaved = skip;
    options.reuseSaved = skip;
    options.memoryLimit = Math.min(memoryLimit, 2
        * 1024L
        * 1024L * 1024L);
    return options;
  }

  /**
   * Runs the builder asynchronously, then continues on the common pool. It saves the importer to
   * the sorted path, logs timings and, when compareSizes is set, copies the result file and runs
   * ExportWriter into the combined folder. It then stops the periodic worker, unlocks the UI, and
   * offers to delete the sorted output folder.
   */
  private void launchExport(Path resultPath, Path combinedPath,
      File resultFile, boolean compareSizes,
      ProgressState timer, Consumer<String> loadConsumer,
      Consumer<Float> writeConsumer, ScheduledFuture<?> worker) {

    CountDownLatch latch = new CountDownLatch(1);

    CompletableFuture<Exception> task = scanTask
        .run(timer, loadConsumer);

    task.thenAcceptAsync((Exception result) -> {
      try {
        PointCloudImporter loader = scanTask.importer();
        loader.save(resultPath, false);
        latch.countDown();
        float readSpeed = scanTask.readProgress();
        float writeSpeed = scanTask.writeProgress();
        float totalSpeed = secondTask != null
            ? secondTask.progress()
            : 0;
        updateMeters(compareSizes,
            readSpeed, writeSpeed, totalSpeed);

        String elapsedSortingTime = DateUtils.format(scanTask.elapsed());
        String logFileName = loader.info.folder.toString();
        String summary = new StringBuilder()
            .append(strings[15])
            .append(elapsedSortingTime).append("\n")
            .toString();
        PointCloudBuilder.appendLog(logFileName, strings[85], summary);
        if (compareSizes) {
          // copy result to output path
          loadConsumer.accept(new StringBuilder()
              .append(strings[207])
              .append(combinedPath).toString());
          Path targetPath = combinedPath
              .resolve(strings[219]);
          // The copy replaces any existing target; if it fails, the error is logged and the second
          // export still runs.
          try {
            Files.copy(resultFile.toPath(), targetPath,
                StandardCopyOption.REPLACE_EXISTING);

          } catch (IOException e) {
            Log.logger.error(e.getMessage());
            logArea.log(e.getMessage());
          }
          // run second export
          try {
            // The importer gets a snapshot of the builder's timer and is reinitialised before the
            // second export reads it.
            loader.timer = scanTask.timer()
                .snapshot();
            loader.initialize();
            secondTask = new ExportWriter(loader, combinedPath);
            secondTask.run(writeConsumer, loadConsumer);
            updateMeters(compareSizes,
                scanTask.readProgress(), scanTask.writeProgress(),
                secondTask.progress());
            String secondTaskElapsedSortingTime = DateUtils
                .format(secondTask.elapsed());
            String secondLogFileName = loader.info.folder.toString();
            String secondSummary = new StringBuilder()
                .append(strings[75])
                .append(secondTaskElapsedSortingTime).append("\n")
                .toString();
            PointCloudBuilder.appendLog(secondLogFileName, strings[29],
                secondSummary);

          } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
          }
        }
        // Cancelling with false lets a tick that is already running finish instead of interrupting
        // it.
        worker.cancel(false);

        String workMessage = strings[93];
        loadConsumer.accept(workMessage);
        String finalElapsedSortingTime = DateUtils.format(scanTask.elapsed());
        PointCloudBuilder.appendLog(loader.info.folder.toString(), strings[29],
            new StringBuilder()
                .append(strings[16])
                .append(finalElapsedSortingTime).append("\n")
                .toString());
        logArea.log("");
        logArea.log(strings[226]);
        setRunning(false);
        JOptionPane.showMessageDialog(this,
            strings[121],
            strings[138],
            JOptionPane.INFORMATION_MESSAGE);
        // The deletion target is read from the field again at this point and removed recursively
        // only after the user answers Yes.
        Path cleanPath = Paths.get(outputPathField.getText());
        if (JOptionPane.showConfirmDialog(instance,
            new StringBuilder().append(strings[22])
                .append(
                    cleanPath.toString())
                .toString(),
            strings[201], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          PathUtil.delete(cleanPath, true);
          logArea.log(strings[244]);
        }
        logArea.log(strings[194]);
      } catch (IOException ex) {
        // Rethrows the IOException unchecked, which completes the continuation's future
        // exceptionally.
        throw Lombok.sneakyThrow(ex);
      }
    });
  }

  /**
   * The order of checks is A, C, then B; modeGroup allows at most one selection, and none selected
   * gives 0.
   */
  private byte getSelectedMode() {
    if (modeRadioA.isSelected())
      return 1;
    else if (modeRadioC.isSelected())
      return 3;
    else if (modeRadioB.isSelected())
      return 4;
    return 0;
  }

  /**
   * When shown, the progress window sits 10 px right of the frame with its bottom aligned to the
   * frame's bottom. For a frame at (100, 50) sized 800×600 and a 300 px window, that puts it at
   * (910, 350).
   */
  public void setPaused(boolean selected) {
    pauseToggle.setSelected(selected);
    if (progressWindow != null) {
      if (selected) {
        Point loc = getLocationOnScreen();
        Dimension size = getSize();
        int x = (int) (loc.x + size.getWidth() + 10);
        int y = (int) (loc.y
            + size.getHeight()
            - progressWindow.getHeight());
        progressWindow.setLocation(x, y);
      }
      progressWindow.setVisible(selected);
    }
    paintButton(pauseToggle);
  }

  /**
   * Fills the meters from three progress values. The average is 0.6 read plus 0.4 write, so 0.5
   * and 0.25 give 0.4. With compareSizes and a null marker, the overall value is 0.88 of that plus
   * 0.12 of the combined value, so 0.4 and 1.0 give 0.472.
   */
  private void updateMeters(boolean compareSizes, float readSpeed,
      float writeSpeed, float combinedSpeed) {

    float sortedSpeed = 0;
    float ratio = 0;
    String btnMessage = Walker.marker();
    long current = 0;
    long weightedCurrent = 0;
    long expectedTotal = 0;
    speedMeter.setProgress(readSpeed);
    rateMeter.setProgress(writeSpeed);
    sortedSpeed = readSpeed * 0.6f + writeSpeed * 0.4f;
    averageMeter.setProgress(sortedSpeed);
    float weightedSpeed;
    if (compareSizes) {
      weightedSpeed = sortedSpeed * 0.88f
          + combinedSpeed * 0.12f;
      if (btnMessage != null) {
        weightedSpeed = sortedSpeed;
      }
    } else {
      weightedSpeed = sortedSpeed;
    }
    leftMeter.setProgress(combinedSpeed);
    rightMeter.setProgress(weightedSpeed);
    if (scanTask != null) {
      // Both values are the elapsed seconds of the builder and stay 0 before any run.
      expectedTotal = DateUtils.toSeconds(scanTask.elapsed());
      current = DateUtils.toSeconds(scanTask.elapsed());
    }
    progressA.setValue(expectedTotal);

    weightedCurrent = current;
    // The calculation is in float: 120 s elapsed at 40 gives 12000/40 = 300, minus 120, so 180.
    // With both at zero, as at start-up, 0/0f is NaN and the long cast gives 0.
    progressB.setValue((long) (weightedCurrent * 100
        / weightedSpeed)
        - expectedTotal);
  }

  /**
   * The count reads 0 until startScan has created the builder.
   */
  public int getPageCount() {
    if (scanTask != null)
      return scanTask.pageTotal();
    return 0;
  }
}
