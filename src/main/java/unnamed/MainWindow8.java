/*
 * Builds the Swing window of a tool that loads a tree from a chosen path and exports its elements
 * as text lines. A path arrives by typing, by the browse dialog or by dropping files, and
 * validatePath then hands it to loadTree, which fills the shared tree field and enables export
 * only when GraphLoader returns a tree. Export runs runExport on a new thread: it disables the
 * controls, walks the tree's series, writes lines built by formatLine into one file or one file
 * per series, advances the progress bar, then re-enables the controls. Every label, layout
 * constraint and message comes by index from the strings table built in the static initializer.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Class initialization fills the strings table and fonts before main or the constructor can read
 * them.
 */
@SuppressWarnings("serial")
public class MainWindow8 extends JFrame
{
	private static final boolean debug = false;
	private static final String space = " ";
	/**
	 * Stays null until loadTree gets a tree; isLoaded, showPreview and runExport test it before
	 * using it.
	 */
	BaseProcessor		tree;
	private JButton browseButton;
	private JButton exportButton;
	private JButton exitButton;
	private JProgressBar progressBar;
	/**
	 * Read by validatePath and loadTree to find the input, and by runExport as the base of every
	 * output file name.
	 */
	JTextField	pathField;
	private PathFileChooser fileChooser;
	private JPanel actionPanel;
	JLabel		pathLabel;
	private JPanel progressPanel;
	private JLabel progressLabel;
	private JPanel optionsPanel;
	private JCheckBox limitCheck;
	private JSpinner minDepthSpinner;
	private JSpinner maxDepthSpinner;
	private JSpinner minSizeSpinner;
	private JSpinner maxSizeSpinner;
	private JSpinner minCountSpinner;
	private JSpinner maxCountSpinner;
	private JLabel unitLabelA;
	private JLabel unitLabelB;
	private JPanel limitPanel;
	private JPanel radioPanel;
	private JRadioButton defaultRadio;
	private JRadioButton secondRadio;
	private JPanel sortPanel;
	private JCheckBox sortCheck;
	private JRadioButton ascRadio;
	private JSpinner maxLinesSpinner;
	private JRadioButton descRadio;
	private JRadioButton disabledRadio;
	private JPanel pathPanel;
	private JPanel outputPanel;
	JTextArea outputArea;
	private JToggleButton widenToggle;
	/**
	 * Taken after pack() in the constructor; the widen toggle restores the window to this size.
	 */
	private Dimension normalSize;
	private JCheckBox disabledCheck;
	private JScrollPane outputScroll;
	private JPanel buttonPanel;
	private JButton previewButton;
	/**
	 * Parent of the file chooser and the warning dialog and the target of the cursor changes in
	 * runExport, so it must be set before browsing or exporting.
	 */
	static JFrame mainFrame;

	/**
	 * Shared by formatLine for every exported line; each line has to be printed before formatLine
	 * is called again because the same builder is cleared and refilled.
	 */
	private StringBuilder lineBuffer = new StringBuilder(100);
	private static final Font plainFont;
	private static final Font boldFont;
	private static final String presetText;
	private static final String alternateText;
	/**
	 * Filled once by the static initializer and read by index everywhere else; an index past the
	 * filled entries yields null.
	 */
	private static final String[] strings;
	
