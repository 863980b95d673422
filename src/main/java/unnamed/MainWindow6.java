package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class MainWindow6 extends JFrame {

	private static final long serialVersionUID = 1L;
	private static MainWindow6 mainWindow;
	private String blankValue = strings[6];
	private String nullValue = strings[32];
	private String emptyValue = "";
	private FileImporter loader = null;
	private PropertyMap records;
	private JPanel contentPanel;
	private JTextField pathField;
	JTextField outputPathField;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private boolean valid = false;
	private char decimalSeparator = '.';
	private ProgressBar loadingIndicator;
	private JLabel lblStatus;
	private File currentFile = null;
	private JRadioButton includeRadio;
	private JRadioButton modeRadio;
	private JPanel buttonPanel;
	private JButton browseButton;
	private JButton processButton;
	private JPanel optionsPanel;
	private JPanel detailPanel;
	private static PathFileChooser fileChooser;
	private JLabel detailLabel;
	private JRadioButton plainRadio;
	private JRadioButton lineRadio;
	private JRadioButton tabRadio;
	private JRadioButton customRadio;
	private JTextField extensionField;
	private JPanel modePanel;
	private JLabel messageLabel;
	private final ButtonGroup separatorGroup = new ButtonGroup();
	private JCheckBox customCheckBox;
	private JTextField extraField;
	private JPanel leftPanel;
	private JSplitPane splitPane;
	private JPanel rightPanel;
	FileTableModel entryTable;
	private JScrollPane tableScroll;
	private JButton extraButton;

	// Decodes the string table: two encoded blocks of length-prefixed chunks, each XOR-ed with its own key
	static {
		final String[] decoded = new String[119];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u000f';
		int index = -1;
		int blockKey = 82;
		boolean lastBlock = false;
		while (true) {
			if (index + 1 + chunkLength > encodedLength) break;
			index++;
			final char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key1;
				switch (pos % 7) {
					case 0:
						key1 = 43;
						break;
					case 1:
						key1 = 75;
						break;
					case 2:
						key1 = 70;
						break;
					case 3:
						key1 = 81;
						break;
					case 4:
						key1 = 2;
						break;
					case 5:
						key1 = 127;
						break;
					default:
						key1 = 40;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (blockKey ^ key1));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '-';
			index = -1;
			blockKey = 68;
			lastBlock = true;
		}
		strings = decoded;
	}

    public static void main(String[] args) {
		
		Properties prop = new Properties();	
        prop.put(strings[34], "");
        prop.put(strings[3], strings[93]);
        prop.put(strings[115], strings[42]);
        prop.put(strings[92], strings[42]);
        prop.put(strings[18], strings[54]);
        prop.put(strings[29], strings[38]);
        prop.put(strings[89], strings[47]);

        try {
            AluminiumLookAndFeel.setTheme(prop);
            UIManager.setLookAndFeel(strings[109]);
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        Log.log(strings[44]);

        // Display the window.
        new MainWindow6().setVisible(true);
        
	}

    public MainWindow6() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow6.class.getResource(strings[0])));
		setTitle(strings[61]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1005, 757);		
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[53], strings[118]));
		final String md5Key = strings[72];

		splitPane = new JSplitPane();
		contentPanel.add(splitPane, strings[10]);

		leftPanel = new JPanel();
		splitPane.setLeftComponent(leftPanel);
		leftPanel.setLayout(new MigLayout("", strings[7], strings[106]));

		JPanel inputPanel = new JPanel();
		leftPanel.add(inputPanel, strings[11]);
		inputPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[113]), strings[33], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		Border inputPanelDroppedBorder = ComponentUtil.createBorder(Color.BLUE, md5Key);
		new FileDropTarget(inputPanel, inputPanelDroppedBorder, true, files -> loadDroppedFiles(files));
		
		inputPanel.setLayout(new MigLayout("", strings[90], strings[12]));		

		lblStatus = new JLabel(strings[55]);
		inputPanel.add(lblStatus, strings[52]);

		loadingIndicator = new ProgressBar();
		inputPanel.add(loadingIndicator, strings[17]);
		loadingIndicator.setVisible(false);

		pathField = new JTextField();
		pathField.setFont(new Font(strings[85], Font.PLAIN, 10));
		inputPanel.add(pathField, strings[110]);
		pathField.setColumns(10);
		pathField.addKeyListener(new PathKeyListener3(this));
		browseButton = new JButton(strings[69]);
		browseButton.addActionListener(event -> chooseDirectory());
		inputPanel.add(browseButton, strings[15]);

		customCheckBox = new JCheckBox(strings[87]);
		customCheckBox.addActionListener(event -> {
            extraField.setEnabled(customCheckBox.isSelected());
            loadPath();
        });
		inputPanel.add(customCheckBox, strings[84]);

		extraField = new JTextField();
		extraField.setEnabled(false);
		extraField.setText(strings[66]);
		inputPanel.add(extraField, strings[107]);
		extraField.setColumns(10);

		optionsPanel = new JPanel();
		leftPanel.add(optionsPanel, strings[80]);
		final Config4[] configs = ConfigStore.getConfigs();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[79]), strings[71], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		optionsPanel.setLayout(new MigLayout("", strings[40], strings[39]));
		Border optionsPanelDroppedBorder = ComponentUtil.createBorder(Color.BLUE, md5Key);
		new FileDropTarget(optionsPanel, optionsPanelDroppedBorder, true, files -> handleFileDrop(files));

		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel, strings[104]);
		modePanel.setLayout(new MigLayout(strings[35], strings[57], strings[88]));

		modeRadio = new JRadioButton(strings[98]);
		modePanel.add(modeRadio, strings[114]);
        modeRadio.addActionListener(event -> updateState());
		modeGroup.add(modeRadio);
		modeRadio.setSelected(true);

		includeRadio = new JRadioButton(strings[30]);
		includeRadio.setToolTipText("");
		includeRadio.addActionListener(event -> updateState());
		modeGroup.add(includeRadio);
		optionsPanel.add(includeRadio, strings[103]);

		messageLabel = new JLabel(strings[51]);
		optionsPanel.add(messageLabel, strings[86]);

		detailPanel = new JPanel();
		optionsPanel.add(detailPanel, strings[46]);
		detailPanel.setLayout(new MigLayout("", strings[77], strings[82]));

		detailLabel = new JLabel(strings[94]);
		detailPanel.add(detailLabel, strings[2]);

		outputPathField = new JTextField();
		outputPathField.setFont(new Font(strings[5], Font.PLAIN, 10));
		detailPanel.add(outputPathField, strings[70]);
		outputPathField.setColumns(10);
		outputPathField.addKeyListener(new OutputPathKeyListener(this));

		final JButton outputPathButton = new JButton(strings[59]);
		outputPathButton.addActionListener(event -> chooseOutputFile());
		detailPanel.add(outputPathButton, strings[67]);

		plainRadio = new JRadioButton(strings[91]);
		separatorGroup.add(plainRadio);
		plainRadio.setSelected(true);
		detailPanel.add(plainRadio, strings[56]);

		lineRadio = new JRadioButton(strings[108]);
		separatorGroup.add(lineRadio);
		detailPanel.add(lineRadio, strings[56]);

		tabRadio = new JRadioButton(strings[96]);
		separatorGroup.add(tabRadio);
		detailPanel.add(tabRadio, strings[56]);

		customRadio = new JRadioButton(strings[25]);
		separatorGroup.add(customRadio);
		detailPanel.add(customRadio, strings[56]);
		
		extensionField = new JTextField();
		extensionField.setFont(new Font(strings[5], Font.BOLD, 11));
		extensionField.setHorizontalAlignment(SwingConstants.CENTER);
		detailPanel.add(extensionField, strings[56]);
		extensionField.setColumns(10);

		ComponentUtil.setEnabledRecursively(optionsPanel, false);

		buttonPanel = new JPanel();
		leftPanel.add(buttonPanel, strings[116]);
		buttonPanel.setLayout(new MigLayout("", strings[81], strings[111]));

		processButton = new JButton(strings[112]);
		buttonPanel.add(processButton, strings[11]);
		processButton.addActionListener(event -> processEntries(includeRadio.isSelected()));

		final JButton cancelButton = new JButton(strings[99]);
		buttonPanel.add(cancelButton, strings[63]);
		cancelButton.addActionListener(event -> System.exit(0));

		processButton.setEnabled(false);
		
		extraButton = new JButton(strings[41]);
		extraButton.addActionListener(new ActionHandler2(this));
		leftPanel.add(extraButton, strings[103]);
		
		rightPanel = new JPanel();
		splitPane.setRightComponent(rightPanel);
		rightPanel.setLayout(new MigLayout("", strings[65], strings[49]));
		
		tableScroll = new JScrollPane();
		rightPanel.add(tableScroll, strings[11]);
		
		entryTable = new FileTableModel();
		
		ListSelectionListener listener = new SelectionListener(this);
		entryTable.getTable().getSelectionModel().addListSelectionListener(listener);
		new JScrollPane(entryTable.getTable()).setViewportView(entryTable.getTable());
		entryTable.addColumn(ColumnId.FILETYPE.getLabel());
		entryTable.addColumn(ColumnId.FILEPATH.getLabel());
		entryTable.addColumn(ColumnId.FILEEXT.getLabel());
		entryTable.addColumn(ColumnId.ID.getLabel());
		entryTable.addColumn(ColumnId.POSITION.getLabel());
		entryTable.addColumn(ColumnId.STATE.getLabel());
		entryTable.addColumn(ColumnId.COMMENT.getLabel());
		tableScroll.setViewportView(entryTable.getTable());
		extraField.addKeyListener(new CustomSeparatorKeyListener(this));
		Log.log(strings[74]);
		fileChooser = new PathFileChooser();
		updateState();
		decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
		final Config4 currentConfig = Config4.current();
		if(currentConfig == null) {
			 ConfigStore.setConfigs(new Config4[2]);
		}		
	}

	private void updateState() {
		ComponentUtil.setEnabledRecursively(detailPanel, includeRadio.isSelected());
		messageLabel.setEnabled(includeRadio.isSelected());
		processButton.setEnabled(valid);
		processButton.setText(strings[76]);
	}



	private void loadDroppedFiles(File[] files) {
		if( files.length > 0) {
			final File tempFile = files[0];
			if(tempFile.exists()) {
				final String absolutePath = tempFile.getAbsolutePath();
				pathField.setText(absolutePath);
				loadPath();
			}
		}
	}

	final boolean loadPath() {
		try{
			valid = false;
			lblStatus.setText(strings[1]);
			lblStatus.setFont(new Font(strings[5], Font.PLAIN, 11));
			lblStatus.setForeground(Color.BLACK);
			final String path = pathField.getText();
			final File directory = new File(path);
			if (directory.exists()) {
				Path tempDirectory = null;
				try {
					tempDirectory = Paths.get(path).toRealPath().getRoot();
				} catch (IOException e2) {
					Log.logger.debug(Log.stackTrace(e2));
				}
				if(tempDirectory != null) {
					System.out.println(tempDirectory);
					valid = true;
					if (loader != null) {
						loader = null;
					}
					String extension = null;
					if (extraField.isEnabled() && !extraField.getText().equals("")) {
						extension = extraField.getText();
					}
					loader = new FileImporter(directory, lblStatus, extension, loadingIndicator);
					loader.load(directory);
					currentFile = directory;
				}
			}
			processButton.setEnabled(valid);
			processButton.setText(strings[76]);
			optionsPanel.setEnabled(valid);
			modeRadio.setEnabled(valid);
			includeRadio.setEnabled(valid);
			updateState();
			return valid;
		}catch(Throwable e1) {
			throw e1;
		}
	}

	private String formatDecimal(Double value) {
		return String.format(Locale.ROOT, strings[31] + 5 + "", value);
	}

	private void chooseDirectory() {
		
		if (valid) {
			final File currentPath = new File(pathField.getText());
			if (currentPath.exists()) {
				fileChooser.setCurrentDirectory(currentPath);
			}
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[100]);
		File selectedDirectory = null;
		switch (fileChooser.showOpenDialog(mainWindow)) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				File tempFile;
				if (fileChooser.getSelectedFile().exists()) {
					tempFile = fileChooser.getSelectedFile();
				} else {
					tempFile = new File(fileChooser.getSelectedFile().getParent());
				}

				selectedDirectory = tempFile;
				final String absolutePath = selectedDirectory.getAbsolutePath();
				pathField.setText(absolutePath);
				loadPath();
			}
		}
	}

	private void handleFileDrop(File[] files) {
		if( files.length == 1) {
			File tempFile = files[0];
			applyOutputFile(tempFile);
		}
	}

	private void applyOutputFile(File outputFile) {
		messageLabel.setText(strings[83]);
		messageLabel.setForeground(Color.RED);
		messageLabel.setFont(new Font(strings[5], Font.BOLD, 11));
		if (outputFile.exists()) {
			final String currentPath = outputFile.getAbsolutePath();
			outputPathField.setText(currentPath);
			includeRadio.setSelected(true);
			readRecords(outputFile);
			validateRecords();
			processButton.setEnabled(valid);
			processButton.setText(strings[76]);
		}
	}

	private void chooseOutputFile() {
		File selectedFile = null;
		String currentPath = "";
		if (!outputPathField.getText().equals("")) {
			final File currentFile = new File(outputPathField.getText());
			if (new File(currentFile.getParent()).exists()) {
				currentPath = currentFile.getParent();
			}
		}
		if ((currentPath.equals("")) && valid) {
			final File directoryPathFile = new File(pathField.getText());
			if (directoryPathFile.exists()) {
				currentPath = directoryPathFile.getAbsolutePath();
			}
		}
		if (!currentPath.equals("")) {
			fileChooser.setCurrentDirectory(new File(currentPath));
		}
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(strings[13]);
		switch (fileChooser.showOpenDialog(mainWindow)) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				if (fileChooser.getSelectedFile().exists()) {
					selectedFile = fileChooser.getSelectedFile();
				} else {
					selectedFile = fileChooser.getSelectedFile();
				}
				final String absolutePath = selectedFile.getAbsolutePath();
				outputPathField.setText(absolutePath);
				readRecords(selectedFile);
				validateRecords();
			}
		}
	}

	private void readRecords(File outputFile) {
		final Config4[] configs = ConfigStore.getConfigs();
		FileReader fileReader = null;
		String token = "";
		if (lineRadio.isSelected() || plainRadio.isSelected()) {
			token = "";
		} else if (tabRadio.isSelected()) {
			token = "\t";
		} else if (customRadio.isSelected()) {
			token = extensionField.getText();
		}
		if (token.equals("")) {
			token = "";
		}
		final int numberOfTokens = 4;
		if (records != null) {
			records = null;
		}
		records = new PropertyMap();
		try {
			fileReader = new FileReader(outputFile);
			final BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				final String[] data = line.split(token);
				if (data.length == numberOfTokens) {
					final String keyValue = data[0].trim().toUpperCase();
					final String md5SumValue = data[1].trim();
					final String sha1SumValue = data[2].trim();
					final String sizeValue = data[3].trim();
					final PropertyMap entryRecord = new PropertyMap();
					entryRecord.put(strings[68], keyValue);
					entryRecord.put(strings[75], md5SumValue);
					entryRecord.put(strings[14], sha1SumValue);
					entryRecord.put(strings[20], sizeValue);
					records.put(keyValue, entryRecord);
					if (configs == null) {
						continue;
					}
				}
				JOptionPane.showMessageDialog(mainWindow,
						strings[101] + token + strings[43],
						strings[27], JOptionPane.ERROR_MESSAGE);
				if (configs == null) {
					break;
				}
			}
			bufferedReader.close();
			fileReader.close();
		} catch (Exception e) {
			Log.logger.error(strings[102] + e);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private void validateRecords() {
		final Config4[] configs = ConfigStore.getConfigs();
		ComponentUtil.setEnabledRecursively(detailPanel, false);
		String invalidEntries = "";
		String invalidRecords = "";
		final PropertyMap recordEntries = loader.getEntries();
		final Set entrySet = records.entrySet();
		final Iterator iterator = entrySet.iterator();
		if (configs != null || iterator.hasNext()) {
			do {
				final String recordKey = (String) ((Map.Entry) iterator.next()).getKey();
				if (! recordEntries.containsKey( recordKey )) {
					invalidEntries = invalidEntries + recordKey + "\n";
					Log.logger.error( strings[97] + recordKey + strings[16]);
				}
			} while (iterator.hasNext());
		}
		final Set fileEntrySet = recordEntries.entrySet();
		final Iterator fileIterator = fileEntrySet.iterator();
		if (configs != null || fileIterator.hasNext()) {
			do {
				final String filekey = (String) ((Map.Entry) fileIterator.next()).getKey();
				if (! records.containsKey( filekey )) {
					invalidRecords = invalidRecords + filekey + "\n";
					Log.logger.error( strings[48] + filekey + strings[8]);
				}
			} while (fileIterator.hasNext());
		}
		if ((!invalidEntries.equals("")) || (!invalidRecords.equals(""))) {
			String message = "";
			if (!invalidEntries.equals("")) {
				message = message + strings[78] + invalidEntries + strings[95];
			}
			if (!invalidRecords.equals("")) {
				message = message + strings[19] + invalidRecords + strings[95];
			}
			JOptionPane.showMessageDialog(mainWindow, message, strings[4], JOptionPane.WARNING_MESSAGE);
			messageLabel.setText(strings[64] + fileEntrySet.size() + strings[73] + entrySet.size());
			messageLabel.setForeground(Color.RED);
			messageLabel.setFont(new Font(strings[5], Font.BOLD, 12));
			if (configs == null) {
				messageLabel.setEnabled(true);
				ComponentUtil.setEnabledRecursively(detailPanel, true);
				return;
			}
		}
		messageLabel.setText(strings[26] + entrySet.size() + strings[45]);
		messageLabel.setForeground(Colors.SUCCESS);
		messageLabel.setFont(new Font(strings[5], Font.BOLD, 12));
		messageLabel.setEnabled(true);
		ComponentUtil.setEnabledRecursively(detailPanel, true);
		
	}

	private void processEntries(boolean verify) {
		ComponentUtil.setEnabledRecursively(detailPanel, false);
		String failedList = "";
		String invalidList = "";
		String matchMD5 = "";
		String matchSHA1 = "";
		String matchSize = "";
		final Config4[] configs = ConfigStore.getConfigs();
		int matches = 0;
		final Set entrySet = loader.getEntries().entrySet();
		final Iterator iterator = entrySet.iterator();
		if (configs != null || iterator.hasNext()) {
			do {
				final Map.Entry fileMap = (Map.Entry) iterator.next();
				final String key = (String) fileMap.getKey();
				final FileEntry3 fileEntry = (FileEntry3) fileMap.getValue();
				boolean isMatch = false;
				if (!verify||(records != null && records.containsKey(key))) {
					if (verify){
						final PropertyMap recordEntry = (PropertyMap) records.get(key);
						matchMD5 = recordEntry.getString(strings[23], "");
						matchSHA1 = recordEntry.getString(strings[28], "");
						matchSize = recordEntry.getString(strings[37], "");
					}
					final PropertyMap props = fileEntry.getProperties();
					endlabel: {
						if (props.containsKey(matchMD5)) {
							if (matchSHA1.equals(nullValue) || matchSHA1.equals(emptyValue)) {
								isMatch = true;
								if (configs == null) {
									break endlabel;
								}
							}
							final String propertyValue = props.getString(matchMD5, "");
							if ((propertyValue.equals("")) && (matchSHA1.equals(blankValue))) {
								isMatch = true;
								if (configs == null) {
									break endlabel;
								}
							}
							if (!propertyValue.equals(matchSHA1)) {
								break endlabel;
							}
							isMatch = true;
							if (configs == null) {
								break endlabel;
							}
						}
						if (matchSHA1.equals(nullValue) || matchSHA1.equals(emptyValue)) {
							isMatch = true;
						}
					}
					if (!isMatch) {
						continue;
					}
					matches++;
					if (FileScanner.verify(fileEntry.getFile(), matchMD5, matchSize, false)) {
						continue;
					}
					invalidList = invalidList + key + "\n";
					if (configs == null) {
						continue;
					}
				}
				failedList = failedList + key + "\n";
				Log.logger.error( strings[50] + key + strings[22]);
			} while (iterator.hasNext());
		}
		if (!invalidList.equals("")) {
			final String message = strings[62] + invalidList + strings[24];
			JOptionPane.showMessageDialog(mainWindow, message, strings[117], JOptionPane.WARNING_MESSAGE);
		}
		final String colorStringMatches = strings[21] + matches + strings[58] + entrySet.size() + strings[36];
		processButton.setText(colorStringMatches);
		processButton.setEnabled(false);
		processButton.setFont(new Font(strings[5], Font.BOLD, 12));
		ComponentUtil.setEnabledRecursively(detailPanel, true);
	}
	//populate table of files.
	final void populateTable(){
		PropertyMap recordEntries = loader.getEntries();
		final Config4[] configs = ConfigStore.getConfigs();
		Set entrySet = recordEntries.entrySet();
		new ArrayList<>();
		int matches = 0;
		Iterator iterator = entrySet.iterator();
		if (configs != null || iterator.hasNext()) {
			do {
				Map.Entry fileMap = (Map.Entry) iterator.next();
				String key = (String) fileMap.getKey();
				FileEntry3 record = (FileEntry3) fileMap.getValue();
				boolean isMatch = true;
				FileType type = FileType.UNDEFINED;
				File file = record.getFile();
				FileItem item = new FileItem(entryTable, file, type, key, 0, -1, "");
				entryTable.addItem(item);
				matches++;
			} while (iterator.hasNext());
		}
	}

	public void countSelectedRows(JTable table){
		int rows = table.getSelectedRows().length;
	}

	public void reset(){
	}

	public void copyToClipboard(boolean header){
		final Config4[] configs = ConfigStore.getConfigs();
		if (entryTable.getTable().getSelectedRows().length > 0) {
			StringBuilder clipboardBuffer = new StringBuilder();
			if(header) {
				clipboardBuffer.append(strings[9] + strings[105]);
			}
			int[] selectedRows =  entryTable.getTable().getSelectedRows();
			for (int row : selectedRows) {
				FileItem item = entryTable.getItem(row);
				String value = "";
				if(header) {
					value = item.getFileType() + "\t" + item.getFilePath() + "\t" + item.getFileName() + "\t" + item.getExtension() + "\t" + item.getId() + "\t" + item.getPosition() + "\t" + item.getState() + "\t" + item.getComment();					
				}else {
					value = item.getFileName();
				}
				clipboardBuffer.append(value + strings[60]);
			}
		    StringSelection stringSelection = new StringSelection(clipboardBuffer.toString());
		    Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
		    sysClip.setContents(stringSelection, null);
		}
	}
	/** string array */
	private static final String[] strings;
}
