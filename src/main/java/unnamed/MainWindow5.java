package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow5 extends JFrame {

	private static final long serialVersionUID = 1L;
	private static MainWindow5 owner;
	private FileImporter scanner = null;
	private JPanel contentPane;
	private JTextField filePath;
	private boolean hasValidPath = false;
	private char decimalSeparator = '.';
	private ProgressBar progressBar;
	private JLabel lblPath;
	private File selectedFile = null;
	private JPanel panelBottom;
	private JButton btnBrowse;
	private JButton btnRun;
	private JPanel panel;
	private static PathFileChooser fPicker;
	private JCheckBox isUDHdrop;
	private JTextField prefixType;
	private JCheckBox fileOption1;
	private JPanel panelOptionsCol1;
	private JCheckBox outToResDCP;
	private JTextArea outputArea;
	private JScrollPane scrollPane;
	private JCheckBox skipFiltered;
	private static final String[] STRINGS;

	static {
		// Decode the packed string table: two data blocks of length-prefixed segments
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\u000e';
		int key = 66;
		int pos = -1;
		boolean secondBlock = false;
		while (true) {
			if (pos + 1 + segmentLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			segmentLength = '\u001b';
			key = 4;
			pos = -1;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher2());
	}
	
	public MainWindow5() {
		/**
		 * Create and initialize the main application window.
		 */
		setTitle(STRINGS[31]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Create main window
		setBounds(100, 100, 828, 515);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", STRINGS[16], STRINGS[59]));
		
		// Create the top bar with its column layout
		JPanel panelTop = new JPanel();
		String unusedText = STRINGS[23];
		panelTop.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[34]), STRINGS[8], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPane.add(panelTop, STRINGS[35]);
		panelTop.setLayout(new MigLayout("", STRINGS[15], STRINGS[10]));
		
		// Create the status label
		lblPath = new JLabel(STRINGS[24]);
		panelTop.add(lblPath, STRINGS[20]);

		// Initialize the progress bar, hidden until needed
		progressBar = new ProgressBar();
		panelTop.add(progressBar, STRINGS[46]);
		progressBar.setVisible(false);
		
		// Create the path text field
		filePath = new JTextField();
		filePath.setFont(new Font(STRINGS[60], Font.PLAIN, 10));
		panelTop.add(filePath, STRINGS[26]);
		filePath.setColumns(10);

		btnBrowse = new JButton(STRINGS[41]);
		btnBrowse.addActionListener(e -> {
			// When the user clicks this button a directory picker is shown
			browseForPath();
		});
		panelTop.add(btnBrowse, STRINGS[47]);
		
		isUDHdrop = new JCheckBox(STRINGS[30]);
		isUDHdrop.addActionListener(e -> {
			prefixType.setEnabled(isUDHdrop.isSelected());
			validateAndLoad();
		});
		panelTop.add(isUDHdrop, STRINGS[28]);
		
		prefixType = new JTextField();
		prefixType.setEnabled(false);
		prefixType.setText(STRINGS[55]);
		panelTop.add(prefixType, STRINGS[56]);
		prefixType.setColumns(10);
		
		// Create the options panel with its column layout
		panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[14]), STRINGS[13], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPane.add(panel, STRINGS[11]);
		panel.setLayout(new MigLayout("", STRINGS[43], STRINGS[33]));
		
		// Create the bottom bar with its column layout
		panelBottom = new JPanel();
		contentPane.add(panelBottom, STRINGS[25]);
		panelBottom.setLayout(new MigLayout("", STRINGS[29], STRINGS[0]));
		
		// Create the run button
		btnRun = new JButton(STRINGS[22]);
		panelBottom.add(btnRun, STRINGS[54]);
		btnRun.addActionListener(e -> {
			showResults();
		});
		
		// Create the quit button
		JButton btnQuit = new JButton(STRINGS[4]);
		panelBottom.add(btnQuit, STRINGS[50]);
		btnQuit.addActionListener(e -> {
			System.exit(0);
		});
		
		fPicker = new PathFileChooser();
		
		btnRun.setEnabled(false);
		
		panelOptionsCol1 = new JPanel();
		panelOptionsCol1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(panelOptionsCol1, STRINGS[54]);
		panelOptionsCol1.setLayout(new MigLayout("", STRINGS[62], STRINGS[48]));
		
		fileOption1 = new JCheckBox(STRINGS[61]);
		panelOptionsCol1.add(fileOption1, STRINGS[40]);
		
		outToResDCP = new JCheckBox(STRINGS[1]);
		panelOptionsCol1.add(outToResDCP, STRINGS[27]);
		
		skipFiltered = new JCheckBox(STRINGS[9]);
		panelOptionsCol1.add(skipFiltered, STRINGS[6]);
		
		scrollPane = new JScrollPane();
		panel.add(scrollPane, STRINGS[38]);
		
		outputArea = new JTextArea();
		scrollPane.setViewportView(outputArea);
		
		/**
		 *  Get the decimal separator of the system
		 */
		decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
	}
	
	/**
	 * Load dropped path and validate it.
	 */
	private void loadDroppedFiles(File[] files) {
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {
				String path = file.getAbsolutePath();
				filePath.setText(path);
				validateAndLoad();
			}
		}
	}
	
	/**
	 * Check the path in the text field to make sure it is valid, creating and updating the scanner accordingly.
	 */
	private boolean validateAndLoad() {
		// Assume path is not valid until we check 
		hasValidPath = false;
		lblPath.setText(STRINGS[52]);
		lblPath.setFont(new Font(STRINGS[12], Font.PLAIN, 11));
		lblPath.setForeground(Color.BLACK);
		// Fetch path
		String path = filePath.getText();
		// Check if the path actually exists 
		File file = new File(path);
		if (file.exists()) {
			Path pathRoot = null;
			try {
				pathRoot = Paths.get(path).toRealPath().getRoot();
			} catch (IOException e1) {
				Log.logger.debug(Log.stackTrace(e1));
			}
			if (pathRoot != null) {
				System.out.println(pathRoot);
				// If its root resolves, it is a valid path
				hasValidPath = true;
				// Drop the current scanner in favor of a new one.
				if (scanner != null)
					scanner = null;
				String prefix = null;
				if (prefixType.isEnabled() && !prefixType.getText().equals("")) {
					prefix = prefixType.getText();
				}
				// Create a new scanner instance
				scanner = new FileImporter(file, lblPath, prefix, progressBar);
				// Load the new path into the scanner
				scanner.load(file);
				// Remember the path that was just checked.
				selectedFile = file;
			}
		}
    	btnRun.setEnabled(hasValidPath);
    	/**
    	 * The button should always be in this same value after load or if it fails.
    	 */
    	btnRun.setText(STRINGS[45]);
    	panel.setEnabled(hasValidPath);
		return hasValidPath;
    }
	
	private String formatValue(Double value) {
		String decimalPlaces = STRINGS[3] + 5 + "";
		return String.format(Locale.ROOT, decimalPlaces, value);
	}
	
	/**
	 * Show the directory picker, starting at the current path if it is valid.
	 */
	private void browseForPath() {
		// If the current path is valid...
		if (hasValidPath) {
			// ... ensure that the initial path for the browse window points to this path
			File path = new File(filePath.getText());
			if (path.exists()) {
				fPicker.setCurrentDirectory(path);	
			}
		}
		// Show only directories
		fPicker.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Set title
		fPicker.setDialogTitle(STRINGS[5]);
		// Show picker
		switch (fPicker.showOpenDialog(owner)) {
		case JFileChooser.APPROVE_OPTION:
			// If the file name variable is not null,...
			if (fPicker.getSelectedFile() != null) {
				// ... pick the selected directory and ...
				File curDir;
				if (fPicker.getSelectedFile().exists()) {
					curDir = fPicker.getSelectedFile();
				} else {
					File file = fPicker.getSelectedFile();
					curDir = new File(file.getParent());
				}
				// ... update the text field with the new path and ...
				filePath.setText(curDir.getAbsolutePath());
				// ... attempt to load it.
				validateAndLoad();
			}
			break;
		}
	}
	
	private void showResults() {
		String lineEnd = STRINGS[51];
		int numberOfLoops = 1;
		Config4[] dropChecks = RenameFrame.getState();
		
		/**
		 * Empty output window to start writing.
		 */
		outputArea.setText("");
		ComponentUtil.setChildrenEnabled(panelOptionsCol1, false);
		
		String errors = "";
		int matchedCount = 0;
		Set<Map.Entry<String, FileEntry3>> entries = scanner.getResults().getEntries();
		List<String> unusedList = new ArrayList<String>();
		Iterator<Map.Entry<String, FileEntry3>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			// Grab the next entry in the iterator
			Map.Entry<String, FileEntry3> entry = iterator.next();
			String layerPath = entry.getKey();
			FileEntry3 layerEntry = entry.getValue();
			String contents = "";
			// This checkbox decides whether the file info is described
			if (outToResDCP.isSelected()) {
				contents = describeEntry(layerEntry);
			}
			// Skip entries whose description matches the filtered value
			if (skipFiltered.isSelected() && contents.equals(STRINGS[57])) {
				continue;
			}
			outputArea.append(STRINGS[32] + layerPath + STRINGS[39] + contents + lineEnd);
		}
		if (!errors.equals("")) {
			String errorOutput = STRINGS[21] + errors + STRINGS[58];
			JOptionPane.showMessageDialog(MainWindow5.owner, errorOutput, STRINGS[49], JOptionPane.WARNING_MESSAGE);
		}
		String stats = STRINGS[44] + matchedCount + STRINGS[53] + entries.size() + STRINGS[18];
		btnRun.setText(stats);
		btnRun.setEnabled(true);
		btnRun.setFont(new Font(STRINGS[12], Font.BOLD, 12));
		ComponentUtil.setChildrenEnabled(panelOptionsCol1, true);
	}
	
	private String describeEntry(FileEntry3 fileEntry) {
		String description = "";
		Config4[] dropChecks = RenameFrame.getState();
		final String KEY_FULL_NAME = STRINGS[37];
		final String KEY_FIRST_PART = STRINGS[17];
		final String KEY_SECOND_PART = STRINGS[2];
		final String SPLIT_SEPARATOR = STRINGS[42];
		String joinSeparator = "";
		boolean tagExists = false;
		PropertyMap fileProperties = fileEntry.getProperties();
		String fileName = fileProperties.getProperty(KEY_FULL_NAME, "");
		String firstPart = fileProperties.getProperty(KEY_FIRST_PART, "");
		String secondPart = fileProperties.getProperty(KEY_SECOND_PART, "");
		
		String[] nameComponents = fileName.split(SPLIT_SEPARATOR);
		// Audit the two parts
		if (nameComponents.length == 2) {
			if (fileName.contains("")) {
				joinSeparator = "";
				if (dropChecks != null) {
					joinSeparator = "";
				}
			} else {
				joinSeparator = "";
			}
			if (nameComponents[0].contentEquals(firstPart) && nameComponents[1].contentEquals(secondPart)) {
				description = STRINGS[36];
				tagExists = true;
			}
		}
		if (!tagExists) {
			String combined = firstPart + joinSeparator + secondPart;
			description = STRINGS[19] + combined + STRINGS[7] + fileName;
		}
		return description;
	}
}