	static {
		// Sized for 125 entries; the highest index used in this class is 124.
		String[] decoded = new String[125];
		int count = 0;
		// Two encoded tables; each chunk is followed by the length of the next one
		String data = "";
		int length = data.length();
		int chunkLength = 7;
		int key = 48;
		int pos = -1;
		boolean secondTable = false;
		while (true) {
			// Stops as soon as the next chunk would run past the end of the current table.
			if (pos + 1 + chunkLength > data.length()) break;
			// pos sits on the length character before the chunk, or at -1 at the start, so this
			// steps onto the chunk's first character.
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every 7 positions within a chunk and is combined with the
				// table's key, so each character is XORed with key ^ mask.
				switch (index % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 35;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// interned so that equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// The character right after a chunk is read as a number that gives the length of the
			// next chunk.
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The end of the second table ends the loop; the end of the first restarts it on the
			// second table with its own first length and key.
			if (secondTable) {
				break;
			}
			secondTable = true;
			data = "";
			length = data.length();
			chunkLength = 3;
			key = 82;
			pos = -1;
		}
		strings = decoded;
		final String[] a = strings;
		presetText = a[118];
		alternateText = a[96];		
		// Both font family names come from the table; refreshOptions switches checkbox labels
		// between these two fonts.
		plainFont = new Font(a[122], Font.PLAIN, 12);
		boldFont = new Font(a[99], Font.BOLD, 12);
	}
	
	/**
	 * Sets the JTattoo Aluminium theme from a Properties map, installs the look and feel, then
	 * queues MainWindowLauncher on the event dispatch thread. If installing the look and feel
	 * throws, the exception is only logged at debug level and the launcher is still queued.
	 */
	public static void main(String[] args)
	{
		Properties p = new Properties();
		p.put(strings[86], "");
		p.put(strings[3], strings[26]);
		p.put(strings[90], strings[115]);
		p.put(strings[87], strings[115]);
		p.put(strings[74], strings[85]);
		p.put(strings[27], strings[123]);
		p.put(strings[4], strings[115]);
		try {
			AluminiumLookAndFeel.setTheme(p);
			UIManager.setLookAndFeel(strings[48]);
		}
		catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	/**
	 * Build and show the main window.
	 */
	public MainWindow8() {
		// Kept so the anonymous listener below, where this is the listener, can read the frame's
		// height.
		final MainWindow8 myself = this;
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow8.class.getResource(strings[67])));
		setTitle(strings[44]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[91], strings[25]));
		
		pathPanel = new JPanel();
		// Files dropped on the path panel go to DropHandlerA together with this window.
		new FileDropTarget(pathPanel, new DropHandlerA(this));
		getContentPane().add(pathPanel, strings[80]);
		pathPanel.setLayout(new MigLayout("", strings[113], strings[60]));
		
		JLabel label = new JLabel(strings[81]);
		pathPanel.add(label,strings[75]);

		pathLabel = new JLabel(strings[78]);
		pathPanel.add(pathLabel,strings[88]);

		pathField = new JTextField();
		pathPanel.add(pathField,strings[124]);
		// Kept until the end of the constructor, where it decides whether Config4.check runs.
		String dtScan = TextUtil.token();
		pathField.addKeyListener(new PathKeyListener(this));
		pathField.setColumns(10);

		browseButton = new JButton(strings[1]);
		pathPanel.add(browseButton,strings[49]);

		// chooseDirectory changes pathField only when a directory is approved, but validatePath
		// runs either way, so cancelling reloads the path already in the field.
		browseButton.addActionListener(event -> {
			chooseDirectory(pathField,strings[32]);
			validatePath(pathField, pathLabel);
		});

		actionPanel = new JPanel();
		getContentPane().add(actionPanel, strings[69]);
		actionPanel.setLayout(new MigLayout("", strings[119], strings[64]));
		new FileDropTarget(actionPanel, new DropHandlerB(this));
		
		buttonPanel = new JPanel();
		actionPanel.add(buttonPanel,strings[28]);
		buttonPanel.setLayout(new MigLayout("", strings[77], strings[29]));

		previewButton = new JButton(strings[57]);
		previewButton.addActionListener(event -> showPreview());
		buttonPanel.add(previewButton, strings[7]);

		String dtExpand = dtScan;
		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		actionPanel.add(radioPanel, strings[108]);
		radioPanel.setLayout(new MigLayout("", strings[38], strings[46]));

		// runExport treats this selection as single-file export, so single-file is the starting
		// mode.
		defaultRadio = new JRadioButton(strings[6]);
		defaultRadio.setSelected(true);
		
		ButtonGroup group_1 = new ButtonGroup();
		group_1.add(defaultRadio);
		radioPanel.add(defaultRadio, strings[7]);

