package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow2 extends JFrame {
    private static final long serialVersionUID = 1L;
    private int startValue;
    private int endValue;
    private float fineStep;
    private float ratio;
    private static MainWindow2 mainWindow;

    private List<ExportJob> allEntries;
    private List<ExportJob> filteredEntries;
    private File currentDirectory;

    static String statusPrefix;

    private static JButton browseButton;
    static JButton startButton;
    private static JButton exitButton;
    static JProgressBar progressBar;

    private static JTextField pathField;
    private static PathFileChooser fileChooser;

    private static final String textA;
    private static final String textB;
    private static final ButtonModel adjustModel;
    private static final ButtonModel reinitModel;
    private static final ButtonModel correctModel;
    private static final ButtonModel rotateModel;

    private static String lastPath;
    private static JLabel lengthLabel;
    static JLabel statusLabel;
    private static JPanel settingsPanel;
    private static JRadioButton adjustRadio;
    private static JRadioButton reinitRadio;
    private static JLabel fileCountLabel;
    private static JLabel offsetLabel;
    private static JLabel scaleLabel;
    static JSpinner scaleSpinner;
    private static JLabel scaleValueLabel;

    JCheckBox enableCheckBox;
    private JPanel optionsPanel;
    private JLabel startLabel;
    JSpinner startSpinner;
    private JLabel endLabel;
    JSpinner endSpinner;
    private JScrollPane logScroll;
    JTextArea logArea;
    private JPanel adjustPanel;
    private JPanel reinitPanel;
    private final ButtonGroup operationGroup;
    private JPanel logPanel;
    boolean valid;
    private static final int processorCount;
    JTextField offsetField;
    private JPanel inputPanel;
    private JCheckBox filterCheckBox;
    private JTextField filterField;
    JButton applyFilterButton;
    JLabel filterCountLabel;
    private JLabel filterLabel;
    JSpinner maxSpinner;
    private JLabel maxLabel;
    private JLabel minLabel;
    JSpinner minSpinner;
    private JRadioButton rotateRadio;
    private JPanel correctPanel;
    private JPanel rotatePanel;
    private JPanel rotateOptionsPanel;
    private JRadioButton clockwiseRadio;
    private JRadioButton counterRadio;
    private JSpinner angleSpinner;
    private JPanel operationPanel;
    private final ButtonGroup rotateGroup;
    private JSpinner threadSpinner;
    private JPanel threadPanel;
    private JLabel threadLabel;
    private static final String[] strings;

    public MainWindow2() {
        String[] options = Config2.getOptions();
        this.startValue = 10;
        this.endValue = 1;
        this.fineStep = 0.0002f;
        this.ratio = 0.1f;
        this.allEntries = null;
        this.filteredEntries = null;
        this.currentDirectory = null;
        this.operationGroup = new ButtonGroup();
        this.valid = false;
        this.rotateGroup = new ButtonGroup();
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow2.class.getResource(strings[5])));
        Properties properties = new Properties();
        properties.put(strings[51], "");
        properties.put(strings[15], strings[64]);
        properties.put(strings[27], strings[89]);
        properties.put(strings[8], strings[89]);
        properties.put(strings[92], strings[57]);
        properties.put(strings[35], strings[95]);
        properties.put(strings[91], strings[132]);

        try {
            AluminiumLookAndFeel.setTheme(properties);
            UIManager.setLookAndFeel(strings[97]);
        } catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }

        this.setTitle(strings[56]);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.getContentPane().setLayout(new MigLayout("", strings[58], strings[46]));
        this.inputPanel = new JPanel();
        this.inputPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.getContentPane().add(this.inputPanel, strings[9]);
        this.inputPanel.setLayout(new MigLayout("", strings[128], strings[117]));
        new FileDropTarget(this.inputPanel, new PathDropListener(this));
        JLabel label = new JLabel(strings[110]);
        this.inputPanel.add(label, strings[21]);
        pathField = new JTextField();
        this.inputPanel.add(pathField, strings[69]);
        pathField.setFont(new Font(strings[44], Font.PLAIN, 10));
        pathField.addKeyListener(new PathKeyListener2(this));
        pathField.setColumns(10);
        new FileDropTarget(pathField, new PathFieldListener(this));
        browseButton = new JButton(strings[131]);
        this.inputPanel.add(browseButton, strings[52]);
        this.filterCheckBox = new JCheckBox(strings[24]);
        this.filterCheckBox.addActionListener((event) ->
        {
            this.filterField.setVisible(this.filterCheckBox.isSelected());
            this.applyFilterButton.setVisible(this.filterCheckBox.isSelected());
            this.filterCountLabel.setVisible(this.filterCheckBox.isSelected());
            this.filterLabel.setVisible(this.filterCheckBox.isSelected());
        });
        this.inputPanel.add(this.filterCheckBox, strings[6]);
        fileCountLabel = new JLabel(strings[108]);
        this.inputPanel.add(fileCountLabel, strings[16]);
        fileCountLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.filterLabel = new JLabel(strings[70]);
        this.inputPanel.add(this.filterLabel, strings[0]);
        this.filterField = new JTextField();
        this.filterField.addKeyListener(new FilterKeyListener(this));
        this.filterField.setFont(new Font(strings[59], Font.BOLD, 12));
        this.filterField.setHorizontalAlignment(SwingConstants.CENTER);
        this.inputPanel.add(this.filterField, strings[53]);
        this.filterField.setColumns(10);
        this.filterCountLabel = new JLabel(strings[103]);
        this.filterCountLabel.setFont(new Font(strings[59], Font.PLAIN, 11));
        this.inputPanel.add(this.filterCountLabel, strings[85]);
        this.applyFilterButton = new JButton(strings[105]);
        this.applyFilterButton.addActionListener((event) ->
        {
            this.filteredEntries = this.filterEntries(this.allEntries);
            this.applyFilterButton.setEnabled(false);
            this.filterCountLabel.setText(strings[60] + this.filteredEntries.size());
            this.filterCountLabel.setFont(new Font(strings[59], Font.BOLD, 11));
        });
        this.inputPanel.add(this.applyFilterButton, strings[36]);
        this.applyFilterButton.setVisible(this.filterCheckBox.isSelected());
        this.filterCountLabel.setVisible(this.filterCheckBox.isSelected());
        this.filterField.setVisible(this.filterCheckBox.isSelected());
        this.filterLabel.setVisible(this.filterCheckBox.isSelected());
        browseButton.addActionListener((event) ->
        {
            this.chooseDirectory();
        });
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        this.getContentPane().add(settingsPanel, strings[119]);
        settingsPanel.setLayout(new MigLayout("", strings[71], strings[65]));
        new SpinnerNumberModel((double) this.fineStep, 0.0D, 1.0D, (double) 1.0E-4F);
        SpinnerNumberModel scalingModel = new SpinnerNumberModel((double) this.ratio, 0.0D, 1.0D,
                (double) 0.01F);
        this.adjustPanel = new JPanel();
        this.adjustPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(this.adjustPanel, strings[124]);
        this.adjustPanel.setLayout(new MigLayout(strings[130], strings[42], strings[120]));
        adjustRadio = new JRadioButton(strings[125]);
        adjustRadio.addActionListener((event) ->
        {
            ComponentUtil.setEnabledRecursively(this.optionsPanel, adjustRadio.isSelected());
        });
        adjustRadio.setModel(adjustModel);
        this.operationGroup.add(adjustRadio);
        this.adjustPanel.add(adjustRadio, strings[7]);
        adjustRadio.setSelected(true);
        this.optionsPanel = new JPanel();
        this.adjustPanel.add(this.optionsPanel, strings[10]);
        this.optionsPanel.setLayout(new MigLayout(strings[122], strings[77], strings[115]));
        this.startLabel = new JLabel(strings[82]);
        this.optionsPanel.add(this.startLabel, strings[79]);
        this.startSpinner = new JSpinner();
        this.startSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(this.startValue), null, null, new Integer(1)));
        this.startSpinner.setEnabled(false);
        this.optionsPanel.add(this.startSpinner, strings[28]);
        this.endLabel = new JLabel(strings[49]);
        this.optionsPanel.add(this.endLabel, strings[72]);
        this.endSpinner = new JSpinner();
        this.endSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(this.endValue), null, null, new Integer(1)));
        this.endSpinner.setEnabled(false);
        this.optionsPanel.add(this.endSpinner, strings[34]);
        offsetLabel = new JLabel(strings[54]);
        this.optionsPanel.add(offsetLabel, strings[114]);
        this.offsetField = new JTextField();
        this.offsetField.addKeyListener(new OffsetKeyListener(this));
        this.offsetField.addActionListener((event) ->
        {
        });
        this.offsetField.setText(strings[102]);
        this.offsetField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.optionsPanel.add(this.offsetField, strings[86]);
        this.offsetField.setColumns(10);
        lengthLabel = new JLabel("");
        this.optionsPanel.add(lengthLabel, strings[31]);
        scaleLabel = new JLabel(strings[26]);
        this.optionsPanel.add(scaleLabel, strings[118]);
        scaleSpinner = new JSpinner();
        this.optionsPanel.add(scaleSpinner, strings[93]);
        scaleSpinner.setModel(scalingModel);
        scaleSpinner.setEnabled(false);
        scaleValueLabel = new JLabel("");
        this.optionsPanel.add(scaleValueLabel, strings[37]);
        this.maxLabel = new JLabel(strings[100]);
        this.optionsPanel.add(this.maxLabel, strings[73]);
        this.minSpinner = new JSpinner();
        this.minSpinner.setToolTipText(strings[33]);
        this.minSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
        this.minSpinner.setEnabled(false);
        this.optionsPanel.add(this.minSpinner, strings[23]);
        this.minLabel = new JLabel(strings[22]);
        this.optionsPanel.add(this.minLabel, strings[66]);
        this.maxSpinner = new JSpinner();
        this.maxSpinner.setToolTipText(strings[30]);
        this.maxSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
        this.maxSpinner.setEnabled(false);
        this.optionsPanel.add(this.maxSpinner, strings[96]);
        this.enableCheckBox = new JCheckBox(strings[129]);
        this.optionsPanel.add(this.enableCheckBox, strings[74]);
        this.enableCheckBox.setSelected(true);
        ComponentUtil.setEnabledRecursively(this.optionsPanel, adjustRadio.isSelected());
        this.valid = this.validateOffset(this.offsetField);
        this.reinitPanel = new JPanel();
        this.reinitPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(this.reinitPanel, strings[63]);
        reinitRadio = new JRadioButton(strings[106]);
        reinitRadio.addActionListener((event) ->
        {
            ComponentUtil.setEnabledRecursively(this.optionsPanel, adjustRadio.isSelected());
        });
        reinitRadio.setModel(reinitModel);
        this.reinitPanel.setLayout(new MigLayout(strings[122], strings[84], strings[67]));
        this.operationGroup.add(reinitRadio);
        this.reinitPanel.add(reinitRadio, strings[48]);
        JPanel timePanel = new JPanel();
        timePanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        this.getContentPane().add(timePanel, strings[12]);
        timePanel.setLayout(new MigLayout("", strings[19], strings[123]));
        this.correctPanel = new JPanel();
        this.correctPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        timePanel.add(this.correctPanel, strings[124]);
        this.correctPanel.setLayout(new MigLayout("", strings[19], strings[43]));
        JRadioButton correctRadio = new JRadioButton(strings[17]);
        this.correctPanel.add(correctRadio, strings[38]);
        correctRadio.setModel(correctModel);
        this.operationGroup.add(correctRadio);
        correctRadio.addActionListener((event) ->
        {
            ComponentUtil.setEnabledRecursively(this.optionsPanel, adjustRadio.isSelected());
        });
        this.operationPanel = new JPanel();
        this.getContentPane().add(this.operationPanel, strings[127]);
        this.operationPanel.setLayout(new MigLayout("", strings[20], strings[43]));
        this.rotatePanel = new JPanel();
        this.operationPanel.add(this.rotatePanel, strings[3]);
        this.rotatePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.rotatePanel.setLayout(new MigLayout("", strings[80], strings[107]));
        this.rotateRadio = new JRadioButton(strings[2]);
        this.rotatePanel.add(this.rotateRadio, strings[111]);
        this.rotateRadio.setModel(rotateModel);
        this.operationGroup.add(this.rotateRadio);
        this.rotateOptionsPanel = new JPanel();
        this.rotateOptionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        this.rotatePanel.add(this.rotateOptionsPanel, strings[88]);
        this.rotateOptionsPanel.setLayout(new MigLayout("", strings[98], strings[50]));
        this.clockwiseRadio = new JRadioButton(strings[47]);
        this.clockwiseRadio.setSelected(true);
        this.rotateGroup.add(this.clockwiseRadio);
        this.rotateOptionsPanel.add(this.clockwiseRadio, strings[45]);
        this.counterRadio = new JRadioButton(strings[81]);
        this.rotateGroup.add(this.counterRadio);
        this.rotateOptionsPanel.add(this.counterRadio, strings[1]);
        this.angleSpinner = new JSpinner();
        this.angleSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
        this.rotateOptionsPanel.add(this.angleSpinner, strings[104]);
        this.rotateRadio.addActionListener((event) ->
        {
            ComponentUtil.setEnabledRecursively(this.optionsPanel, adjustRadio.isSelected());
        });
        JPanel statusPanel = new JPanel();
        this.getContentPane().add(statusPanel, strings[62]);
        statusPanel.setLayout(new MigLayout("", strings[13], strings[14]));
        statusLabel = new JLabel("");
        statusPanel.add(statusLabel, strings[79]);
        progressBar = new JProgressBar();
        statusPanel.add(progressBar, strings[63]);
        this.logPanel = new JPanel();
        this.getContentPane().add(this.logPanel, strings[116]);
        this.logPanel.setLayout(new MigLayout(strings[122], strings[90], strings[112]));
        this.logArea = new JTextArea();
        this.logArea.setFont(new Font(strings[32], Font.PLAIN, 11));
        this.logArea.setLineWrap(true);
        this.logScroll = new JScrollPane(this.logArea);
        this.logPanel.add(this.logScroll, strings[124]);
        JPanel buttonPanel = new JPanel();
        this.getContentPane().add(buttonPanel, strings[41]);
        buttonPanel.setLayout(new MigLayout(strings[122], strings[39], strings[101]));
        this.threadPanel = new JPanel();
        buttonPanel.add(this.threadPanel, strings[78]);
        this.threadPanel.setLayout(new MigLayout("", strings[61], strings[113]));
        this.threadLabel = new JLabel(strings[83]);
        this.threadLabel.setFont(new Font(strings[59], Font.PLAIN, 14));
        this.threadPanel.add(this.threadLabel, strings[11]);
        this.threadSpinner = new JSpinner();
        int threads = Math.max(processorCount - 2, 1);
        this.threadSpinner.setModel(new SpinnerNumberModel(new Integer(threads), new Integer(1), new Integer(threads), new Integer(1)));
        this.threadSpinner.setFont(new Font(strings[59], Font.PLAIN, 14));
        this.threadPanel.add(this.threadSpinner, strings[68]);
        exitButton = new JButton(strings[99]);
        exitButton.setFont(new Font(strings[59], Font.PLAIN, 14));
        exitButton.addActionListener((event) ->
        {
            mainWindow.setVisible(false);
            mainWindow.dispose();
            System.exit(0);
        });
        startButton = new JButton(strings[121]);
        startButton.setFont(new Font(strings[59], Font.PLAIN, 14));
        startButton.setEnabled(false);
        startButton.addActionListener(this::runOperation);
        buttonPanel.add(startButton, strings[87]);
        startButton.setEnabled(this.loadFromPath() && this.valid);
        buttonPanel.add(exitButton, strings[55]);
        this.pack();
        this.setMinimumSize(this.getSize());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        if (options != null) {
            Config4.setValues(new int[5]);
        }

    }

    private void runOperation(ActionEvent event) {
        OperationChoice selection = (OperationChoice) this.operationGroup.getSelection();
        String[] options = Config2.getOptions();
        OperationType targetType = selection.type;
        int threadCount = (Integer) this.threadSpinner.getValue();
        List<ExportJob> toProcess = this.allEntries;
        if (this.filterCheckBox.isSelected() && !this.applyFilterButton.isEnabled()) {
            toProcess = this.filteredEntries;
        }

        switch (targetType) {
            case ADJUST:
            case REINIT:
            case CORRECT:
            case ROTATE:
                this.launchTask(toProcess, targetType, threadCount);
                if (options == null) {
                    return;
                }
                break;
            default:
                break;
        }

        Log.logger.error(strings[29]);
    }

    public static void main(String[] args) {
        Log.init(strings[76]);
        mainWindow = new MainWindow2();
        mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mainWindow.setVisible(true);
        fileChooser = new PathFileChooser();
    }

    boolean validateOffset(JTextField field) {
        String[] options = Config2.getOptions();
        boolean valid = true;

        try {
            if (field.getText().indexOf("") > -1) {
                field.setText(field.getText().replace("", ""));
            }

            Float.parseFloat(field.getText());
        } catch (NumberFormatException exception) {
            valid = false;
        }

        if (valid) {
            this.offsetField.setForeground(Color.BLACK);
            if (options == null) {
                return valid;
            }
        }

        this.offsetField.setForeground(Color.RED);
        return valid;
    }

    final boolean loadFromPath() {
        boolean valid = false;
        String path = pathField.getText();
        File dir = new File(path);
        if (dir.exists()) {
            valid = true;
            this.allEntries = this.scanDirectory(dir);
            this.currentDirectory = dir;
            if (this.filterCheckBox.isSelected() && !this.applyFilterButton.isEnabled()) {
                this.filteredEntries = this.filterEntries(this.allEntries);
            }
        }

        return valid;
    }

    private List<ExportJob> scanDirectory(File dir) {
        fileCountLabel.setText(strings[75]);
        String[] options = Config2.getOptions();
        fileCountLabel.setFont(new Font(strings[59], Font.BOLD, 12));
        fileCountLabel.setForeground(Color.ORANGE);
        List<MediaItem> mediaList = MediaScanner.scan(dir);
        List<ExportJob> exportJobs = StringUtil.map(mediaList, (MediaItem media) ->
        {
            return media.getDocument() != null ? new ExportJob(this, media.getDocument()) : null;
        }, true);
        if (dir != null && dir.isDirectory()) {
            this.currentDirectory = dir;
        }

        if (!StringUtil.isEmpty(exportJobs)) {
            fileCountLabel.setText("" + exportJobs.size() + strings[18]);
            fileCountLabel.setFont(new Font(strings[59], Font.BOLD, 12));
            fileCountLabel.setForeground(new Color(0, 120, 0));
            if (options == null) {
                return exportJobs;
            }
        }

        fileCountLabel.setText(strings[4]);
        fileCountLabel.setFont(new Font(strings[59], Font.BOLD, 12));
        fileCountLabel.setForeground(Color.RED);
        return exportJobs;
    }

    private List<ExportJob> filterEntries(List<ExportJob> entries) {
        String[] options = Config2.getOptions();
        List<ExportJob> filtered = new ArrayList();
        String filterText = this.filterField.getText().toUpperCase();
        Iterator<ExportJob> iterator = (entries == null ? new ArrayList<ExportJob>() : entries).iterator();
        boolean checkNext = options == null;

        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return filtered;
            }

            ExportJob entry = iterator.next();
            if (entry.document.getName().toUpperCase().startsWith(filterText)) {
                filtered.add(entry);
            }
            checkNext = true;
        }
    }

    void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File firstFile = files[0];
            if (firstFile.exists()) {
                String path = firstFile.getAbsolutePath();
                pathField.setText(path);
                startButton.setEnabled(this.loadFromPath() && this.valid);
            }

        }
    }

    private void chooseDirectory() {
        if (this.loadFromPath()) {
            lastPath = pathField.getText();
            File currentDir = new File(lastPath);
            fileChooser.setCurrentDirectory(currentDir);
        }

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(strings[25]);
        int result = fileChooser.showOpenDialog(mainWindow);
        mainWindow.requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (fileChooser.getSelectedFile() != null) {
                    File selection = null;
                    if (fileChooser.getSelectedFile().exists()) {
                        selection = fileChooser.getSelectedFile();
                    } else {
                        selection = new File(fileChooser.getSelectedFile().getParent());
                    }

                    pathField.setText(selection.getAbsolutePath());
                    startButton.setEnabled(this.loadFromPath() && this.valid);
                }
            default:
        }
    }

    private Void logError(Throwable exception) {
        Log.logger.error(strings[126]);
        Log.logger.error(Log.stackTrace(exception));
        return null;
    }

    private void launchTask(List<ExportJob> toProcess, OperationType operation, int threadCount) {
        ProcessTask task = new ProcessTask(this, threadCount, operation, toProcess);
        (new Thread(task)).start();
    }

    static Void reportError(MainWindow2 window, Throwable exception) {
        return window.logError(exception);
    }

    // Decodes the packed string table: two blocks of length-prefixed segments, each XORed with its own key.
    static {
        String[] decoded = new String[133];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u000e';
        int key = 22;
        boolean lastBlock = false;
        int position = -1;

        while (true) {
            position++;
            if (position + segmentLength > packed.length()) break;
            String segment = packed.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 31;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }

            if (lastBlock) {
                break;
            }

            packed = "";
            packedLength = "".length();
            segmentLength = '\t';
            key = 10;
            lastBlock = true;
            position = -1;
        }

        strings = decoded;
        textB = strings[109];
        textA = strings[94];
        statusPrefix = strings[40];
        adjustModel = new OperationChoice(OperationType.ADJUST);
        reinitModel = new OperationChoice(OperationType.REINIT);
        correctModel = new OperationChoice(OperationType.CORRECT);
        rotateModel = new OperationChoice(OperationType.ROTATE);
        lastPath = "";
        processorCount = Runtime.getRuntime().availableProcessors();
    }
}
