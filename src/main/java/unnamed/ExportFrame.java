/*
 * A Swing window and a command-line entry point that both turn a grid of every DeviceType against
 * ActivationState values into a text file. In the window, populateTable fills a table with two
 * descriptive columns plus one column per state, and a checkbox for each state column collapses or
 * restores that column's width. The Export button then asks for a target file and writes the
 * table's column names and cells line by line. When main is started with the export flag it skips
 * the window and calls exportToFile, which builds the same kind of grid straight from the enums
 * for the requested states. Every user-visible label, key and message is read by index from the
 * static texts table.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = -1385175209613859822L;
    public Style regularStyle, boldStyle, italicStyle;
    private ExportFrame frame;
    private LogoPanel headerPanel;
    private JPanel columnPanel;
    /**
     * Indexed by table column. Slots 0 and 1 stay null because the name and description columns
     * have no checkbox, and slot n controls the width of model column n. The array is null until
     * populateTable runs.
     */
    private JCheckBox[] JCheckBox;
    private JScrollPane tableScroll;
    private JXTable table;
    private JPanel optionsPanel;
    private JButton exportButton;
    /**
     * closeDialog sets this back to CANCEL_OPTION.
     */
    public int dialogResult = JOptionPane.CANCEL_OPTION;
    public String outputPath = "";
    /**
     * Bound to the Escape key in the constructor, so Escape goes through the same closeDialog path
     * as the Cancel button.
     */
    ActionListener escapeAction =
            new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    closeDialog();

                }
            };
    private final int fixedColumnCount = 2;
    private static final String EMPTY = "";
    /**
     * Filled once by the static initializer. Every label, layout constraint, property key and
     * message in the class is a fixed index into this array, so the decode order must stay as it
     * is.
     */
    private static final String[] texts;

    static {
        // Decodes the string table: two packed blocks of length-prefixed chunks,
        // each character masked with the block key and a rotating value.
        String[] decoded = new String[60];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0014';
        int offset = -1;
        int key = 123;
        boolean lastBlock = false;
        while (true) {
            // Stops once the next chunk would run past the end of the current block.
            if (offset + 1 + chunkLength > packed.length()) break;
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask depends only on the character's position modulo seven and is combined
                // with the block key before the XOR, so a given position in a chunk always uses
                // the same value within one block.
                switch (pos % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Entries are stored in decode order, and that order is what the texts indices refer
            // to.
            decoded[count++] = new String(chars).intern();
            // After a chunk, offset points at the character that holds the next chunk's length.
            // When the block is used up, control falls through to the block switch below.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Exactly two blocks are handled: the first resets the state with a new key and first
            // chunk length, and the second ends the loop.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            offset = -1;
            key = 111;
            lastBlock = true;
        }
        texts = decoded;
    }

    /**
     * Crée une nouvelle instance de ExportFrame
     */
    public ExportFrame() {
        // The title-bar close disposes the frame, whereas Escape and Cancel go through
        // closeDialog, which only hides it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        frame = this;

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which child component has focus.
        rootPane.registerKeyboardAction(escapeAction, keyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ExportFrame.class.getResource(texts[54])));

        this.addWindowListener(new ExportFrameWindowListener(this));

        this.setTitle(
                texts[56]);
        this.setSize(888, 795);

        this.getContentPane().setLayout(
                new MigLayout(EMPTY,
                        texts[21],
                        texts[13]));

        this.headerPanel = new LogoPanel();
        this.getContentPane().add(headerPanel,
                texts[15]);

        // Starts empty; populateTable adds one checkbox per state here.
        this.columnPanel = new JPanel();
        columnPanel.setBorder(
                new EtchedBorder(
                        EtchedBorder.LOWERED, null, null));
        getContentPane().add(columnPanel,
                texts[55]);
        columnPanel.setLayout(
                new FlowLayout(
                        FlowLayout.CENTER, 5, 5));

        this.tableScroll = new JScrollPane();
        getContentPane().add(tableScroll,
                texts[27]);

        // The table has no model until populateTable is called.
        this.table = new JXTable();
        tableScroll.setViewportView(table);

        this.optionsPanel = new JPanel();
        optionsPanel.setBorder(null);
        getContentPane().add(optionsPanel,
                texts[59]);
        optionsPanel.setLayout(
                new MigLayout(
                        texts[6],
                        texts[7],
                        texts[33]));

        JPanel buttonsPanel = new JPanel();
        optionsPanel.add(buttonsPanel,
                texts[18]);
        buttonsPanel.setLayout(
                new MigLayout(
                        texts[22],
                        texts[31],
                        texts[48]));

        JButton cancelButton = new JButton(
                texts[53]);
        cancelButton.setActionCommand(
                texts[1]);
        cancelButton.setIcon(IconLoader.loadIconFromDir(texts[2],
                texts[39],
                16));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });
        buttonsPanel.add(cancelButton,
                texts[37]);

        exportButton = new JButton(
                texts[58]);
        exportButton.setFont(
                new Font(
                        texts[24],
                        Font.BOLD, 11));
        exportButton.setActionCommand(
                texts[44]);
        exportButton.setIcon(IconLoader.loadIconFromDir(texts[51],
                texts[35],
                16));

        // exportData forwards to exportTable and discards its boolean result.
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportData();
            }
        });

        // As the default button, Export is triggered by Enter anywhere in the window.
        getRootPane().setDefaultButton(exportButton);
        buttonsPanel.add(exportButton,
                texts[12]);

    }

    /**
     * Builds a new model on every call. It must run after the constructor, because it uses the
     * table, the checkbox panel and the export button created there.
     */
    final void populateTable() {
        ConnectivityChecker.isOnline();
        DefaultTableModel model;

        model = new DefaultTableModel(0, 0);
        // Two extra slots make the array index equal the model column index.
        this.JCheckBox =
                new JCheckBox[ActivationState.values().length + 2];
        int columnIndex = 0;
        model.addColumn(
                texts[17]);
        columnIndex++;
        model.addColumn(
                texts[19]);
        // Only these states start with a ticked checkbox; every other state column starts
        // collapsed to zero width.
        ActivationState[] demoVersions = {
                ActivationState.DISCOVERPLUS,
                ActivationState.STANDARD,
                ActivationState.EXPERT,
                ActivationState.EDFAVANCEE};

        for (ActivationState state : ActivationState.values()) {
            columnIndex++;
            boolean selected = false;
            for (ActivationState demoVersion : demoVersions) {
                if (state.equals(
                        demoVersion))
                {
                    selected = true;
                }
            }
            // columnIndex is 1 after the two fixed columns, so the first state gets index 2,
            // matching its model column. The listener is given that index.
            this.JCheckBox[columnIndex] =
                    new JCheckBox(
                            state.getTitle());
            this.JCheckBox[columnIndex].setSelected(selected);
            this.JCheckBox[columnIndex].addActionListener(new ColumnCheckBoxListener(this, columnIndex));
            this.columnPanel.add(this.JCheckBox[columnIndex]);
            model.addColumn(
                    state.getTitle());
        }
        // One array is reused for every row. Indices 0 and 1 hold the name and description and the
        // states fill indices 2 onwards; with four states that is 2 to 5.
        String row[] = new String[ActivationState.values().length + 2];
        for (DeviceType type : DeviceType.values()) {
            int i = 0;
            row[i] = type.getName();
            i++;
            row[i] = type.getDescription();
            for (ActivationState version : ActivationState.values()) {
                Notifier.notify(version);

                if (version.equals(
                        ActivationState.EXPERT)
                        && type == DeviceType.ExportFormat_STEP) {
                    System.out.println(true);

                }
                // The mark depends only on the device's isExported flag, so every state cell in
                // one row holds the same value.
                row[++i] = type.isExported() ? texts[46] : EMPTY;
            }
            model.addRow(row);
        }
        this.table.setModel(model);
        // The two fixed columns get their own width ranges: 100 to 200 pixels for the name and 150
        // to 250 for the description.
        TableColumn column =
                this.table.getColumnModel().getColumn(0);
        column.setMinWidth(100);
        column.setMaxWidth(200);
        column.setPreferredWidth(150);
        column =
                this.table.getColumnModel().getColumn(
                        1);
        column.setMinWidth(150);
        column.setMaxWidth(250);
        column.setPreferredWidth(200);
        // Applies each checkbox to its column: ticked columns get 70 to 100 pixels, unticked ones
        // collapse to zero.
        for (int p = 2; p < ActivationState.values().length + 2; p++) {
            refreshColumnWidths(p, 70, 100);
        }
        this.exportButton.setEnabled(
                true);
        this.frame.validate();
        this.frame.toFront();
    }

    /**
     * Sizes one state column from its checkbox. An unticked box forces min, max and preferred
     * width to 0, which hides the column but keeps it in the model; a ticked box uses the given
     * range, with the preferred width equal to the minimum. For example, index 3 ticked with 70
     * and 100 gives min 70, max 100 and preferred 70. Indexes 0 and 1 reach the null branch and
     * only print an error.
     */
    void refreshColumnWidths(int index, int minWidth, int maxWidth) {
        JCheckBox chk = this.JCheckBox[index];
        if (chk == null) {
            System.err.println(
                    new StringBuilder(
                            texts[25])
                            .append(index).toString());
        } else if (index > this.table.getColumnModel().getColumnCount()) {
            System.err.println(
                    new StringBuilder(
                            texts[36])
                            .append(index).toString());
        } else {
            TableColumn column = this.table.getColumnModel().getColumn(index);
            if (!this.JCheckBox[index].isSelected()) {
                minWidth = 0;
                maxWidth = 0;
            }
            column.setMinWidth(minWidth);
            column.setMaxWidth(maxWidth);
            column.setPreferredWidth(minWidth);
            this.frame.validate();
        }
    }

    private void refreshColumn(
            int o, boolean a) {

        TableColumn column =
                this.table.getColumnModel().getColumn(o);
        if (this.JCheckBox[o].isSelected()) ;

        this.frame.validate();
    }

    private void exportData() {
        exportTable();
    }

    /**
     * Hides the frame instead of disposing it, so the frame and its table stay intact; Escape and
     * Cancel both end up here.
     */
    final void closeDialog() {
        this.dialogResult = JOptionPane.CANCEL_OPTION;
        setVisible(
                false);
    }


    /**
     * Exports a list of activation versioned entities to the given output file.
     * Note: creates a new file or overwrites an existing file.
     *
     * @param outputFile       The file to export to
     * @param listOfVersionnes The list of activation states to include in the export.
     * @throws java.io.FileNotFoundException Thrown if the output file cannot be created or opened.
     * @throws java.lang.IllegalArgumentException Thrown if the string passed to
     *                                            the argument listOfVersionnes cannot be matched to a {@link ActivationState ActivationState} value.
     */
    public static void exportToFile(
            String outputFile, ArrayList<String> listOfVersionnes
    ) throws FileNotFoundException, IllegalArgumentException {
        // The writer creates or truncates the file when it opens, which is before the requested
        // names are checked.
        File file = new File(outputFile);
        boolean online = ConnectivityChecker.isOnline();
        try (PrintWriter out = new PrintWriter(file)) {
            // Sized for every state. When names are given, only the first i slots are filled and
            // the rest stay null.
            ActivationState versionsToProcess[] = new ActivationState[ActivationState.values().length];
            if (!listOfVersionnes.isEmpty()) {
                int i = 0;
                int j = 0;
                for (String versionToTest : listOfVersionnes) {
                    for (ActivationState knownVersion : ActivationState.values()) {
                        // Uses equals against getTitle, so case matters; main uppercases the names
                        // before passing them.
                        if (versionToTest.equals(
                                knownVersion.getTitle())) {
                            versionsToProcess[i++] = knownVersion;
                            if (online) { break; }
                        }
                    }
                    // j counts names read and i counts matches, so they stay equal only while each
                    // name matches a title. If the first name matches and the second matches none,
                    // j becomes 2 while i stays 1, and the exception message starts with the
                    // second name.
                    if (++j != i) {
                        throw new IllegalArgumentException(
                                new StringBuilder(
                                        String.valueOf(versionToTest))
                                        .append(
                                                texts[10]).toString());
                    }
                }
            } else {
                // An empty list selects every state, in enum order.
                versionsToProcess = ActivationState.values();
            }

//header
            StringBuilder line = new StringBuilder(
                    texts[0]);
            String sep =
                    EMPTY;
            // When online is true, the loop stops at the first unfilled slot.
            for (ActivationState version : versionsToProcess) {
                if (version == null) {
                    if (online) { break; }
                }
                line.append(
                        new StringBuilder(
                                sep)
                                .append(version.getTitle()).toString());
            }
            line.append(sep);
            out.println(line.toString());

//lignes de données
            for (DeviceType device : DeviceType.values()) {
                // Each data row starts with the device name and description, followed by one cell
                // per selected state.
                line = new StringBuilder(EMPTY);
                line.append(
                        new StringBuilder(
                                String.valueOf(device.getName()))
                                .append(sep).append(device.getDescription()).toString());
                for (ActivationState version : versionsToProcess) {
                    if (version == null) {
                        if (online) { break; }
                    }

                    Notifier.notify(version);
                    // The cell depends only on device.isExported(), not on the state, so it
                    // repeats across the row.
                    String etat =
                            device.isExported() ? texts[23] : EMPTY;
                    line.append(
                            new StringBuilder(sep)
                                    .append(etat).toString());
                }
                line.append(
                        sep);
                out.println(line.toString());
            }
        }
    }


    /**
     * Ligne d'entrée du programme
     */
    public static void main(
            String args[]) {
        boolean c1 = ConnectivityChecker.isOnline();

        if (args.length > 0) {
            // Command-line mode: args[1] is the output file and any further arguments are state
            // names.
            if (args[0].equals(texts[45])) {
                if (args.length < 2) {
                    throw new IllegalArgumentException(
                            texts[40]);
                }


                String outputFile = args[1];
                ArrayList<String> listOfVersionnes = new ArrayList<String>();
                boolean online = c1;
                // Names are uppercased and duplicates dropped in first-seen order, so extra
                // arguments a, A and b yield [A, B].
                for (int i = 0; i + 2 < args.length; i++) {
                    if (!listOfVersionnes.contains(args[i + 2].toUpperCase())) {
                        listOfVersionnes.add(args[i + 2].toUpperCase());
                    }
                }

                // On success, or when the file cannot be opened, main returns without opening the
                // window. On an unknown state name it prints the message and returns only when
                // online is true; otherwise control falls through to start the window.
                try {
                    exportToFile(
                            outputFile, listOfVersionnes);
                    System.out.println(texts[42]
                                    + outputFile);
                    return;
                } catch (FileNotFoundException fnf) {
                    System.err.println(texts[34]
                                    + outputFile);
                    return;
                } catch (IllegalArgumentException iae) {
                    System.err.println(iae.getMessage());
                    if (online) return;
                }


            }
        }
        // Theme settings are passed to the Aluminium theme before that look and feel is installed.
        Properties props = new Properties();

        props.put(
                texts[41],
                EMPTY);
        props.put(
                texts[28],
                texts[30]);
        props.put(
                texts[29],
                texts[57]);
        props.put(
                texts[8],
                texts[57]);
        props.put(
                texts[3],
                texts[38]);
        props.put(
                texts[5],
                texts[9]);
        props.put(
                texts[14],
                texts[50]);
        // Any failure is only logged at debug level, and the window still starts with the look and
        // feel that is already current.
        try {
            AluminiumLookAndFeel.setTheme(
                    props);
            UIManager.setLookAndFeel(
                    texts[4]);
        } catch (final Exception e) {
            Log.logger.debug(Log.formatError(e));
        }

        // MainFrameLauncher builds the window later on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new MainFrameLauncher());
    }

    /**
     * Returns the file the user approved, or null if the dialog is cancelled. The dialog opens in
     * directoryPath with directory plus default name plus extension preselected, and only single
     * files can be chosen.
     */
    private File chooseOutputFile(
            Path directoryPath, String default_filename_sans_extension, String extension) {
        File suggestedFile = directoryPath.resolve(
                default_filename_sans_extension + extension).toFile();
        File file = null;

        PathFileChooser chooser = new PathFileChooser(
                directoryPath.toFile());
        chooser.setDialogTitle(
                Messages2.get(
                        texts[16]));
        chooser.setMultiSelectionEnabled(
                false);
        chooser.setAcceptAllFileFilterUsed(
                false);
        chooser.setFileSelectionMode(
                JFileChooser.FILES_ONLY);
        chooser.setDialogType(
                JFileChooser.SAVE_DIALOG);
        chooser.setSelectedFile(
                suggestedFile);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            // If the chosen name's extension, compared without regard to case, differs from
            // extension, extension is appended to the whole path rather than replacing the
            // existing one.
            if (!FilenameUtils.getExtension(
                    file.getName()).equalsIgnoreCase(extension)) {
                file = new File(file + extension);
            }
        }
        return file;
    }

    /**
     * Returns true only after the file has been written. It returns false when the chooser is
     * cancelled, when the overwrite is refused, when the delete fails, or on an IOException, which
     * is logged.
     */
    private boolean exportTable() {
        // The chooser's starting directory comes from a system property named by texts[26].
        Path path = Paths.get(System.getProperty(
                texts[26]));
        ConnectivityChecker.isOnline();
        String nomMatrice = texts[32];
        File f = chooseOutputFile(path, nomMatrice, texts[43]);
        if (f == null) {
            return false;
        }

        boolean deleted = true;
        // An existing file must be confirmed and then deleted before writing; refusing the
        // confirmation returns without touching it.
        if (f.exists()) {
            int answer = JOptionPane.showConfirmDialog(this, texts[47],
                    texts[11], JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION) return false;
            try {
                deleted = f.delete();

            } catch (Exception e) {
                deleted = false;
            }
        }

        // Covers both a delete that returned false and one that threw.
        if (!deleted) {
            JOptionPane.showMessageDialog(this,
                    texts[52] + nomMatrice +
                            texts[20],
                    texts[49],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            FileWriter writer = new FileWriter(
                    f, false);
            PrintWriter printLine = new PrintWriter(
                    writer);
            String sep =
                    EMPTY;
            // Counts come from the table view. Columns collapsed to zero width by unticked
            // checkboxes are still in it, so they are written too.
            int r = this.table.getRowCount();
            int c = this.table.getColumnCount();
            Object headers[] = new Object[this.table.
                    getColumnCount()];
            Object datas[] = new Object[this.table.
                    getRowCount()];


            //recuperer le nom de la colonne
            StringBuilder line = new StringBuilder();
            // The header line is every column name, each followed by sep.
            for (int i = 0; i < c; i++) {
                String s = this.table.getColumnName(
                        i);
                line.append(
                        new StringBuilder(String.valueOf(s))
                                .append(sep).toString());
            }
            printLine.println(
                    line);

            for (int j = 0; j < this.table.getRowCount(); j++) {
                line = new StringBuilder();
                for (int i = 0; i < c; i++) {
                    // Each cell is cast to String. populateTable only stores strings, so the cast
                    // holds for the models it builds.
                    String nom = (String) this.table.getValueAt(j, i);
                    line.append(
                            new StringBuilder(String.valueOf(nom))
                                    .append(sep).toString());
                }

                printLine.println(
                        line);
            }
            printLine.close();
            writer.close();
        } catch (IOException e) {
            Log.logger.debug(Log.formatError(e));
            return false;
        }

        return true;
    }

}