		disabledRadio = new JRadioButton(strings[121]);
		disabledRadio.setEnabled(false);
		group_1.add(disabledRadio);
		radioPanel.add(disabledRadio, strings[35]);

		// Choosing this over defaultRadio makes runExport write one file per series.
		secondRadio = new JRadioButton(strings[82]);
		group_1.add(secondRadio);
		radioPanel.add(secondRadio, strings[72]);

		disabledCheck = new JCheckBox(strings[9]);
		disabledCheck.setEnabled(false);
		radioPanel.add(disabledCheck, strings[84]);
		
		optionsPanel = new JPanel();
		actionPanel.add(optionsPanel, strings[110]);
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.setLayout(new MigLayout("", strings[47], strings[17]));

		// Starts disabled and unselected, so refreshOptions keeps limitPanel disabled at startup.
		limitCheck = new JCheckBox(strings[30]);
		limitCheck.setEnabled(false);
		limitCheck.addActionListener(e -> refreshOptions(limitCheck));
		optionsPanel.add(limitCheck, strings[45]);

		limitPanel = new JPanel();
		limitPanel.setBorder(null);
		optionsPanel.add(limitPanel,strings[28]);
		limitPanel.setLayout(new MigLayout("", strings[120], strings[46]));
		
		JLabel label_5 = new JLabel(strings[109]);
		limitPanel.add(label_5, strings[7]);

		minDepthSpinner = new JSpinner();
		limitPanel.add(minDepthSpinner, strings[15]);
		minDepthSpinner.setMinimumSize(new Dimension(50,20));
		
		JLabel label_8 = new JLabel(strings[68]);
		limitPanel.add(label_8,strings[14]);

		JLabel label_14 = new JLabel(strings[94]);
		limitPanel.add(label_14,strings[105]);

		maxDepthSpinner = new JSpinner();
		maxDepthSpinner.setMinimumSize(new Dimension(50,20));
		limitPanel.add(maxDepthSpinner,strings[116]);

		JLabel label_9 = new JLabel(strings[5]);
		limitPanel.add(label_9,strings[89]);

		JLabel label_6 = new JLabel(strings[73]);
		limitPanel.add(label_6,strings[61]);

		JLabel label_4 = new JLabel(strings[31]);
		limitPanel.add(label_4,strings[114]);

		JLabel label_10 = new JLabel(strings[19]);
		limitPanel.add(label_10,strings[34]);

		minCountSpinner = new JSpinner();
		minCountSpinner.setMinimumSize(new Dimension(50,20));
		limitPanel.add(minCountSpinner,strings[13]);

		unitLabelA = new JLabel(strings[5]);
		limitPanel.add(unitLabelA,strings[24]);

		maxSizeSpinner = new JSpinner();
		maxSizeSpinner.setMinimumSize(new Dimension(50,20));
		limitPanel.add(maxSizeSpinner,strings[107]);

		JLabel label_1 = new JLabel(strings[5]);
		limitPanel.add(label_1,strings[93]);

		minSizeSpinner = new JSpinner();
		minSizeSpinner.setMinimumSize(new Dimension(50,20));
		limitPanel.add(minSizeSpinner,strings[42]);

		JLabel label_7 = new JLabel(strings[5]);
		limitPanel.add(label_7,strings[39]);

		JLabel label_15 = new JLabel(strings[95]);
		limitPanel.add(label_15,strings[54]);

		maxCountSpinner = new JSpinner();
		maxCountSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(maxCountSpinner, strings[65]);

		unitLabelB = new JLabel(strings[5]);
		limitPanel.add(unitLabelB, strings[100]);

		sortPanel = new JPanel();
		sortPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		actionPanel.add(sortPanel, strings[79]);
		sortPanel.setLayout(new MigLayout("", strings[53], strings[22]));

		sortCheck = new JCheckBox(strings[101]);
		sortCheck.addActionListener(e -> refreshOptions(sortCheck));
		sortPanel.add(sortCheck, strings[8]);

