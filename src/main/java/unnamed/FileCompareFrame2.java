/*
 * Swing window that pairs each file found under a first directory with a file of the same name
 * under a second directory, lists the pairs in a table, and exports the checked pairs to a text
 * file. Paths come from typing, dropping or a chooser; updateButtons and the second browse button
 * enable Run. runComparison walks the first directory with PathCollector and loads an ImageItem
 * for each match. It fetches a BufferStore in the CompareMode picked in each combo and adds a row
 * when both stores are valid. sourceDir and destinationDir are shared by the browse handlers, the
 * run and the export. Export is enabled only after a run finishes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import app.cache.BufferStore;
import app.cache.ComparisonOption;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class FileCompareFrame2 {

    /**
     * Filled once by the static initializer. Every label, title, resource path and layout
     * constraint in the class is looked up here by index, so each index used must be below 74 and
     * must be a slot the decoding filled.
     */
    private static final String[] strings;

    // the string table is stored encoded in segments, each prefixed by its length
    static {
        // decodeSegments returns the next free index, so the second call continues filling where
        // the first one stopped.
        String[] decoded = new String[74];
        int count = decodeSegments(decoded, 0, "", '\n', 6);
        decodeSegments(decoded, count, "", '\u0011', 84);
        strings = decoded;
    }
            
	/**
	 * invokeLater builds the window on the event dispatch thread, where Swing components must be
	 * created.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new FrameLauncher2());
	}

	/**
	 * Builds all components. setVisible is not called here.
	 */
	public FileCompareFrame2() {
		buildUi();
	}
	
	/**
	 * Package-private so that the launcher and the listeners that receive this instance can reach
	 * it.
	 */
	JFrame frame;
	private final JPanel contentPanel = new JPanel();
	private JTextField secondPathField;
	JTextField firstPathField;
	private JTextField suffixField;
	private JXTable resultTable;
	/**
	 * When the export dialog opens, this name is appended straight to the parent path of
	 * sourceDir.
	 */
	String defaultExportName = strings[68];
	
	private JCheckBox suffixCheckBox;
	/**
	 * While this is null the second browse button opens its dialog. Once it is set, by that dialog
	 * or by runComparison, a click does nothing.
	 */
	private File destinationDir = null;
	File sourceDir = null;
	private JLabel statusLabel;
	
	private JButton exportButton;

	private JButton runButton;

	private LogDialog logWindow;

	/**
	 * Written only by updateButtons from the current text of each path field.
	 */
	private boolean firstPathValid =false;
	private boolean secondPathValid = false;

	/**
	 * The selected CompareMode of each combo picks which BufferStore runComparison requests for
	 * that side.
	 */
	private JComboBox firstFormatCombo;
	private JComboBox secondFormatCombo;
	
	private void buildUi() {
		this.frame = new JFrame();
		frame.addWindowListener(new FrameWindowListener(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(FileCompareFrame2.class.getResource(strings[51])));
		frame.setBounds(100, 100, 921, 384);
		// Closing disposes only this frame instead of exiting the JVM.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle(strings[21]);
		frame.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.getContentPane().add(contentPanel, strings[14]);
		contentPanel.setLayout(new MigLayout("", //
				strings[25], // columns
				strings[56])); // rows
		
		//create log window
		logWindow = new LogDialog(frame);

		JPanel firstPathPanel = new JPanel();
		firstPathPanel.setToolTipText(strings[41]);
		contentPanel.add(firstPathPanel, strings[34]);
		firstPathPanel.setLayout(new MigLayout(strings[43], //
				strings[15], // columns
				strings[18])); // rows

		JLabel firstLabel = new JLabel(strings[29]);
		firstPathPanel.add(firstLabel, strings[62]);
		
		firstPathField = new JTextField();
		firstPathField.setColumns(10);
		firstPathPanel.add(firstPathField, strings[22]);
		firstPathField.addKeyListener(new FirstPathKeyListener(this));
		
		// Dropped files go to setPathFromFiles, which also revalidates both fields and the Run
		// button.
		new FileDropTarget(firstPathField, ComponentUtil.createBorder(Color.BLUE, strings[67]), true, files -> setPathFromFiles(firstPathField, files));
		
		JButton firstBrowseButton = new JButton(strings[47]);
		firstBrowseButton.addActionListener(event -> {
			ThemedFileChooser fileChooser =new ThemedFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle(strings[46]);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			// The chooser opens at whatever directory is currently typed in the first field.
			fileChooser.setCurrentDirectory(new File(firstPathField.getText()));
			
			File selectedFile = null;
			boolean cancelled =false;
			// The loop ends as soon as a directory is approved or the dialog is cancelled. Unlike
			// the second button, this one leaves the Run button state unchanged.
			while (!cancelled && selectedFile==null) {
				int returnCode = fileChooser.showOpenDialog(frame);
				if (returnCode ==JFileChooser.APPROVE_OPTION) {
					selectedFile = fileChooser.getSelectedFile();
					sourceDir = selectedFile;
					firstPathField.setText(sourceDir.getAbsolutePath());
				} else {
					cancelled=true;
				}
			}
		});
		firstPathPanel.add(firstBrowseButton, strings[53]);
		
		firstFormatCombo = new JComboBox();
		// Both sides offer the same six modes, with PRIMARY preselected.
		firstFormatCombo.setModel(new DefaultComboBoxModel(new CompareMode[] {CompareMode.ORIGINAL, CompareMode.PRIMARY, CompareMode.PREVIEW, CompareMode.NORMALIZED, CompareMode.GRAYSCALE, CompareMode.BINARY}));
		firstFormatCombo.setSelectedItem(CompareMode.PRIMARY);
		contentPanel.add(firstFormatCombo, strings[3]);
		
		JPanel secondPathPanel = new JPanel();
		secondPathPanel.setToolTipText(strings[7]);
		contentPanel.add(secondPathPanel, strings[45]);
		secondPathPanel.setLayout(new MigLayout(strings[70], //
				strings[11], // columns
				strings[19])); // rows

		JLabel secondLabel = new JLabel(strings[10]);
		secondPathPanel.add(secondLabel, strings[38]);
		
		secondPathField = new JTextField();
		secondPathPanel.add(secondPathField, strings[52]);
		secondPathField.setColumns(10);
		secondPathField.addKeyListener(new SecondPathKeyListener(this));
		new FileDropTarget(secondPathField, ComponentUtil.createBorder(Color.BLUE, strings[8]), true, files -> {
            setPathFromFiles(secondPathField, files);
        });
		
		JButton secondBrowseButton = new JButton(strings[39]);
		secondBrowseButton.addActionListener(event -> {
			ThemedFileChooser fileChooser =new ThemedFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			// i is the exit flag. It drops to 0 once destinationDir is set or the dialog is
			// cancelled, and the next pass then breaks out of the loop.
			int i = 1;
			fileChooser.setDialogTitle(strings[66]);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			// Opens next to the first directory when sourceDir has already been set by the first
			// browse or by a run.
			if (sourceDir != null) fileChooser.setCurrentDirectory(new File(sourceDir.getParent()));
			fileChooser.setAcceptAllFileFilterUsed(false);
			
			boolean cancelled =false;
			while (true) {
				if (i == 0) {
					break;
				}
				if (cancelled != true && destinationDir == null) {
					int returnCode = fileChooser.showOpenDialog(frame);
					if (returnCode ==JFileChooser.APPROVE_OPTION) {
						destinationDir = fileChooser.getSelectedFile();
						secondPathField.setText(destinationDir.getAbsolutePath());
						// Enables Run directly, without checking the first path as updateButtons
						// does.
						runButton.setEnabled(true);
					} else {
						cancelled =true;
					}
				} else {
					i = 0;
				}
			}
		});
		secondPathPanel.add(secondBrowseButton, strings[65]);
		
		suffixCheckBox = new JCheckBox(strings[49]);
		suffixCheckBox.setToolTipText(strings[27]);
		secondPathPanel.add(suffixCheckBox, strings[12]);
		
		suffixField = new JTextField();
		suffixField.setToolTipText(strings[60]);
		secondPathPanel.add(suffixField, strings[50]);
		suffixField.setColumns(10);
		
		secondFormatCombo = new JComboBox();
		contentPanel.add(secondFormatCombo, strings[23]);
		secondFormatCombo.setModel(new DefaultComboBoxModel(new CompareMode[] {CompareMode.ORIGINAL, CompareMode.PRIMARY, CompareMode.PREVIEW, CompareMode.NORMALIZED, CompareMode.GRAYSCALE, CompareMode.BINARY}));
		secondFormatCombo.setSelectedItem(CompareMode.PRIMARY);
		JPanel resultsPanel = new JPanel();
		contentPanel.add(resultsPanel, strings[72]);
		resultsPanel.setLayout(new MigLayout("", strings[4], strings[11]));
		
		resultTable = new JXTable();
		// Five columns, in the order runComparison's addRow fills them: a Boolean check flag, the
		// first file, its relative store path, the second file and its relative store path. The
		// single empty row is removed at the start of each run.
		resultTable.setModel(new ColumnTypedModel(this, new Object[][] {
				{null, null, null, null, null},
			},
			new String[] {
				strings[61], strings[35], strings[5], strings[73], strings[0]
			}
		));
		resultTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		resultTable.getColumnModel().getColumn(0).setMaxWidth(35);
		
		//hide the 2 path columns
		hideColumn(resultTable,2);
		hideColumn(resultTable,4);
		
		resultsPanel.add(new JScrollPane(resultTable), strings[31]);
		
		runButton = new JButton(strings[30]);
		runButton.setEnabled(false);
		runButton.setFont(new Font(strings[26], Font.BOLD, 11));
		runButton.addActionListener(event -> {runComparison();});
		resultsPanel.add(runButton, strings[20]);
		
		statusLabel =new JLabel("");
		resultsPanel.add(statusLabel, strings[33]);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		frame.getContentPane().add(buttonPane, strings[32]);
		
		exportButton = new JButton(strings[42]);
		exportButton.setEnabled(false);
		exportButton.addActionListener(event -> {
			ThemedFileChooser fileChooser = new ThemedFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle(strings[36]);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			// sourceDir is non-null by the time this can run, because runComparison assigns it
			// before enabling export.
			fileChooser.setCurrentDirectory(new File(sourceDir.getParent()));
			fileChooser.setSelectedFile(new File(sourceDir.getParent()+""+defaultExportName));
			
			boolean cancelled =false;
			File file =null;
			try {
				while (true) {
					// The loop ends after one file has been written or after a cancel.
					if (cancelled || file != null) {
						break;
					}
					int returnCode = fileChooser.showOpenDialog(frame);
					if (returnCode ==JFileChooser.APPROVE_OPTION) {
						file = fileChooser.getSelectedFile();
						FileWriter fileWriter =null;		
						// append is false, so an existing file is overwritten.
						fileWriter = new FileWriter(file,false);
						PrintWriter printWriter = new PrintWriter(fileWriter);
						int i = 0;
						while (true) {
							if (i >= resultTable.getRowCount()) {
								printWriter.close();
								fileWriter.close();
								break;
							}
							// Only checked rows are written, so column 0 must hold a Boolean for
							// every row.
							if (((Boolean)resultTable.getValueAt(i, 0)).booleanValue()) {
								String path1 = resultTable.getValueAt(i, 1).toString();
								String rel1 = resultTable.getValueAt(i, 2).toString();
								String path2 = resultTable.getValueAt(i, 3).toString();
								String rel2 = resultTable.getValueAt(i, 4).toString();
								
								path1 = path1.replace("", "");
								rel1 = rel1.replace("", "");
								path2 = path2.replace("", "");
								rel2 = rel2.replace("", "");
								
								// Each exported pair takes four prefixed lines followed by a blank
								// separator line.
								printWriter.println(strings[57]+path1);
								printWriter.println(strings[16]+rel1);
								printWriter.println(strings[17]+path2);
								printWriter.println(strings[71]+rel2);
								printWriter.println("");
							}
							i++;
						}
					} 
					else {
					cancelled = true;
					}
				}
			} catch (IOException e1) {
				// An I/O failure is only logged at debug level, and the export stops at that
				// point.
				Log.logger.debug(Log.formatException(e1));
			}
		});
		exportButton.setActionCommand(strings[58]);
		buttonPane.add(exportButton);
		// Pressing Enter in the frame triggers export.
		frame.getRootPane().setDefaultButton(exportButton);
		
		JButton closeButton = new JButton(strings[24]);
		closeButton.addActionListener(event -> frame.dispose());
		closeButton.setActionCommand(strings[59]);
		buttonPane.add(closeButton);
	}
	
	/**
	 * Nothing happens on an empty drop. For several files the parent of the first is used, so
	 * dropping /d/a.png and /d/b.png sets the field to /d. A file that no longer exists is
	 * ignored.
	 */
	private void setPathFromFiles(JTextField field, File[] files) {
		if (StringUtil.isEmpty(files)) {
			return;
		}
		File file = files[0];
		if (files.length > 1) {
			file = file.getParentFile();
		}
		if (file.exists()) {
			field.setText(file.getAbsolutePath());
			updateButtons();
		}
	}

	/**
	 * Widths of zero hide the column while its data stays in the model.
	 */
	public void hideColumn(JXTable table, int column) {
		table.getColumnModel().getColumn(column).setPreferredWidth(0);
		table.getColumnModel().getColumn(column).setMinWidth(0);
		table.getColumnModel().getColumn(column).setMaxWidth(0);
	}

	/**
	 * The suffix is applied only when its checkbox is ticked. It is added to each image name when
	 * building the expected second path.
	 */
	private void runComparison() {
		String suffix= "";
		try {
			String EMPTY= "";
			if (suffixCheckBox.isSelected()) {
				suffix = suffixField.getText();
			}
			// Re-read from the fields, so typed paths override earlier chooser or drop selections.
			sourceDir = new File(firstPathField.getText());
			destinationDir = new File(secondPathField.getText());
			
			//clear log
			logWindow.clear();
			
			Path firstDir = Paths.get(sourceDir.getAbsolutePath());
			// Files.walkFileTree visits every file under the first directory, and the collector
			// keeps matches for its pattern. matchedPaths is read only after finish().
			PathCollector pathCollector = new PathCollector(strings[6]);
			Files.walkFileTree(firstDir, pathCollector);
			pathCollector.finish();
			
			String trace = pathCollector.matchedPaths.size()+strings[2];
			logWindow.append(trace+"\n");
			
			DefaultTableModel tableModel = (DefaultTableModel) resultTable.getModel();
			// Clears earlier results, including the placeholder row.
			tableModel.setRowCount(0);
	
			Iterator iter = pathCollector.matchedPaths.iterator();
			int imageCount = 0;
		    while (true) {
				if (!iter.hasNext()) {
					break;
				}
				String imagePath = (String)iter.next();
				Path imageFile = Paths.get(imagePath);
				
		    	ImageItem firstImage = null;
		    	try {
		    		// A file that fails to load is logged and skipped. imageCount counts only
		    		// loaded files, so the "x of n" progress can stay below n.
		    		firstImage = new ImageItem(imageFile, null, true);
		    	} catch (Exception e) {
		    		trace = strings[37]+imagePath;
		    		logWindow.append(trace+"\n");
		    		logWindow.append(e.getMessage()+"\n");
		    		continue;
		    	}
		    	imageCount++;
		    	trace = strings[9]+firstImage.getName()+strings[48]+imageCount+strings[44]+pathCollector.matchedPaths.size()+EMPTY;
		    	logWindow.append(trace+"\n");
		    	
		    	FileInfo firstInfo = firstImage.getFileInfo();
		    	
		    	if (firstInfo == null) {
		    		// This goes to the application log, not the log window.
		    		Log.logger.error(strings[64]+firstImage.getName());
		    		continue;
		    	}
		    	
		    	BufferStore firstBs = firstInfo.getBufferStore((CompareMode)this.firstFormatCombo.getSelectedItem(), ComparisonOption.NONE);
		    	// The first side's store for the chosen mode must be valid, or the pair is
		    	// skipped.
		    	if (!firstBs.isValid()) {
		    		trace =strings[69]+firstImage.getName()+strings[40]+firstBs+EMPTY;
		    		logWindow.append(trace+"\n");
		    		continue;
		    	}		    
		    	
		    	String imageFileName = firstImage.getName()+suffix;
		    	Path pathBase = destinationDir.toPath().resolve(imageFileName);
		    	// The second file is expected inside a subfolder of the second directory. For
		    	// example, name "a" with suffix "_v2" gives dest/a_v2/ followed by "a_v2" plus the
		    	// ending from strings[13].
		    	Path pathTotal = pathBase.resolve(imageFileName+strings[13]);
	    		if (!pathTotal.toFile().exists()) {
	    			trace =strings[55]+pathTotal;
	    			logWindow.append(trace+"\n");
	    			continue;
	    		}
	    		// Unlike the first load, a failure here is not caught in the loop. The outer catch
	    		// then ends the whole run, leaving export disabled and the log window hidden.
	    		ImageItem secondImage = new ImageItem(pathTotal, null, true);
	    		
	    		FileInfo secondInfo = secondImage.getFileInfo();
		    	if (secondInfo == null) {
		    		Log.logger.error(strings[1]+secondImage.getName());
		    		continue;
		    	}
		    	
		    	BufferStore secondBs = secondInfo.getBufferStore((CompareMode)this.secondFormatCombo.getSelectedItem(), ComparisonOption.NONE);
		    	if (!secondBs.isValid()) {
		    		trace = strings[63] +secondBs;
		    		logWindow.append(trace+"\n");
		    		continue;
		    	}
		    	
		    	// Each store path is made relative to the folder holding its image. For example,
		    	// image /d/a.png with store /d/c/a.bin gives c/a.bin.
		    	Path relPath1 = imageFile.toFile().toPath().getParent().relativize(firstBs.getPath());
		    	Path relPath2 = pathTotal.toFile().toPath().getParent().relativize(secondBs.getPath());
		    	
		    	// New rows start checked, so export includes every pair unless it is unticked.
		    	tableModel.addRow(new Object[] {true, imageFile, relPath1.toString(), pathTotal, relPath2.toString()});
		    	
		    	trace =firstImage.getName()+strings[28];
		    	logWindow.append(trace+"\n");
		    	continue;
			}
		    
		    // Shows the number of images loaded, which can exceed the number of rows added.
		    String label = strings[54]+imageCount;
		    statusLabel.setText(label);
		    
		    logWindow.append(label+EMPTY+"\n");
		    logWindow.append("\n");
		    
		    // Reached only when the loop completes. Any exception skips both showing the log and
		    // enabling export.
		    logWindow.setVisible(true);
		    exportButton.setEnabled(true);
			return;
	
		} catch(Exception e) {
	        // Failures are logged at debug level only, so the table may hold a partial result.
	        Log.logger.debug(Log.formatException(e));
		}
	}
	
	/**
	 * Checks existence only, not whether the path is a directory. The text turns red for a missing
	 * path and black otherwise.
	 */
	private boolean isValidPath(JTextField pathField) {
		boolean result = false;
		result = new File(pathField.getText()).exists();
		if (result) {
			pathField.setForeground(Color.BLACK);
        } else {
        	pathField.setForeground(Color.RED);
        }			
        return result;
	}
	
    final boolean updateButtons() {
    	boolean result = false;
    	this.firstPathValid =isValidPath(firstPathField) ? true : false ;
		this.secondPathValid = isValidPath(secondPathField) ? true : false ;
	    
		// Run is enabled only when both fields name existing paths.
		if (this.firstPathValid && this.secondPathValid) {
        	runButton.setEnabled(true);
		} else {
        	runButton.setEnabled(false);
		}
		return result;
	}

    /**
     * Decodes consecutive length-prefixed segments into target, starting at count, and returns the
     * next free index. Each segment after the first is preceded by one character holding its
     * length. For example, with a first length of 4 and data of 13 chars, chars 0–3 are decoded
     * and char 4 (value 8) selects chars 5–12. Decoding stops when fewer characters remain than
     * the next length.
     */
    private static int decodeSegments(String[] target, int count, String data, int firstLength, int key) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            if (pos + length > data.length()) return count;
            target[count++] = decode(data.substring(pos, pos + length), key);
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            // the next segment's length is stored in the character before it
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs each character with key XOR a mask that cycles every seven positions, so positions 1
     * and 8 share a mask. Applying it twice restores the input. The result is interned.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
	
}
