package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RenameFrame {

    JFrame frame;
    private SettingsDialog2 settingsDialog = null;
    FileTableModel table;
    private ProgressBar progressBar;
    private JTextField outputField;
    private JLabel statusLabel;
    private IconToggleButton runButton;
    private File lastDirectory = null;
    private Path outputPath = null;
    private JButton browseButton;
    private RenameWorker worker;
    private int currentIndex = 0;
    private FileItem currentItem;
    private IconButton removeButton;
    private JCheckBox originalNameCheck;
    private JCheckBox prefixCheck;
    private JCheckBox suffixCheck;
    private JCheckBox sequenceCheck;
    private JSpinner startSpinner;
    private JLabel hintLabel;
    private IconButton clearButton;
    private JButton checkButton;
    static Border paddingBorder;
    private JCheckBox reverseCheck;
    private JTextField suffixField;
    private JRadioButton increaseRadio;
    private JRadioButton decreaseRadio;

    private static Config4[] state;
    private static final String[] strings;
    // Decodes the packed string table (two blocks with different keys).
    static {
        String[] componentBytes = new String[117];
        int index = 0;
        String content = "";
        int contentlen = content.length();
        char limit = 21;
        setState(null);
        int key = 73;
        boolean secondBlock = false;
        int b = -1;
        for (;;) {
            if (b + 1 + limit > contentlen) break;
            b++;
            char[] byte5 = content.substring(b, b + limit).toCharArray();
            int g = 0;
            do {
                int c;
                switch (g % 7) {
                    case 0:
                        c = 50;
                        break;
                    case 1:
                        c = 89;
                        break;
                    case 2:
                        c = 48;
                        break;
                    case 3:
                        c = 1;
                        break;
                    case 4:
                        c = 35;
                        break;
                    case 5:
                        c = 114;
                        break;
                    default:
                        c = 10;
                }
                byte5[g] = (char) (byte5[g] ^ (key ^ c));
                g++;
            } while (g < byte5.length);
            componentBytes[index++] = new String(byte5).intern();
            b += limit;
            if (b < contentlen) {
                limit = content.charAt(b);
                continue;
            }
            if (secondBlock) {
                break;
            }
            content = "";
            contentlen = content.length();
            limit = '\u0008';
            b = -1;
            key = 84;
            secondBlock = true;
        }
        strings = componentBytes;
        paddingBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new MainStarter());
    }

    public RenameFrame() {
    	try {
    		UIManager.setLookAndFeel(strings[2]);
        } catch(Exception e) {
            Log.logger.debug(Log.getStackTrace(e));
        }
        frame = new JFrame();
        frame.setTitle(strings[57]);
        frame.setBounds(100, 100, 874, 607);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(
                new MigLayout("", strings[54],
                        strings[96]));

        JPanel panel = new JPanel();
        frame.getContentPane().add(panel, strings[87]);
        panel.setLayout(new MigLayout(strings[35],
                strings[40],
                strings[37]));

        JPanel bottombuttonPanel = new JPanel();
        frame.getContentPane().add(bottombuttonPanel, strings[11]);
        bottombuttonPanel.setLayout(new MigLayout(strings[59],
                strings[9],
                strings[49]));

        IconButton addButton = new IconButton("", strings[7], 32, strings[68]);
        addButton.setEnabled(false);
        addButton.addActionListener((e) -> {
            Path path = chooseFolder(Paths.get(System.getProperty(strings[1])));
            if (path != null) {
                scanFolder(path, strings[97]);
            }
        });
        bottombuttonPanel.add(addButton, strings[63]);

        IconButton saveButton = new IconButton("", strings[64], 32, strings[80]);
        saveButton.setEnabled(false);
        bottombuttonPanel.add(saveButton, strings[22]);

        removeButton = new IconButton("", strings[98], 32, strings[73]);
        removeButton.addActionListener((e) -> {
            removeSelected();
        });
        removeButton.setEnabled(false);
        bottombuttonPanel.add(removeButton, strings[12]);

        IconButton settingsButton = new IconButton("", strings[103], 32, strings[48]);
        settingsButton.addActionListener((e) -> {
        	settingsDialog.setVisible(true);
        });
        bottombuttonPanel.add(settingsButton, strings[33]);

        clearButton = new IconButton("", strings[41], 32, strings[34]);
        clearButton.addActionListener((e) -> {
            table.clear();
            outputPath = null;
        });
        checkButton = new IconButton("", strings[50], 32, strings[26]);
        checkButton.addActionListener((e) -> {
            checkDuplicates();
        });
        bottombuttonPanel.add(checkButton, strings[88]);
        bottombuttonPanel.add(clearButton, strings[82]);

        JPanel panel3 = new JPanel();
        panel3.setLayout(new MigLayout(strings[59],
                strings[0],
                strings[101]));

        JPanel panelCenter = new JPanel();
        frame.getContentPane().add(panelCenter, strings[106]);
        panelCenter.setLayout(new MigLayout(strings[59],
                strings[27],
                strings[28]));

        table = new FileTableModel();

        table.getTable().getSelectionModel().addListSelectionListener(new SelectionListener2(this));
        JScrollPane scrollPane = new JScrollPane(table.getTable());
        scrollPane.setViewportView(table.getTable());
        table.hideColumn(ColumnId.FILEPATH.getIndex());
        table.hideColumn(ColumnId.FILEEXT.getIndex());
        table.hideColumn(ColumnId.ID.getIndex());
        table.hideColumn(ColumnId.STATE.getIndex());
        table.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setPreferredWidth(40);
        table.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setMaxWidth(40);
        table.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setPreferredWidth(100);
        table.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setMaxWidth(400);
        table.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setPreferredWidth(150);
        table.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setMaxWidth(400);
        table.getTable().getColumnModel().getColumn(ColumnId.COMMENT.getIndex()).setPreferredWidth(150);
        panelCenter.add(scrollPane, strings[107]);

        JButton hideButton = new JButton("");
        hideButton.setEnabled(false);
        hideButton.addActionListener((e) -> {});
        frame.getContentPane().add(hideButton, strings[111]);

        JPanel optionPanel = new JPanel();
        optionPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[109]), strings[92], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel3.add(optionPanel, strings[66]);
        optionPanel.setLayout(new MigLayout(strings[59],
                strings[83],
                strings[18]));

        originalNameCheck = new JCheckBox(strings[99]);
        originalNameCheck.addActionListener((e) -> {
            updateOptions();
        });
        optionPanel.add(originalNameCheck, strings[10]);

        prefixCheck = new JCheckBox(strings[104]);
        prefixCheck.addActionListener((e) -> {
            updateOptions();
        });
        prefixCheck.setSelected(true);
        optionPanel.add(prefixCheck, strings[84]);

        suffixCheck = new JCheckBox(strings[32]);
        suffixCheck.addActionListener((e) -> {
            updateOptions();
        });
        optionPanel.add(suffixCheck, strings[72]);

        sequenceCheck = new JCheckBox(strings[75]);
        sequenceCheck.addActionListener((e) -> {
            updateOptions();
        });
        optionPanel.add(sequenceCheck, strings[3]);

        startSpinner = new JSpinner();
        optionPanel.add(startSpinner, strings[94]);
        startSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        startSpinner.addChangeListener(new SpinnerListener(this));

        reverseCheck = new JCheckBox(strings[108]);
        reverseCheck.addActionListener((e) -> {
            updateOptions();
        });
        optionPanel.add(reverseCheck, strings[36]);

        increaseRadio = new JRadioButton(strings[70]);
        increaseRadio.addActionListener((e) -> {
            updateOptions();
        });
        increaseRadio.setSelected(true);
        optionPanel.add(increaseRadio, strings[14]);

        decreaseRadio = new JRadioButton(strings[67]);
        decreaseRadio.addActionListener((e) -> {
            updateOptions();
        });
        optionPanel.add(decreaseRadio, strings[13]);

        suffixField = new JTextField();
        suffixField.addKeyListener(new FieldKeyListener(this));
        suffixField.setHorizontalAlignment(SwingConstants.RIGHT);
        suffixField.setText(strings[23]);
        optionPanel.add(suffixField, strings[58]);
        suffixField.setColumns(10);

        JLabel label2 = new JLabel(strings[76]);
        panel3.add(label2, strings[55]);

        frame.getContentPane().add(panel3, strings[60]);

        outputField = new JTextField();
        panel3.add(outputField, strings[21]);
        outputField.setColumns(10);

        browseButton = new JButton(strings[5]);
        browseButton.addActionListener((e) -> {
            Path path = pickOutputFolder();
            outputField.setText(path == null ? "" : path.resolve(strings[81]).toString());
        });
        panel3.add(browseButton, strings[93]);

        JPanel statusPanel = new JPanel();
        frame.getContentPane().add(statusPanel, strings[113]);
        statusPanel.setLayout(new MigLayout(strings[59],
                strings[42],
                strings[105]));

        statusLabel = new JLabel(strings[8]);
        statusPanel.add(statusLabel, strings[100]);

        runButton = new IconToggleButton(strings[112], strings[110], 32, strings[89]);
        runButton.setText(strings[25]);
        statusPanel.add(runButton, strings[69]);
        runButton.setFont(new Font(strings[53], Font.BOLD, 11));
        runButton.addActionListener((e) -> {
            if (!runButton.isSelected()) {
                cancelRename();
                return;
            }
            startProcessing();
        });

        new FileDropTarget(frame.getContentPane(), new DropListener(this));

        progressBar = new ProgressBar(false);
        progressBar.configure(true, false, false, "", 0);
        statusPanel.add(progressBar, strings[95]);

        hintLabel = new JLabel(strings[6]);
        hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hintLabel.setVisible(false);
        statusPanel.add(hintLabel, strings[52]);

        settingsDialog = new SettingsDialog2(frame);

    }

    public void updateRemoveButton(JTable source) {
        int selectedCount = source.getSelectedRows().length;
        removeButton.setEnabled(false);
        if (selectedCount > 1) {
            removeButton.setEnabled(true);
            removeButton.setToolTipText(strings[31] + selectedCount + strings[30]);
        } else if (selectedCount > 0) {
            removeButton.setEnabled(true);
            removeButton.setToolTipText(strings[44]);
        } else {
            removeButton.setToolTipText(strings[15]);
        }
    }

    public void removeSelected() {
        removeButton.setEnabled(false);
        int rows[] = table.getTable().getSelectedRows();
        if (table.getTable().getSelectedRows().length > 0) {
            int i = 0;
            for (int i2 : rows) {
                i2 -= i;
                table.removeRow(i2);
                i++;
            }
        }
        if (table.getTable().getRowCount() == 0) {
            outputPath = null;
        }
    }

    public void updateOptions() {
        if (!prefixCheck.isSelected() && !suffixCheck.isSelected() && !sequenceCheck.isSelected()) {
            originalNameCheck.setSelected(true);
            originalNameCheck.setEnabled(false);
        } else {
            originalNameCheck.setEnabled(true);
        }
        applyNames();
    }

    public void applyNames() {
        int start = (Integer) startSpinner.getValue();
        for (int i = 0; i < table.getItemCount(); i++) {
            ItemRow row = (ItemRow) table.getItem(i);
            int currIndex = start + i;
            int dir = 0;
            if (reverseCheck.isSelected()) {
                dir = increaseRadio.isSelected()
                        ? -1
                        : 1;
            }
            String newName = row.buildName(currIndex,
                    originalNameCheck.isSelected(),
                    prefixCheck.isSelected(),
                    suffixCheck.isSelected(),
                    sequenceCheck.isSelected(),
                    dir,
                    suffixField.getText());
            row.setIndex(currIndex);
            row.setOutputName(newName);
        }
        checkDuplicates();
        table.refresh();
    }

    private void checkDuplicates() {
        markDuplicateNames();
        markDuplicatePositions();
    }

    // locks the output controls while files are processed
    public void setControlsLocked(boolean locked) {
        outputField.setEnabled(!locked);
        outputField.setEditable(!locked);
        browseButton.setEnabled(!locked);
        clearButton.setEnabled(!locked);
        checkButton.setEnabled(!locked);
    }

    private void scanFolder(Path path, String extFilter) {
        try {
            path = path.toAbsolutePath();
            if (!extFilter.startsWith(strings[17]))
                extFilter = strings[29] + extFilter;
            PathCollector collector = new PathCollector(extFilter);
            Files.walkFileTree(path, collector);
            collector.finish();
            outputPath = Paths.get(outputField.getText());
            int start = (Integer) startSpinner.getValue();
            int listCount = table.getItemCount();
            int idx = start + listCount;
            int num = 0;
            for (String matchedPath : collector.matchedPaths) {
                File file = new File(matchedPath);
                num += addFile(file, idx + num);
            }
            startRename();
        } catch(IOException x) {
            Log.logger.debug(Log.getStackTrace(x));
        }
    }

    public void addFiles(File[] paths) {
        int start = (Integer) startSpinner.getValue();
        int listCount = table.getItemCount();
        int idx = start + listCount;
        int num = 0;
        for (File file : paths) {
            num += addFile(file, idx + num);
        }
        startRename();
    }

    private int addFile(File file, int idx) {
        int num = 0;
        if (file.exists()) {
            String name = FilenameUtils.getBaseName(file.getName());
            String ext = FilenameUtils.getExtension(file.getName());
            FileType type = FileType.UNDEFINED;
            if (ext.equalsIgnoreCase(strings[46])) {
                type = FileType.PTX;
            }
            if (ext.equalsIgnoreCase(strings[116])) {
                type = FileType.PANO;
            }
            if (ext.equalsIgnoreCase(strings[79])) {
                type = FileType.E57RGBBW;
            }
            if (type != FileType.UNDEFINED) {
                String baseName = name;
                Path path = file.toPath().getParent().toAbsolutePath();
                if (outputPath == null) {
                    outputPath = path.resolve(strings[43]);
                    outputField.setText(outputPath.toString());
                }
                if (!outputField.getText().equalsIgnoreCase(outputPath.toString())) {
                    outputField.setText(outputPath.toString());
                }
                if (type == FileType.E57RGBBW) {
                    boolean fixBadColors = settingsDialog.getSettings().fixBadColors;
                    int layerNo = idx;
                    for (LayerSpec layerSpec : E57Reader.read(file, fixBadColors).getLayers()) {
                        ItemRow row = new ItemRow(table,
                                file,
                                layerSpec.getLayerName(),
                                baseName,
                                layerNo,
                                fixBadColors);
                        layerNo = idx + num;
                        num++;
                        int dir = 0;
                        if (reverseCheck.isSelected()) {
                            dir = increaseRadio.isSelected()
                                    ? -1
                                    : 1;
                        }
                        baseName = row.buildName(layerNo,
                                originalNameCheck.isSelected(),
                                prefixCheck.isSelected(),
                                suffixCheck.isSelected(),
                                sequenceCheck.isSelected(),
                                dir,
                                suffixField.getText());
                        row.setIndex(layerNo);
                        row.setOutputName(baseName);
                        table.addItem(row);
                    }
                }
            }
        }
        return num;
    }

    private void markDuplicateNames() {
        int numDuplicates = 0;
        for (int i = 0; i < table.getItemCount(); i++) {
            FileItem item = table.getItem(i);
            FileItem duplicateItem = table.findDuplicate(item.getOutputName(), ColumnId.OUTPUTNAME.getIndex(), item);
            if (duplicateItem != null) {
                numDuplicates++;
                if (item.getStatus() != ItemState.DUPLICATENAME.getCode()) {
                    item.setStatus(ItemState.DUPLICATENAME.getCode());
                }
                if (duplicateItem.getStatus() != ItemState.DUPLICATENAME.getCode()) {
                    duplicateItem.setStatus(ItemState.DUPLICATENAME.getCode());
                }
            } else if (item.getStatus() == ItemState.DUPLICATENAME.getCode()) {
                item.setStatus(ItemState.READY.getCode());
            }
        }
        if (numDuplicates > 0) {
            runButton.setEnabled(false);
        } else {
            runButton.setEnabled(true);
        }
    }

    private void markDuplicatePositions() {
        FileItem item = null;
        int num = 0;
        for (int i = 0; i < table.getItemCount(); i++) {
            item = table.getItem(i);
            if (item.getStatus() == ItemState.DUPLICATEPOSITION.getCode()) {
                item.setStatus(ItemState.READY.getCode());
            }
        }
        for (int i = 0; i < table.getItemCount(); i++) {
            item = table.getItem(i);
            String position = item.getPosition();
            if (position.equals(strings[39])) {
                continue;
            }
            if (item.getStatus() == ItemState.DUPLICATEPOSITION.getCode()) {
                continue;
            }
            FileItem duplicate = table.findDuplicate(position, ColumnId.POSITION.getIndex(), item);
            if (duplicate != null) {
                num++;
                if (duplicate.getStatus() != ItemState.DUPLICATEPOSITION.getCode()) {
                    duplicate.setStatus(ItemState.DUPLICATEPOSITION.getCode());
                }
            }
        }
        if (num > 0) {
            table.getTable().clearSelection();
            for (int i = 0; i < table.getItemCount(); i++) {
                item = table.getItem(i);
                if (item.getStatus() != ItemState.DUPLICATEPOSITION.getCode()) {
                    continue;
                }
                table.getTable().addRowSelectionInterval(i, i);
            }
        }
    }

    /**
     * this method builds a file chooser
     */
    private Path chooseFolder(Path path) {
        File initialFile = path.toFile();
        File selectedFile = null;
        ThemedFileChooser chooser = new ThemedFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(initialFile);
        chooser.setDialogTitle(Messages2.getString(strings[114]));
        chooser.setApproveButtonText(strings[74]);
        int result = chooser.showOpenDialog(frame);
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (chooser.getSelectedFile() == null) {
                    break;
                } else if (chooser.getSelectedFile().exists()) {
                    selectedFile = chooser.getSelectedFile();
                } else {
                    selectedFile = new File(chooser.getSelectedFile().getParent());
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                break;
            case JFileChooser.ERROR_OPTION:
                break;
            default:
        }
        chooser.removeAll();
        chooser.setVisible(false);
        return selectedFile == null ? null : selectedFile.toPath();
    }

    private static File[] chooseFiles(File initialFile, String fileExt, String fileDesc) {
        File[] result = null;
        JFileChooser chooser = new JFileChooser(initialFile);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.getActionMap().get(strings[65]).actionPerformed(null);
        chooser.setMultiSelectionEnabled(true);
        FileFilter filter = new ExtensionFilter(fileExt, fileDesc);
        chooser.setFileFilter(filter);
        int option = chooser.showOpenDialog(chooser);
        if (option == JFileChooser.APPROVE_OPTION)
            result = chooser.getSelectedFiles();

        return result;
    }

    private File[] pickDefaultFiles() {
        if (lastDirectory == null) {
            lastDirectory = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
        }
        return chooseFiles(lastDirectory, strings[20], strings[47]);
    }

    private Path pickOutputFolder() {
        outputPath = Paths.get(outputField.getText());
        return Optional.ofNullable(chooseFolder(outputPath))
                .map(p -> p.toAbsolutePath())
                .orElse(outputPath);
    }

    // Runs the scan worker over the listed rows.
    private void startRename() {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        runButton.setEnabled(false);
        runButton.setText(strings[19]);
        ScanWorker worker = new ScanWorker(settingsDialog.getSettings(),table,progressBar);
        worker.addPropertyChangeListener(progressBar);
        PropertyMap map=new PropertyMap();
        worker.setOnDone(()->onRenameFinished(map));
        worker.execute();
    }

    private void onRenameFinished(PropertyMap map) {
        System.out.println(strings[71]);
        table.refresh();
        runButton.setEnabled(true);
        checkDuplicates();
        String message = strings[56] + table.getItemCount();
        statusLabel.setText(message);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        runButton.setText(strings[16]);
    }

    private void startProcessing() {
        setControlsLocked(true);
        hintLabel.setVisible(true);
        outputPath = Paths.get(outputField.getText());
        String path = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath())
                .getAbsolutePath();
        path = path.replace(strings[90], " ");
        path = path.substring(0, path.lastIndexOf(File.separator));
        Path filePath = Paths.get(path).resolve(strings[45]);
        Log.setLogFile(filePath);
        runButton.setEnabled(false);
        runButton.setText(strings[4]);
        URL url = getClass().getClassLoader().getResource(strings[85]);
        runButton.setIcon(IconLoader2.load(url, 32));
        runButton.setRolloverIcon(IconLoader2.load(url, 38));
        currentIndex = 0;
        progressBar.setProgress(0);
        currentItem = table.getItem(currentIndex);
        String text = strings[91] + (currentIndex + 1)
                      + strings[38] + table.getItemCount();
        statusLabel.setText(text);
        boolean success = true;
        if (!outputPath.toFile().exists()) {
            success = outputPath.toFile().mkdirs();
        }
        if (!success) {
            text = strings[62] + outputPath.toString();
            statusLabel.setText(text);
            return;
        }
        worker = new RenameWorker(currentItem, currentItem.getProgressListener(), outputPath);
        worker.addPropertyChangeListener(currentItem.getProgressListener());
        worker.setMessage(strings[86]
                + currentItem.getSource().toString()
                + strings[102]
                + outputPath.toString(), outputPath);
        PropertyMap map=new PropertyMap();
        worker.setOnDone(()->onWorkerDone(map));
        worker.execute();
    }

    public void onWorkerDone(PropertyMap map) {
        if (currentItem != null && currentItem.getStatus() > 0) {
            currentItem.setStatus(100);
        }
        table.refresh();
        if (runButton.isSelected()) {
            currentIndex++;
            int pg = (int) ((float) 100 * currentIndex / table.getItemCount());
            progressBar.setProgress(pg);
            currentItem = table.getItem(currentIndex);
        } else {
            currentItem = null;
        }
        if (currentItem != null) {
            String text = strings[24] + (currentIndex + 1)
                          + strings[77] + table.getItemCount();
            statusLabel.setText(text);
            if (worker != null) {
                worker = null;
            }
            Path dirPath = null;
            if (outputField.isVisible()) {
                dirPath = outputPath;
            }
            worker = new RenameWorker(currentItem, currentItem.getProgressListener(), dirPath);
            worker.addPropertyChangeListener(currentItem.getProgressListener());
            PropertyMap map1=new PropertyMap();
            worker.setOnDone(()->onWorkerDone(map1));
            worker.execute();
            table.refresh();
            return;
        }
        System.out.println(strings[51]);
        setControlsLocked(false);
        runButton.setEnabled(true);
        runButton.setSelected(false);
        runButton.setText(strings[61]);
        URL url = getClass().getClassLoader().getResource(strings[115]);
        runButton.setIcon(IconLoader2.load(url, 32));
        runButton.setRolloverIcon(IconLoader2.load(url, 38));
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        String text = strings[78];
        statusLabel.setText(text);
        table.refresh();
    }

    public void cancelRename() {
        worker.cancel(true);
    }

    public static void setState(Config4[] state) {
		RenameFrame.state = state;
	}

	public static Config4[] getState() {
		return state;
	}
}