		ascRadio = new JRadioButton(strings[41]);
		ascRadio.setSelected(true);
		ButtonGroup group_2 = new ButtonGroup();
		group_2.add(ascRadio);
		sortPanel.add(ascRadio, strings[102]);

		descRadio = new JRadioButton(strings[33]);
		group_2.add(descRadio);
		sortPanel.add(descRadio,strings[114]);

		maxLinesSpinner = new JSpinner();
		// Starts at 2000 with a minimum of 1, no maximum and a step of 1000.
		maxLinesSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
		maxLinesSpinner.setMinimumSize(new Dimension(50, 20));
		sortPanel.add(maxLinesSpinner, strings[62]);

		outputPanel = new JPanel();
		getContentPane().add(outputPanel, strings[106]);
		outputPanel.setLayout(new MigLayout(strings[66], strings[20], strings[92]));

		outputScroll = new JScrollPane();
		outputPanel.add(outputScroll,strings[97]);

		outputArea = new JTextArea();
		outputScroll.setViewportView(outputArea);

		JPanel buttonsPanel = new JPanel();
		getContentPane().add(buttonsPanel,strings[23]);
		buttonsPanel.setLayout(new MigLayout(strings[12], strings[16], strings[18]));

		exitButton = new JButton(strings[10]);
		exitButton.addActionListener(event -> {System.exit(0);});

		exportButton = new JButton(strings[52]);
		exportButton.setEnabled(false);
		// The export runs off the event dispatch thread so the window can repaint the progress bar
		// while files are written.
		exportButton.addActionListener(event -> new Thread(this::runExport).start());
		progressPanel = new JPanel();
		buttonsPanel.add(progressPanel, strings[11]);
		progressPanel.setLayout(new MigLayout(strings[12], strings[51], strings[2]));

		progressLabel = new JLabel(strings[50]);
		progressPanel.add(progressLabel, strings[63]);

		progressBar = new JProgressBar();
		progressPanel.add(progressBar, strings[43]);
		progressBar.setStringPainted(true);
		buttonsPanel.add(exportButton, strings[76]);
		buttonsPanel.add(exitButton, strings[98]);

