package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SpaceCheckFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static SpaceCheckFrame instance;

	private FileSplitter fileTask = null;

	private static JButton openButton;
	private static JButton startButton;
	private static JButton exitButton;

	private ProgressBar fileProgress;
	private ProgressBar overallProgress;

	private static JTextField sourceField;

	private static PathFileChooser fileChooser;

	private static String lastDirectory = "";

	private static JLabel statusLabel;
	private static JPanel optionsPanel;

	static JLabel pathLabel;
	private JScrollPane logScroll;
	private LogArea logArea;
	private JPanel logPanel;

	private static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	private JPanel sourcePanel;

	private JLabel currentFileLabel;

	private JLabel countLabel;
	private JSpinner sizeSpinner;
	private JLabel sizeUnitLabel;
	private JRadioButton singleRadio;
	private JRadioButton dualRadio;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JTextField outputField;
	private JLabel outputLabel;
	private JLabel freeSpaceLabel;
	private JButton outputBrowse;
	private JPanel formatPanel;

	private ProgressBar scanProgress;
	FormatToggle formatOne;
	private FormatToggle formatTwo;
	FormatToggle formatThree;
	FormatToggle formatFour;
	FormatToggle formatFive;
	FormatToggle formatSix;
	FormatToggle formatSeven;

	private JLabel requiredSpaceLabel;
	private JPanel spacePanel;
	private final ButtonGroup extraGroup = new ButtonGroup();

	private boolean sourceValid = false;
	private boolean outputValid;
	private long freeBytes;
	private long requiredBytes;

	private float sizeFactor = 1.5f;
	private float perItemFactor = 28;
	private float extraFactor = 1;

	int itemCount = 0;
	long totalSize = 0;

	private boolean outputFollowsSource = false;

	boolean running = false;

	private JSpinner delaySpinner;

	private JLabel delayUnitLabel;

	private JCheckBox delayCheck;
	private JCheckBox limitCheck;

	private JPanel optionPanel;

	private static final int[] powersOfTen = {
			1, 10, 100, 1000, 10000, 100000, 1000000
	};
	private JCheckBox extraCheck;
	private JPanel modePanel;
	JCheckBox includeFirst;
	JCheckBox includeSecond;
	JCheckBox includeThird;
	private JCheckBox forceCheck;
	private JRadioButton planBRadio;
	private JRadioButton planARadio;

	private final ButtonGroup planGroup = new ButtonGroup();
	private JComboBox choiceCombo;
	JPanel choicePanel;

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[160];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u000e';
		int pos = -1;
		int key = 76;
		boolean secondBlock = false;
		while (true) {
			if (pos + 1 + partLength > packed.length()) break;
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 104;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 65;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0010';
			pos = -1;
			key = 57;
		}
		strings = decoded;
	}

	public SpaceCheckFrame() {
		Config2.getFlags();
		addWindowListener(new WindowCloseHandler(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(SpaceCheckFrame.class.getResource(strings[98])));
		setTitle(strings[31]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[149], strings[79]));

		sourcePanel = new JPanel();
		var sourceTitle = strings[115];
		var sourceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), sourceTitle, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		sourceBorder.setTitleFont(sourceBorder.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
		sourcePanel.setBorder(sourceBorder);
		getContentPane().add(sourcePanel, strings[134]);
		sourcePanel.setLayout(new MigLayout("", strings[27], strings[158]));
		var dragMessager = ComponentUtil.dropMessager(Color.BLUE, sourceTitle);
		var spcdropList = new FileDropTarget(sourcePanel, dragMessager, true, files -> setSourceFromFiles(files));
		var titleLabel = new JLabel(strings[157]);
		sourcePanel.add(titleLabel, strings[87]);

		scanProgress = new ProgressBar();
		sourcePanel.add(scanProgress, strings[132]);

		pathLabel = new JLabel(strings[72]);
		sourcePanel.add(pathLabel, strings[40]);
		pathLabel.setHorizontalAlignment(SwingConstants.LEFT);

		sourceField = new JTextField();
		sourcePanel.add(sourceField, strings[155]);
		sourceField.setFont(new Font(strings[137], Font.PLAIN, 10));
		sourceField.addKeyListener(new SourceKeyListener(SpaceCheckFrame.this));
		sourceField.setColumns(10);
		FileDropTarget sourceDropList = new FileDropTarget(sourceField, files -> {
			setSourceFromFiles(files);
		});

		openButton = new JButton(strings[37]);
		sourcePanel.add(openButton, strings[69]);
		openButton.addActionListener(e -> browseSource());

		singleRadio = new JRadioButton(strings[41]);
		singleRadio.setSelected(true);
		modeGroup.add(singleRadio);
		sourcePanel.add(singleRadio, strings[116]);
		singleRadio.addActionListener(e -> {
			updateOptionStates(singleRadio);
		});

		formatPanel = new JPanel();
		formatPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		sourcePanel.add(formatPanel, strings[130]);

		formatOne = new FormatToggle(strings[103]);
		formatPanel.add(formatOne, strings[21]);

		formatTwo = new FormatToggle(strings[112]);
		formatPanel.add(formatTwo, strings[17]);

		formatThree = new FormatToggle(strings[126]);
		formatPanel.add(formatThree, strings[100]);

		formatFour = new FormatToggle(strings[22]);
		formatPanel.add(formatFour, strings[36]);

		formatFive = new FormatToggle(strings[139]);
		formatPanel.add(formatFive, strings[88]);

		formatSix = new FormatToggle(strings[62]);
		formatPanel.add(formatSix, strings[15]);

		formatSeven = new FormatToggle(strings[121]);
		formatPanel.add(formatSeven, strings[57]);
		formatPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		optionsPanel = new JPanel();

		var optionsTitleLabel = new JLabel(strings[12]);
		optionsTitleLabel.setOpaque(true);
		optionsTitleLabel.setFont(optionsTitleLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		var border = new LabeledBorder(optionsTitleLabel, optionsPanel, BorderFactory.createEtchedBorder());

		optionsPanel.setBorder(border);

		var outputDragMessager = ComponentUtil.dropMessager(Color.BLUE, optionsTitleLabel.getText());
		var outputList = new FileDropTarget(optionsPanel, outputDragMessager, true, files -> setOutputFromFiles(files));

		getContentPane().add(optionsPanel, strings[80]);
		optionsPanel.setLayout(new MigLayout("", strings[33], strings[46]));

		outputLabel = new JLabel(strings[94]);
		optionsPanel.add(outputLabel, strings[90]);

		outputField = new JTextField();
		outputField.setFont(new Font(strings[137], Font.PLAIN, 10));
		outputField.setColumns(10);
		outputField.addKeyListener(new OutputKeyListener(SpaceCheckFrame.this));
		optionsPanel.add(outputField, strings[108]);

		outputBrowse = new JButton(strings[52]);
		outputBrowse.addActionListener(e -> browseOutput());
		optionsPanel.add(outputBrowse, strings[7]);

		optionPanel = new JPanel();
		optionsPanel.add(optionPanel, strings[75]);
		optionPanel.setLayout(new MigLayout("", strings[58], strings[156]));

		limitCheck = new JCheckBox(strings[16]);
		limitCheck.addActionListener(e -> updateOptionStates(limitCheck));
		optionPanel.add(limitCheck, strings[42]);
		limitCheck.setSelected(true);

		sizeSpinner = new JSpinner();
		sizeSpinner.setFont(new Font(strings[137], Font.BOLD, 11));
		optionPanel.add(sizeSpinner, strings[55]);
		sizeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(40), Integer.valueOf(0), null, Integer.valueOf(10)));
		sizeSpinner.setMinimumSize(new Dimension(50, 20));

		sizeUnitLabel = new JLabel("");
		sizeUnitLabel.setFont(new Font(strings[137], Font.BOLD, 11));
		optionPanel.add(sizeUnitLabel, strings[81]);

		delayCheck = new JCheckBox(strings[59]);
		delayCheck.setEnabled(false);
		delayCheck.addActionListener(e -> updateOptionStates(delayCheck));
		optionPanel.add(delayCheck, strings[53]);

		delaySpinner = new JSpinner();
		delaySpinner.setFont(new Font(strings[137], Font.BOLD, 11));
		delaySpinner.setEnabled(false);
		optionPanel.add(delaySpinner, strings[25]);
		delaySpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		delaySpinner.setMinimumSize(new Dimension(50, 20));

		delayUnitLabel = new JLabel(strings[14]);
		delayUnitLabel.setFont(new Font(strings[137], Font.BOLD, 11));
		optionPanel.add(delayUnitLabel, strings[138]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[142]);
		logPanel.setLayout(new MigLayout(strings[145], strings[117], strings[127]));

		logArea = new LogArea();
		logArea.setFont(new Font(strings[47], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScroll = new JScrollPane(logArea);

		logPanel.add(logScroll, strings[151]);

		var bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, strings[2]);
		bottomPanel.setLayout(new MigLayout(strings[23], strings[109], strings[65]));

		var labelsPanel = new JPanel();
		bottomPanel.add(labelsPanel, strings[96]);
		labelsPanel.setLayout(new MigLayout("", strings[150], strings[32]));

		statusLabel = new JLabel("");
		labelsPanel.add(statusLabel, strings[50]);

		countLabel = new JLabel(strings[66]);
		labelsPanel.add(countLabel, strings[105]);

		overallProgress = new ProgressBar();
		labelsPanel.add(overallProgress, strings[18]);

		currentFileLabel = new JLabel(strings[101]);
		labelsPanel.add(currentFileLabel, strings[122]);

		fileProgress = new ProgressBar();
		labelsPanel.add(fileProgress, strings[13]);

		exitButton = new JButton(strings[30]);
		exitButton.addActionListener(e -> confirmExit());

		startButton = new JButton(strings[56]);
		startButton.setEnabled(false);
		startButton.addActionListener(e -> {
			CompletableFuture.runAsync(() -> {
				processJobs(fileTask.getItems());
			});
		});
		bottomPanel.add(startButton, strings[44]);
		startButton.setEnabled(false);
		bottomPanel.add(exitButton, strings[60]);

		spacePanel = new JPanel();
		optionsPanel.add(spacePanel, strings[3]);
		spacePanel.setLayout(new MigLayout(strings[23], strings[29], strings[114]));

		freeSpaceLabel = new JLabel(strings[99]);
		spacePanel.add(freeSpaceLabel, strings[17]);

		requiredSpaceLabel = new JLabel(strings[97]);
		spacePanel.add(requiredSpaceLabel, strings[93]);

		scanProgress.setVisible(false);

		updateOptionStates(singleRadio);

		planARadio = new JRadioButton(strings[71]);
		planARadio.setSelected(true);
		planGroup.add(planARadio);
		sourcePanel.add(planARadio, strings[148]);

		dualRadio = new JRadioButton(strings[5]);
		dualRadio.setEnabled(false);
		dualRadio.setSelected(true);
		modeGroup.add(dualRadio);
		sourcePanel.add(dualRadio, strings[68]);

		planBRadio = new JRadioButton(strings[73]);
		planGroup.add(planBRadio);
		sourcePanel.add(planBRadio, strings[123]);
		dualRadio.addActionListener(e -> {
			updateOptionStates(dualRadio);
		});

		pack();
		setMinimumSize(getSize());
		setLocationRelativeTo(null);

		setOptionsEnabled(optionsPanel, false);

		modePanel = new JPanel();
		optionsPanel.add(modePanel, strings[106]);
		modePanel.setLayout(new MigLayout("", strings[159], strings[32]));

		includeFirst = new JCheckBox(strings[118]);
		includeFirst.addActionListener(new FirstCheckListener(SpaceCheckFrame.this));
		includeFirst.setSelected(true);
		modePanel.add(includeFirst, strings[42]);

		includeSecond = new JCheckBox(strings[84]);
		includeSecond.addActionListener(new SecondCheckListener(SpaceCheckFrame.this));
		modePanel.add(includeSecond, strings[74]);

		choicePanel = new JPanel();
		modePanel.add(choicePanel, strings[26]);
		choicePanel.setLayout(new MigLayout(strings[23], strings[144], strings[8]));

		includeThird = new JCheckBox(strings[140]);
		choicePanel.add(includeThird, strings[28]);

		forceCheck = new JCheckBox(strings[67]);
		choicePanel.add(forceCheck, strings[105]);

		choiceCombo = new JComboBox();
		choicePanel.add(choiceCombo, strings[0]);
		choiceCombo.addActionListener(new ChoiceListener(SpaceCheckFrame.this));
		choiceCombo.setModel(new DefaultComboBoxModel(new String[]{strings[141], strings[43]}));
		choiceCombo.setSelectedIndex(0);
		choiceCombo.setMaximumRowCount(2);
		choiceCombo.setEditable(false);
		includeThird.addActionListener(new ThirdCheckListener(SpaceCheckFrame.this));

		extraCheck = new JCheckBox(strings[70]);
		modePanel.add(extraCheck, strings[153]);

		ComponentUtil.setActive(choicePanel, includeSecond.isSelected());

		revalidate();
		setVisible(true);

		if (Config4.current() == null) {
			Config2.setFlags(new String[3]);
		}
	}

	public void confirmExit() {
		int confirm = 0;
		if (running) {
			var query = strings[129];
			confirm = JOptionPane.showConfirmDialog(instance, query, strings[11], JOptionPane.YES_NO_OPTION);
		}
		if (confirm == JOptionPane.YES_OPTION) {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
	}

	public static void main(String[] args) {
		Properties props = new Properties();
		props.put(strings[154], "");
		props.put(strings[51], strings[6]);
		props.put(strings[4], strings[89]);
		props.put(strings[110], strings[89]);
		props.put(strings[111], strings[78]);
		props.put(strings[143], strings[113]);
		props.put(strings[77], strings[45]);

		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[152]);
		} catch (Exception ue) {
			Log.logger.debug(Log.stackTrace(ue));
		}
		Log.info(strings[24]);
		instance = new SpaceCheckFrame();
		instance.setVisible(true);

		fileChooser = new PathFileChooser();
	}

	private void updateOptionStates(AbstractButton btn) {

		updateButtonFont(singleRadio);
		updateButtonFont(dualRadio);

		updateButtonFont(delayCheck);
		delaySpinner.setVisible(delayCheck.isSelected());
		delayUnitLabel.setVisible(delayCheck.isSelected());

		updateButtonFont(limitCheck);
		sizeSpinner.setVisible(limitCheck.isSelected());
		sizeUnitLabel.setVisible(limitCheck.isSelected());
	}

	private void updateButtonFont(AbstractButton button) {
		String[] flags = Config2.getFlags();
		if (button != null) {
			if (button.isSelected()) {
				button.setFont(Colors.selectedFont);
				if (flags == null) {
					return;
				}
			}
			button.setFont(Colors.normalFont);
		}
	}

	final boolean validateSource() {
		sourceValid = false;

		String path = sourceField.getText();
		File input = new File(path);

		if (input.exists()) {
			Path sourceRoot = null;
			try {
				sourceRoot = Paths.get(path).toRealPath().getRoot();
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			if (sourceRoot != null) {
				System.out.println(sourceRoot);
				sourceValid = true;
				if (fileTask != null) {
					fileTask = null;
				}
				fileTask = new FileSplitter(this, input, pathLabel, scanProgress);
				fileTask.scan(input);
				if (!outputFollowsSource) {
					String outputPath = input.getParent().toString() + java.io.File.separator + strings[9];
					outputField.setText(outputPath);
					validateOutput();
				}
			}
		}
		startButton.setEnabled(sourceValid);
		setOptionsEnabled(optionsPanel, sourceValid);
		return sourceValid;
	}

	final boolean validateOutput() {
		outputValid = false;

		String path = outputField.getText();
		String tail = strings[136];
		File output = new File(path);
		if (path.endsWith(tail)) {
			output = new File(output.getParent());
		}

		if (output.exists()) {
			Path root = null;
			root = output.toPath().getRoot();

			if (root != null) {
				freeBytes = root.toFile().getUsableSpace();
				System.out.println(root);
				outputValid = updateSpaceEstimate();
			}
		}
		startButton.setEnabled(sourceValid);
		setOptionsEnabled(optionsPanel, sourceValid);
		return sourceValid;
	}

	private float toGigabytes(long bytes) {
		return (bytes / 1024 / 1024) / 1024f;
	}

	final boolean updateSpaceEstimate() {
		long baseRequired = (long) (itemCount * sizeFactor);
		long modeRequired = 0;
		String[] flags = Config2.getFlags();

		if (includeFirst.isSelected()) {
			modeRequired = (long) (totalSize * perItemFactor);
		}
		if (includeThird.isSelected()) {
			if (choiceCombo.getSelectedItem().toString().equalsIgnoreCase(strings[102])) {
				modeRequired = modeRequired + (long) (totalSize * perItemFactor);
				if (flags != null) {
					modeRequired = modeRequired + (long) (totalSize * extraFactor);
				}
			} else {
				modeRequired += (long) (totalSize * extraFactor);
			}
		}
		requiredBytes = Math.max(baseRequired, modeRequired);

		float gbFree = toGigabytes(freeBytes);
		String freeText = strings[49] + (String.format(strings[54], Float.valueOf(gbFree))) + strings[76];
		freeSpaceLabel.setText(freeText);

		float gbReq = toGigabytes(requiredBytes);
		String reqText = strings[91] + (String.format(strings[95], Float.valueOf(gbReq))) + strings[61];
		requiredSpaceLabel.setText(reqText);

		if (requiredBytes > freeBytes * 1.001) {
			freeSpaceLabel.setForeground(Color.RED);
			freeSpaceLabel.setFont(new Font(strings[34], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Color.RED);
			requiredSpaceLabel.setFont(new Font(strings[137], Font.BOLD, 12));
			return false;

		} else {
			freeSpaceLabel.setForeground(Colors.validColor);
			freeSpaceLabel.setFont(new Font(strings[137], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Colors.validColor);
			requiredSpaceLabel.setFont(new Font(strings[137], Font.BOLD, 12));
			return true;

		}
	}

	private void setSourceFromFiles(File[] files) {
		if (files.length > 0) {
			var file = files[0];
			if (file.exists()) {
				var path = file.getAbsolutePath();
				sourceField.setText(path);
				validateSource();
			}
		}
	}

	private void setOutputFromFiles(File[] files) {
		File output = files[0];
		if (output != null) {
			if (output.exists()) {
				var path = output.getAbsolutePath();
				outputField.setText(path);
				validateOutput();
			}
		}
	}

	private void browseSource() {
		if (sourceValid) {
			lastDirectory = sourceField.getText();
			File path = new File(lastDirectory);
			fileChooser.setCurrentDirectory(path);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[124]);
		File file = null;

		var chooseResult = fileChooser.showOpenDialog(instance);
		instance.requestFocus();

		switch (chooseResult) {
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null) {
					if (fileChooser.getSelectedFile().exists()) {
						file = fileChooser.getSelectedFile();
					} else {
						file = new File(fileChooser.getSelectedFile().getParent());
					}
					sourceField.setText(file.getAbsolutePath());
					validateSource();
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
		}
	}

	private void browseOutput() {
		if (outputValid) {
			outputField.getText();
			File output = new File(outputField.getText());
			File parent = new File(output.getParent());
			fileChooser.setCurrentDirectory(parent);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[83]);
		File file = null;

		var chooseResult = fileChooser.showOpenDialog(instance);
		instance.requestFocus();

		switch (chooseResult) {
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null) {
					if (fileChooser.getSelectedFile().exists()) {
						file = fileChooser.getSelectedFile();
					} else {
						file = new File(fileChooser.getSelectedFile().getParent());
					}
					outputField.setText(file.getAbsolutePath());
					validateOutput();
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
		}

	}

	public void setOptionsEnabled(Container container, boolean toggle) {
		ComponentUtil.setEnabledDeep(container, toggle);
		updateOptionStates(null);

	}

	private static String withSeparator(String path) {
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	public void processJobs(List<ImageItem> inputs) {
		running = true;
		String srcDirName = withSeparator(sourceField.getText());
		String outDirName = withSeparator(outputField.getText());
		var outDir = new File(outDirName);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		Log.info(outDir.getPath() + strings[147]);

		var cropSizeZ = new geometry.Axis2(0, 0);
		int cropSize = 0;
		double interval = 0;

		if (limitCheck.isSelected()) {
			cropSize = Integer.parseInt(sizeSpinner.getValue().toString());
		}

		if (delayCheck.isSelected()) {
			double millis = Double.parseDouble(delaySpinner.getValue().toString());
			interval = millis / 1000;
		}

		logArea.addLine(strings[107]);
		logArea.addLine(strings[38]);
		logArea.addLine(strings[1] + outDirName);
		logArea.addLine(strings[63] + inputs.size());
		logArea.addLine(strings[10] + cropSize + strings[120]);
		logArea.addLine(strings[92]);

		long started = Calendar.getInstance().getTimeInMillis();

		if (singleRadio.isSelected()) {
			String formatString = "";
			if (includeThird.isSelected()) {
				formatString = strings[64];
			}
			String which = choiceCombo.getSelectedItem().toString();
			splitFiles(outDirName, inputs, cropSizeZ, cropSize, interval, includeFirst.isSelected(), includeSecond.isSelected(), formatString, which, extraCheck.isSelected(), logArea, currentFileLabel, fileProgress, countLabel, overallProgress);
		}

		running = false;
		String elapsedText = TimeFormatter.elapsed(strings[85], started);
		logArea.addLine("");
		logArea.addLine(elapsedText);
	}

	public void splitFiles(
			String outputDir, List<ImageItem> inputs,
			geometry.Axis2 base, int cropSize,
			double interval, boolean includeSize, boolean includeFormats,
			String formatString, String which, boolean extra,
			LogArea log,
			JLabel currentFileLabel,
			ProgressBar fileProgress,
			JLabel countLabel,
			ProgressBar overProgress) {
		String[] flags = Config2.getFlags();
		final String outDirName = outputDir;
		try {
			var outDir = new File(outputDir);
			try {
				if (!outDir.exists()) {
					outDir.mkdirs();
				}
			} catch (Exception e) {
				throw e;
			}

			var outDir2 = new File(outDirName);
			try {
				if (!outDir2.exists()) {
					outDir2.mkdirs();
				}
			} catch (Exception e) {
				throw e;
			}
			int counter = 0;
			int total = inputs.size();
			float fraction = 0;
			int overPercent = 0;
			double max2 = cropSize * cropSize;

			Iterator<ImageItem> iterator = inputs.iterator();
			boolean skipCheck = flags != null;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;

				var input = iterator.next();
				counter++;
				fraction = counter * 100 / (float) total;
				overPercent = (int) fraction;

				if (currentFileLabel != null) {
					currentFileLabel.setText(strings[39] + input.getDisplayName());
					countLabel.setText(String.format(strings[133], counter, total));
					overProgress.setPercent(overPercent);
					log.addLine(strings[128] + input.getDisplayName() + strings[125] + counter + "" + total + strings[48] + overPercent + strings[146]);
				}
				System.out.println(strings[131] + input.getDisplayName() + strings[35] + counter + "" + total + strings[86] + overPercent + strings[19]);

				IntConsumer progressListener = fileProgress::setPercent;

				long startTime = System.currentTimeMillis();

				input.process(outputDir, formatString, forceCheck.isSelected(), includeSize, extra, includeFormats, which, progressListener, max2);

				long endTime = System.currentTimeMillis();
				System.out.println();
				String spent = strings[135] + String.format(strings[104], (endTime - startTime) / 1000f) + strings[20];
				System.out.println(spent);
				System.out.println("");
				log.addLine(spent);
			}
			System.out.println(strings[119]);
			System.out.println(strings[82]);
			System.out.println("");
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			System.out.println(e.getMessage());
		}

	}

	static String formatDecimal(double num, StringBuilder builder) {
		var flags = Config2.getFlags();
		if (num < 0) {
			builder.append('-');
			num = -num;
		}

		int precision = 5;
		num = num * powersOfTen[precision] + 0.5;
		long lnum = (long) num;
		builder.append(lnum / powersOfTen[precision]).append('.');
		long decimalPart = lnum % powersOfTen[precision];
		int digit = 4;
		if (flags != null) {
			builder.append('0');
			digit--;
		}
		for (int i = digit; i > 0; i--) {

			if (decimalPart < powersOfTen[i]) {
				builder.append('0');
			} else {
				break;
			}
		}
		builder.append(decimalPart);
		return builder.toString();
	}
}
