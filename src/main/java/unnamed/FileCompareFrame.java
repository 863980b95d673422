/*
 * A Swing window takes an input folder and an output report path, from the command line, file
 * choosers or drag and drop, and runs a comparison of image folders. The input path, once it
 * exists, fills in a default output path unless the user has already picked one, and it enables
 * the run button. A run scans the input for leaf folders and checks each one with
 * ImageFolderValidator. It writes all results through ResultWriter and then opens the report in a
 * FileViewer. A static quiet flag, which the static initializer sets, controls extra logging and
 * whether Config4 is configured.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class FileCompareFrame extends JFrame {
	/**
	 * Shared by every instance and by main; the static initializer sets it to true before main
	 * runs.
	 */
	private static boolean quietMode;
	JTextField inputField;
	JTextField outputField;	
	JButton runButton;
	/**
	 * Latches to true once an output path is set explicitly, so later input selections stop
	 * replacing it with a derived default.
	 */
	private boolean outputChosen = false;
	private PathFileChooser dirChooser;
	private PathFileChooser fileChooser;
	/**
	 * Filled once by the static initializer; every label, log text and layout constraint below is
	 * looked up here by index.
	 */
	private static final String[] MESSAGES;

	// decodes the message table
	static {
		String[] decoded = new String[60];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 12;
		setQuiet(true);
		int pos = -1;
		int key = 89;
		boolean secondBlob = false;
		// Reads the blob in chunks, turns each chunk into one table entry, and reads the next
		// chunk's length from the character that follows it; a second blob with a new key and
		// first length is handled the same way.
		while (true) {
			pos++;
			if (pos + chunkLength > blob.length()) break;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles with the character's position modulo 7, so positions 0 and 7 in
				// a chunk use the same mask.
				switch (j % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 84;
					break;
				}
				// Each character is XORed with the current key combined with the positional mask.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// A remaining character means another chunk follows, and that character holds its
			// length; pos is not advanced past it here because the loop's pos++ does that.
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// Once the first blob is used up, the state resets for the second blob; pos starts at
			// -1 so the next pos++ lands on 0.
			blob = "";
			blobLength = blob.length();
			chunkLength = 25;
			pos = -1;
			key = 92;
			secondBlob = true;
		}
		MESSAGES = decoded;
	}
	
	/**
	 * Does nothing unless the path exists on disk, so a bad argument or drop leaves the fields and
	 * the run button unchanged.
	 */
	void loadInputFile(String fn) {
		if ( !fn.endsWith("")) fn = fn + "";  
		if ( (new File(fn)).exists() ) {
			this.inputField.setText(fn);
			Log.logger.info( MESSAGES[12] + this.inputField.getText());
			// Passes false so that this derived default never locks the output choice.
			setOutputPath(this.inputField.getText(), false);
			this.runButton.setEnabled(true);
		}				
	}
	
	void setOutputPath(String inPath, boolean includeFilename) {
		// A derived default is applied only while no explicit choice exists, but an explicit
		// choice (includeFilename true) always applies.
		if (! this.outputChosen || includeFilename) {
			String path; 
			// The output text depends on the input's suffix: it is kept as is, or one of two
			// different endings is appended to it.
			if (inPath.endsWith(MESSAGES[41]) ) {
				path = inPath;
			} else if (inPath.endsWith( "" ) ) {
				path = inPath + MESSAGES[11];
			} else {
				path = inPath + MESSAGES[23];
			}
			this.outputField.setText( path );
			Log.logger.info(MESSAGES[15]+this.outputField.getText());			
			if (includeFilename) this.outputChosen = true;
		}				
	}
	
	/**
	 * @param args input path and optional output path
	 */
	public static void main(String []args) {
		boolean quiet = isQuiet();
		try {
			String inpPath = "";
			String outPath = "";
			if (args.length > 0) {
				inpPath = args[0];
				if (args.length > 1) outPath = args[1]; 
			}
			// The look and feel is installed before the frame is built, so the new components take
			// it on.
			FileCompareFrame.initLookAndFeel();
			FileCompareFrame frame = new FileCompareFrame(inpPath, outPath);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error( MESSAGES[53] );
			e.printStackTrace();
		}
		// If Config4 already has a current configuration, main returns and the quiet flag stays as
		// it was.
		try {
			if (Config4.current() != null) {
				return;
			}
		} catch (Exception e) {
			// rethrow passes on checked exceptions unwrapped, and the throw keyword tells the
			// compiler this branch ends.
			throw rethrow(e);
		}
		setQuiet(!quiet);
	}
	/**
	 * The theme properties must be set before the look and feel class is installed. Any failure is
	 * logged only at debug level, and Swing keeps its current look and feel.
	 */
	private static void initLookAndFeel() {
		Properties props = new Properties();
		props.put(MESSAGES[54], "");
		props.put(MESSAGES[30], MESSAGES[38]);
		props.put(MESSAGES[29], MESSAGES[16]);
		props.put(MESSAGES[45], MESSAGES[16]);
		props.put(MESSAGES[50], MESSAGES[19]);
		props.put(MESSAGES[25], MESSAGES[13]);
		props.put(MESSAGES[47], MESSAGES[8]);

		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(MESSAGES[3]);
		} catch (Exception e) {
			Log.logger.debug( Log.describe(e) );
		}
	}
	/**
	 * Create the frame.
	 */
	public FileCompareFrame(String inpPath, String outPath) {
		// given 
		// inpPath - location of the input data files and serve as the default location for the report output
		// outPath - file for output report
		this.setTitle( MESSAGES[9]);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setBounds(100, 100, 724, 184);
		boolean quiet = isQuiet();
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(contentPane);
		
		this.inputField = new JTextField();
		this.inputField.setColumns(10);
		
		JButton inpDirBtn = new JButton( MESSAGES[10] );
		
		JLabel inpLabel = new JLabel(MESSAGES[56]);
		
		JLabel outputLbl = new JLabel(MESSAGES[49]);
		
		this.outputField = new JTextField();
		this.outputField.setColumns(10);
		
		JButton outputFileButton = new JButton(MESSAGES[0]);
		
		this.runButton = new JButton( MESSAGES[4] );
		// Stays disabled until an existing input path is loaded or both fields are filled from the
		// choosers.
		this.runButton.setEnabled(false);
		
		JButton exitButton = new JButton( MESSAGES[43] );
		this.dirChooser = new PathFileChooser();
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dirChooser.setDialogTitle( MESSAGES[48] );
		this.fileChooser = new PathFileChooser();
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooser.setDialogTitle( MESSAGES[27] );
		this.fileChooser.setFileFilter( new FileNameExtensionFilter(MESSAGES[46], MESSAGES[44] ));
		this.fileChooser.setSelectedFile( new File( MESSAGES[2] ));
		
		contentPane.setLayout(new MigLayout("", MESSAGES[52], MESSAGES[35]));
		contentPane.add(inpLabel, MESSAGES[31]);
		contentPane.add(outputLbl, MESSAGES[51]);
		contentPane.add(this.inputField, MESSAGES[42]);
		contentPane.add(this.outputField, MESSAGES[36]);
		contentPane.add(inpDirBtn, MESSAGES[20]);
		contentPane.add(outputFileButton, MESSAGES[6]);
		contentPane.add(this.runButton, MESSAGES[55]);
		contentPane.add(exitButton, MESSAGES[39]);
		inpDirBtn.addActionListener( ev -> chooseDirectory() );		
		outputFileButton.addActionListener( ev -> chooseOutputFile() );
		// The comparison runs only when the input path exists, but the viewer opens on the output
		// field's file in either case.
		this.runButton.addActionListener( ev -> {
			Log.logger.info( MESSAGES[22] );
			File dir = new File( this.inputField.getText());
			if (dir.exists()) {
				File outFile = new File( this.outputField.getText() );
				compareFiles(dir, outFile);
			}
			Log.logger.info( MESSAGES[37] );			
			FileViewer fv = new FileViewer( new File(this.outputField.getText()), this);
			fv.setLocationRelativeTo(this);
			fv.setVisible(true);
		} );
		exitButton.addActionListener( ev -> {
			Log.logger.info( MESSAGES[26] );			
			this.setVisible(false);
			// Exits with status 2, not 0, when the exit button is pressed.
			System.exit(2); //terminate on close
		} );
		// The input is loaded first, so an explicit output path given next replaces the default
		// derived from the input.
		if ( ! inpPath.equals("")) { 
			loadInputFile(inpPath);
		}
		if ( ! outPath.equals("")) {
			setOutputPath(outPath, true);
		}
		this.inputField.setDropTarget(new InputDropTarget(this));
		this.outputField.setDragEnabled(true);
		this.outputField.setDropTarget(new OutputDropTarget(this));
		this.outputField.setDragEnabled(true);			
		// quiet was read when construction began, so this follows the flag's value at that moment.
		if ( ! quiet ) {
			Config4.configure(new int[3]);
		}		
	}

	/**
	 * Timestamps are taken between the three stages (folder scan, per-folder checks and report
	 * writing) so that each stage can be timed.
	 */
	private void compareFiles(File dir, File compareReportFile) {
		boolean verbose = isVerbose();
		HashMap<File, CheckResult[]> allImageFileIndex = new HashMap<>();
		long t0 = System.currentTimeMillis();
		ArrayList<File> leafFolders = FolderScanner.collectFolders(dir);
		Log.logger.info( MESSAGES[57] + leafFolders.size() + MESSAGES[34]);
		long t1 = System.currentTimeMillis();
		Iterator<File> iterator = leafFolders.iterator();
		if (verbose) {
			// in this mode the first folder is taken without checking that one exists
			File leafFolder = iterator.next();
			allImageFileIndex.put(leafFolder, new ImageFolderValidator(leafFolder).checkFolder());
		}
		// Each leaf folder gets its own validator, and its CheckResult array is stored under the
		// folder as the key.
		while (iterator.hasNext()) {
			File leafFolder = iterator.next();
			ImageFolderValidator ifv = new ImageFolderValidator(leafFolder);
			CheckResult[] folderCounts = ifv.checkFolder();
			allImageFileIndex.put(leafFolder, folderCounts);
		}
		long t2 = System.currentTimeMillis();
		new ResultWriter(compareReportFile).write(allImageFileIndex);
		long t3 = System.currentTimeMillis();
		// The per-folder figure uses integer division: 12 ms over 5 folders logs 2, while 3 ms
		// over 5 folders gives 0, and a fixed message is logged in its place.
		Log.logger.info(MESSAGES[5] + (t3-t0) + MESSAGES[24] + (t1-t0) + MESSAGES[58] + (t2-t1) + MESSAGES[1] + (t3-t2) + MESSAGES[33] + leafFolders.size() +
				MESSAGES[28] + ((t3-t0) / leafFolders.size() == 0L ? MESSAGES[17] : (t3-t0) / leafFolders.size()) + MESSAGES[7] );

	}

	/**
	 * pre-open file chooser
	 * process file chooser file selection
	 */
	private void chooseDirectory() {
		boolean quiet = isQuiet();
		// The result constant picks the branch. Cases that break reach the error log after the
		// switch, and cases that return skip it.
		int result = dirChooser.showOpenDialog(this);
		this.requestFocus();
		switch (result) { 
		case JFileChooser.APPROVE_OPTION:
			File inpDir;
			if ((inpDir = this.dirChooser.getSelectedFile()) == null ) 
				return;
			this.loadInputFile(inpDir.getAbsolutePath());
			// The run button is enabled again here when both fields hold text. The break is taken
			// only when not quiet, and it falls through to the error log.
			if ( ! this.inputField.getText().equals("")   && ! this.outputField.getText().equals("") ) {  // user has selected an input dir and an output file
				this.runButton.setEnabled(true);
				if ( ! quiet ) {
					Log.logger.info( MESSAGES[14] );
					break;
				}
			}
			return;
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(MESSAGES[14]);
			break;
		case JFileChooser.ERROR_OPTION:
			break;
		default:
			return;
		}		
		Log.logger.error(MESSAGES[59]);
	}

	/**
	 * process OUTPUT file manual selection 
	 */
	private void chooseOutputFile() {
		Log.logger.info( MESSAGES[21]);
		boolean verbose = isVerbose();
		// The chooser starts at the selected file set in the constructor, and the .json-style
		// filter comes from MESSAGES[46] and MESSAGES[44].
		int result = this.fileChooser.showOpenDialog(this);
		this.requestFocus();
		switch (result) { 
		case JFileChooser.APPROVE_OPTION:
			File outputFile;
			if ((outputFile = this.fileChooser.getSelectedFile()) == null) 
				return;
			// Passes true, which latches outputChosen, so later input loads keep this path.
			this.setOutputPath(outputFile.getAbsolutePath(), true);
			if (! this.inputField.getText().equals("")  
					&& ! this.outputField.getText().equals("") ) {  // user has selected an input dir and an output file
				this.runButton.setEnabled(true);
				Log.logger.info( MESSAGES[40] );
				// In verbose mode the break leads to the error log below, and otherwise the method
				// returns.
				if ( verbose ) {
					Log.logger.info( MESSAGES[18] );
					break;
				}
			}
			return;
		case JFileChooser.CANCEL_OPTION:		
			Log.logger.info( MESSAGES[18] );
			break;			
		case JFileChooser.ERROR_OPTION:
			break;
		default:
			return;
		}
		Log.logger.error( MESSAGES[32] );
	}

	public static void setQuiet(boolean quiet) {
		quietMode = quiet;
	}

	public static boolean isQuiet() {
		return quietMode;
	}

	/**
	 * Always the opposite of isQuiet.
	 */
	public static boolean isVerbose() {
		if (!isQuiet()) {
			return true;
		}
		return false;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