		widenToggle = new JToggleButton("");
		widenToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String token = TextUtil.token();
				// Selecting widens the window to 800 pixels at its current height; deselecting
				// puts back normalSize.
				if (widenToggle.isSelected()) {
					setSize(new Dimension(800, myself.getHeight()));
					if (token == null) {
						return;
					}
				}
				setSize(normalSize);
			}
		});
		buttonsPanel.add(widenToggle, strings[117]);
		
		// Passing null sets the enabled state of the panels without changing any checkbox font.
		refreshOptions(null);

		setMinimumSize(new Dimension(500,450));
		pack();
		// Read after pack() so it holds the laid-out size that the widen toggle later restores.
		normalSize=getSize();
		setLocationRelativeTo(null);
		setVisible(true);
		
		// chooseDirectory depends on this chooser, so it has to exist before the browse button is
		// pressed.
		fileChooser = new PathFileChooser();
		
		if (dtExpand != null) {
			Config4.check(new int[1]);
		}
	}
		
	/**
	 * Enable/disable panels, based on "Limit" and "Sort" checkbox settings. The "Sort" checkbox is always disabled.
	 * 
	 * @param stateSource
	 *            If null, use for initialization (don't set style). Otherwise set checkbox to bold font if selected.
	 */
	private void refreshOptions(JCheckBox stateSource) {
		// A null source skips the font change; a selected source gets the bold font and an
		// unselected one the plain font.
		boolean hasSource = stateSource != null;
		String token = TextUtil.token();
		if (hasSource) {
			if (stateSource.isSelected()) {
				stateSource.setFont(boldFont);
				if (token != null) {
					stateSource.setFont(plainFont);
				}
			}
			else {
				stateSource.setFont(plainFont);
			}
		}
		// Every component inside each panel follows its checkbox's selection.
		ComponentUtil.setAllEnabled(limitPanel, limitCheck.isSelected());
		ComponentUtil.setAllEnabled(sortPanel, sortCheck.isSelected());
		// Runs after setAllEnabled because sortCheck sits inside sortPanel and would otherwise be
		// re-enabled whenever it is selected.
		sortCheck.setEnabled(false);
	}
	
	/**
	 * Set the given text field to point to the first of the given files, if it exists.
	 */
	void setPathFromFiles(File[] files, JTextField pathField) {
		// An empty array leaves the field unchanged; only the first file counts, and a file that
		// does not exist is ignored.
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {
				pathField.setText(file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Open a fileChooser panel for directory path browsing.
	 * 
	 * @return the chosen directory, or null if nothing was chosen
	 */
	private File chooseDirectory(JTextField pathField, String title) {
		String oldPath = pathField.getText();
		File currDir = new File(oldPath);
		// The dialog opens at the path currently typed in the field.
		fileChooser.setCurrentDirectory(currDir);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String token = TextUtil.token();
		fileChooser.setDialogTitle(title);
		File exploreDir = null;
		int status;
		// Blocks until the dialog is closed and returns which button ended it.
		status = fileChooser.showOpenDialog(mainFrame);
		mainFrame.requestFocus();
		switch (status) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				// A selection that does not exist is replaced by its parent directory; for
				// example, typing a new folder name inside an existing folder puts the existing
				// folder's path in the field.
				if (fileChooser.getSelectedFile().exists()) {
					exploreDir = fileChooser.getSelectedFile();
				}
				else {
					exploreDir = new File(fileChooser.getSelectedFile().getParent());
				}
				pathField.setText(exploreDir.getAbsolutePath());
				return exploreDir;
			}
			break;
		// Cancel, error and any other status leave the field unchanged and return null.
		case JFileChooser.CANCEL_OPTION:
		case JFileChooser.ERROR_OPTION:
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Check that the path exists, load it, and set the given label text.
	 */
	boolean validatePath(JTextField pathField, JLabel pathLabel) {
		File file = new File(pathField.getText());
		if (pathLabel != null) {
			// The label first shows a status text that the load or the failure branch then
			// replaces.
			pathLabel.setText(strings[59]);
		}
		// Any existing path, file or directory, is passed to loadTree and reported as valid even
		// if loading then fails.
		if (file.exists()) {
			loadTree(pathField, pathLabel);
			return true;
		}
		if(pathLabel != null) {
			pathLabel.setText(strings[36]);
			return false;
		}
		return false;
	}
	
	private void loadTree(JTextField pathField, JLabel pathLabel) {
		File f = new File(pathField.getText());
		// GraphLoader is asked for a BaseProcessor built from the path; load() returning null
		// counts as failure.
		GraphLoader<BaseProcessor> treeLoader = new GraphLoader<BaseProcessor>(BaseProcessor.class, f.toPath());
		String scanStr = TextUtil.token();
		tree = treeLoader.load();
		String ct = scanStr;
		// On success export is enabled, the label shows the tree size between two table strings,
		// and the output area gets the loader's report when printReport returns true or a fixed
		// message when it does not.
		if (isLoaded()) {
			exportButton.setEnabled(true);
			long sz = tree.size();
			pathLabel.setText(strings[104] + sz + strings[0]);
			StringWriter stringWriter = new StringWriter();
			if (treeLoader.printReport(new PrintWriter(stringWriter), 0)) {
				outputArea.setText(stringWriter.toString());
				if (ct == null) {
					return;
				}
			}
			outputArea.setText(strings[55]);
			if (ct == null) {
				return;
			}
		}
		// Reached when the load gave no tree, so export stays disabled and the label shows the
		// failure text.
		exportButton.setEnabled(false);
		pathLabel.setText(strings[40]);
		return;
	}
	
	private boolean isLoaded() {
		return tree != null;
	}
	
	/**
	 * Exports the loaded tree as text: each series gets a header line with its count followed by
	 * one formatLine line per element. It is started on its own thread by the export button and
	 * leaves every control in actionPanel enabled when done.
	 */
	private void runExport() {		
		String suffix = strings[56];
		// Without a tree a warning dialog is shown and nothing is written or disabled.
		if (!isLoaded()) {
			JOptionPane.showMessageDialog(mainFrame, strings[58], strings[71], JOptionPane.WARNING_MESSAGE);
			return;
		}

		// The path, options and export button are locked so they cannot change while files are
		// being written.
		mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));		
		ComponentUtil.setAllEnabled(actionPanel, false);
		browseButton.setEnabled(false);
		exitButton.setEnabled(false);
		exportButton.setEnabled(false);
		exportButton.setText(strings[37]);
		String path = pathField.getText();
		// A trailing separator is removed so the suffix is added to the directory name itself; for
		// example a path ending in "scan/" writes its output beside the "scan" folder, not inside
		// it.
		if (path.endsWith(File.separator)) {
			path = path.substring(0, path.length() - 1);
		}
		Log.write(path + strings[111]);		
		Date startTime = new Date();		
		progressBar.setValue(0);
		progressBar.revalidate();
		progressBar.repaint();
		long startTimeMillis = Calendar.getInstance().getTimeInMillis();
		long endTimeMillis = Calendar.getInstance().getTimeInMillis();
		String diff = "";
		String basePath = path;
		long elapsed = Calendar.getInstance().getTimeInMillis();
		elapsed = 0;
		
		// defaultRadio selected gives one file for the whole tree; otherwise each series gets its
		// own file.
		boolean singleFile = (defaultRadio.isSelected());
		Defaults defaults = tree.getDefaults();
		// The total count of the tree is the base for progress; nodes counts the series that have
		// been visited.
		long startCount = defaults.totalCount();
		AtomicLong lines = new AtomicLong(startCount);
		AtomicLong nodes = new AtomicLong();
		if (singleFile) {
			OutputStream os = null;
			try {
				String fileName = basePath + "" + suffix;
				File file = new File(fileName);
				os = new BufferedOutputStream(new FileOutputStream(file));
				PrintWriter writer = new PrintWriter(os);
				AtomicLong progress = new AtomicLong();
				// Each visited element is treated as a Defaults series and written in full before
				// the next one is visited.
				defaults.visitAll(element -> {
					String v = TextUtil.token();
					Defaults elemSeries = (Defaults) element;
					long sz = elemSeries.totalCount();
					// In single-file mode the header of each series is its totalCount written as a
					// decimal number.
					writer.println(new AtomicLong(sz).toString());
					Iterator iterator = elemSeries.iterator();
					// with a token the first element is written without a hasNext check
					boolean skipCheck = v != null;
					while (skipCheck || iterator.hasNext()) {
						skipCheck = false;
						lineBuffer = formatLine((Element2) iterator.next());
						writer.println(lineBuffer);
						long atomicVal = progress.getAndIncrement();
						// Progress is measured in thousandths, and the bar moves in whole percent
						// only at nonzero multiples of 10; for example, with startCount 5000 and
						// atomicVal 250, permille is 50 and the bar is set to 5.
						int permille = (int) (1000.0F * atomicVal / startCount);
						if (permille % 10 == 0 && permille != 0) {
							progressBar.setValue((int) (100.0F * atomicVal / startCount));
						}
					}
					writer.flush();
					// Each series is released once its lines have been flushed.
					elemSeries.release();
					nodes.incrementAndGet();
					return true;
				});
				// Closing the writer also closes os; the finally block closes os again in case an
				// exception skipped these lines, and it ignores any error from that second close.
				writer.close();
				os.close();
			}
			catch (IOException e1) {
				Log.logger.error(Log.describe(e1));
			}
			finally {
				if (os != null) {
					try {
						os.close();
					}
					catch (IOException e1) {
					}
				}
			}
		}
		else {
			AtomicLong progress = new AtomicLong();
			// Series are visited level by level, and each is written to a file named from the base
			// path, a separator string from the table, the series label and the suffix.
			defaults.visitInOrder(SortMode.LEVEL_BY_LEVEL, (seriesNode) -> {
				Defaults seriesElem = (Defaults)seriesNode;
				String cp = TextUtil.token();
				String seriesFileName = basePath + strings[70] + seriesElem.getLabel() + "" + suffix;
				File file = new File(seriesFileName);
				String dtStrtok = cp;
				// try-with-resources closes each series file; an IOException is logged and
				// visiting moves on to the next series.
				try (OutputStream osStrm = new BufferedOutputStream(new FileOutputStream(file));) {
					PrintWriter writer2 = new PrintWriter(osStrm);
					// Here the header holds lineCount, whereas single-file mode writes totalCount.
					long seriesLineCount = seriesElem.lineCount();
					writer2.println(new AtomicLong(seriesLineCount).toString());
					Iterator iterator = seriesElem.iterator();
					// with a token the first element is written without a hasNext check
					boolean skipCheck = dtStrtok != null;
					while (skipCheck || iterator.hasNext()) {
						skipCheck = false;
						lineBuffer = formatLine((Element2) iterator.next());
						writer2.println(lineBuffer);
						long atomicVal = progress.getAndIncrement();
						int permille = (int) (1000.0F * atomicVal / startCount);
						if (permille % 10 == 0) {
							if (permille != 0) {
								progressBar.setValue((int) (100.0F * atomicVal / startCount));
							}
						}
					}
					writer2.flush();
				}
				catch (IOException ioe2) {
					Log.logger.error(Log.describe(ioe2));
				}
				// Released even when writing this series failed.
				seriesElem.release();
				nodes.incrementAndGet();
				return true;
			});
		}
		
		progressBar.setValue(0);
		progressBar.repaint();
		mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The bar ends at 100 once every series has been visited.
		progressBar.setValue(100);
		progressBar.revalidate();
		progressBar.repaint();
		
		browseButton.setEnabled(true);
		exitButton.setEnabled(true);
		exportButton.setEnabled(true);
		exportButton.setText(strings[83]);
		// Re-enables every component in actionPanel, including those inside the options and sort
		// panels.
		ComponentUtil.setAllEnabled(actionPanel, true);
		progressBar.setIndeterminate(false);
		return;
	}
	
	/**
	 * Returns the shared lineBuffer itself, so assigning the result back to lineBuffer keeps the
	 * same object. The line holds the negated X, then Z, then Y, each padded to width 5, followed
	 * by density and the red, green and blue channels of the packed color, all separated by single
	 * spaces.
	 */
	private StringBuilder formatLine(Element2 element) {
		int rgb = element.getColor();
		int density = element.getDensity();
		int red = ByteConverter.channel(rgb, ColorChannel.RED);
		int green = ByteConverter.channel(rgb, ColorChannel.GREEN);
		int blue = ByteConverter.channel(rgb, ColorChannel.BLUE);
		// Cleared first so no text from the previous line remains.
		lineBuffer.setLength(0);
		StringUtil.appendPadded(-element.getX(), 5, lineBuffer, false);
		lineBuffer.append(space);
		StringUtil.appendPadded(element.getZ(), 5, lineBuffer, false);
		lineBuffer.append(space);
		StringUtil.appendPadded(element.getY(), 5, lineBuffer, false);
		lineBuffer.append(space);
		lineBuffer.append(density);
		lineBuffer.append(space);
		lineBuffer.append(red);
		lineBuffer.append(space);
		lineBuffer.append(green);
		lineBuffer.append(space);
		lineBuffer.append(blue);
		return lineBuffer;
	}

	/**
	 * Append two lines to the output area and queue a CountReporter for the loaded tree.
	 */
	protected void showPreview()	{
		// Without a loaded tree the preview does nothing.
		if (tree != null) {
			HashMap showNodes = new HashMap<>();
			String tail = strings[21];
			outputArea.append(strings[112] + tail);
			outputArea.append(strings[103] + tail);
			// The CountReporter gets this window, an empty map and the line ending string, and
			// runs later on the event dispatch thread after the two header lines are appended.
			EventQueue.invokeLater(new CountReporter(this, showNodes, tail));
		}
	}
}
