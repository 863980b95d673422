/*
 * Builds and runs a Swing window that gathers files into a table, checks them, and converts them
 * with several workers in parallel. Files come in by drag and drop or by a directory scan. Each
 * batch passes through a ScanWorker, then collectRows and selectDuplicates, which decide whether
 * the start button is enabled. processAll starts up to the chosen number of ConvertWorker
 * instances, and each finished row calls onRowProcessed. That method takes the next item through
 * the shared currentIndex, so each worker chains to one row after another until no unconverted row
 * is left. The last worker to finish restores the controls, using the runningWorkers count.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainWindow11
{
    /**
     * Created in initialize before any panel; its settings are read at each scan and conversion,
     * and the toolbar options button shows it.
     */
    SettingsDialog2 settingsDialog = null;

    private static final String appTitle;
    private static final String logoName;

    private static final int iconSize = 32;
    static ResourceLocator appContext;

    private JFrame frame;
    /**
     * Upper bound of the thread spinner, set from the number of processors the JVM reports.
     */
    private int maxThreads = Runtime.getRuntime().availableProcessors();
    /**
     * Start value of the thread spinner; processAll overwrites it with the spinner value at each
     * run.
     */
    private int threadCount = 4;
    private FileTableModel fileTable;
    private ProgressBar progressBar;
    private JTextField outputPathField;
    private JLabel statusLabel;
    private JToggleButton startButton;
    private File inputFolder = null;
    /**
     * Target folder for converted files; when null, the first added file's parent folder fills it
     * in.
     */
    private Path outputPath = null;
    /**
     * False when a path was given to the constructor; the output field and browse button then stay
     * disabled, and resetOutputPath leaves the path unchanged.
     */
    private boolean outputPathEditable = true;
    private JButton browseButton;
    /**
     * Index of the last row handed to a worker; processAll sets it to -1, and every worker start
     * or chained row raises it by one.
     */
    private int currentIndex = 0;
    private JTextField suffixField;
    private JButton removeButton;

    private JCheckBox optionFilesBox;
    private JCheckBox optionFoldersBox;
    private JCheckBox optionVideosBox;
    private JCheckBox optionDocsBox;
    private JSpinner offsetSpinner;
    private JLabel busyLabel;
    private long startTime;
    private JButton stopButton;
    private JButton refreshButton;
    private JSpinner threadSpinner;
    /**
     * Rows finished in the current run, used for the percentage in onRowProcessed.
     */
    private long processedCount = 0;
    /**
     * Workers still chaining rows; the worker that lowers it to zero ends the run.
     */
    private int runningWorkers = 0;
    private JCheckBox preserveFolderStructureBox;
    private static final AppContext context;
    private JCheckBox optionHiddenBox;
    private JCheckBox optionSubdirsBox;

    /**
     * Launch the application.
     */
    public static void main( final String[] args )
    {

        // Creating a JFXPanel starts the JavaFX runtime, which the DirectoryChooser used by
        // chooseDirectory needs; the panel itself is never shown.
        System.out.println( strings[94] );
        new JFXPanel();

        // All setup runs on the Swing event thread, so the frame and its components are built and
        // shown there.
        EventQueue.invokeLater( () -> {
            try
            {
                final Path path = Paths.get( System.getProperty( strings[78] ), strings[59] );
                // Logging is set up first so that failures in the later steps, caught below, can
                // be written to the log.
                Log.init( path, strings[126] );
                Messages2.init();
                context.initialize( MainWindow11.class );

                // When the license check fails, a warning is shown and the process exits before
                // any window exists.
                if( !LicenseDialog2.check( context, DeviceType.MSCREATOR_SCAN ) )
                {
                    JOptionPane.showMessageDialog( null, strings[17], strings[2], JOptionPane.WARNING_MESSAGE );
                    System.exit( 0 );
                }

                final Map<?, ?> opts = PathKind.parseArgs( args );
                Path outputPath = null;

                // An output path given on the command line goes to the constructor, which then
                // makes the output controls read-only.
                if( opts.containsKey( PathKind.FOLDER_OUTPUT_PATH ) )
                {
                    outputPath = Paths.get( (String)opts.get( PathKind.FOLDER_OUTPUT_PATH ) );
                }

                final MainWindow11 window = new MainWindow11( outputPath );
                final BufferedImage img = IconLoader.loadImage( strings[134] );

                // A missing icon image keeps the default frame icon instead of failing.
                if( img != null )
                {
                    window.frame.setIconImage( img );
                }

                window.frame.setVisible( true );
                TimeFormatter.update( false );
            }
            catch( final Throwable e )
            {
                System.err.println( strings[82] + e );
                Log.logger.debug( Log.stackTrace( e ) ); // Log complete exception
            }
        } );
    }

    public MainWindow11( final Path outputPath )
    {
        this.outputPath = outputPath;
        // Must be set before initialize, because createInputPanel reads this flag to enable or
        // disable the output field and browse button.
        outputPathEditable = ( outputPath == null );
        initialize();
    }

    public MainWindow11()
    {
        this( null );
    }

    /**
     * Initialize the contents of the frame.
     */
    private void initialize()
    {
        try
        {
            // The look and feel is set before any component is created so every component uses it;
            // on failure the default stays and the error is only logged.
            UIManager.setLookAndFeel( strings[127] );
        }
        catch( Exception e )
        {
            Log.logger.debug( Log.stackTrace( e ) ); // Log complete exception
        }

        frame = new JFrame();

        // The settings dialog is created before the panels, since addFile, startBatch and the
        // workers read its settings.
        settingsDialog = new SettingsDialog2( frame );

        try
        {
            frame.setTitle( getWindowTitle() );
            frame.setBounds( 100, 100, 874, 607 );
            frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
            frame.getContentPane().setLayout( new MigLayout( "", strings[63], strings[144] ) );

            // The panels are added in layout order under MigLayout constraints taken from the
            // string table.
            frame.getContentPane().add( createToolbar(), strings[107] );
            frame.getContentPane().add( createTablePanel(), strings[139] );
            frame.getContentPane().add( createInputPanel(), strings[93] );
            // A disabled placeholder button with an empty action; it only fills a layout cell.
            JButton emptyButton = new JButton( "" );
            emptyButton.setEnabled( false );

            emptyButton.addActionListener( ( final ActionEvent e ) -> {
            } );

            frame.getContentPane().add( emptyButton, strings[115] );
            JButton settingsButton = new JButton( strings[40] );
            settingsButton.setEnabled( true );

            settingsButton.addActionListener( ( e ) -> showSettingsDialog() );

            frame.getContentPane().add( settingsButton, strings[89] );
            frame.getContentPane().add( createProgressPanel(), strings[141] );
            // Files dropped anywhere on the content pane go to addFiles, which adds them to the
            // table and starts a scan batch.
            new FileDropTarget( frame.getContentPane(), this::addFiles );
        }
        catch( final Exception e )
        {
            Log.logger.error( strings[143], Log.stackTrace( e ) );
        }
    }

    /**
     * Opens a list dialog built from the connectivity checker and the two tool identifiers;
     * disposing on close frees it after each use.
     */
    private void showSettingsDialog()
    {
        final StringListDialog dlg = new StringListDialog( frame, context.getConnectivityChecker(),
                new String[] { appTitle, logoName } );
        dlg.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dlg.setVisible( true );
    }

    /**
     * @wbp.parser.container
     */
    private JPanel createProgressPanel()
    {

        final JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( strings[97], strings[54], strings[4] ) );

        // Shows the run status; onBatchDone and the conversion callbacks replace its text.
        statusLabel = new JLabel( strings[31] );
        panel.add( statusLabel, strings[68] );
        startButton = new JToggleButton();
        ComponentUtil.configureButton( strings[53], strings[130], iconSize, strings[129], startButton );
        panel.add( startButton, strings[58] );
        startButton.setFont( new Font( strings[109], Font.BOLD, 11 ) );

        // A click starts a conversion run; processAll returns at once if the license checks fail.
        startButton.addActionListener( ( e ) -> {
            processAll();
        } );

        // Stays disabled until collectRows finds a non-empty table with no invalid rows.
        startButton.setEnabled( false );

        progressBar = new ProgressBar( false );
        progressBar.configure( true, false, false, "", 0 );

        panel.add( progressBar, strings[74] );

        busyLabel = new JLabel( strings[142] );
        busyLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        // Hidden until processAll shows it at the start of a run.
        busyLabel.setVisible( false );
        panel.add( busyLabel, strings[132] );

        return panel;
    }

    /**
     * @wbp.parser.container
     */
    private JPanel createInputPanel()
    {
        final JPanel inputPanel = new JPanel();
        inputPanel.setLayout( new MigLayout( strings[97], strings[121], strings[122] ) );

        // Its text is passed to every ConvertWorker at start time, so changes during a run affect
        // only rows started later.
        suffixField = new JTextField();
        suffixField.setText( "" );
        inputPanel.add( suffixField, strings[77] );
        suffixField.setColumns( 10 );

        final JPanel fileTypePanel = createFileTypePanel();
        inputPanel.add( fileTypePanel, strings[103] );

        final JLabel offsetLabel = new JLabel( strings[18] );
        offsetLabel.setHorizontalAlignment( SwingConstants.LEFT );
        inputPanel.add( offsetLabel, strings[106] );
        offsetSpinner = new JSpinner();
        // Numbering offset from 1 to 1000, step 1; it is the first index given to new rows and to
        // renumbered rows in applyOptions.
        offsetSpinner.setModel( new SpinnerNumberModel( 1, 1, 1000, 1 ) );
        // Any change renumbers all rows and checks them again.
        offsetSpinner.addChangeListener( ( final ChangeEvent e ) -> {
            onOptionChanged( offsetSpinner );
        } );

        inputPanel.add( offsetSpinner, strings[112] );

        addThreadPanel( inputPanel );

        inputPanel.add( new JLabel( strings[86] ), strings[67] );
        preserveFolderStructureBox = new JCheckBox( strings[21] );
        inputPanel.add( preserveFolderStructureBox, strings[88] );

        outputPathField = new JTextField();
        inputPanel.add( outputPathField, strings[138] );
        outputPathField.setColumns( 10 );

        // A path from the constructor is shown here but cannot be edited, because the field is
        // disabled below.
        if( outputPath != null )
        {
            outputPathField.setText( outputPath.toString() );
        }

        outputPathField.setEnabled( outputPathEditable );

        final JLabel outputPathLabel = new JLabel( strings[64] );
        outputPathLabel.setHorizontalAlignment( SwingConstants.LEFT );
        inputPanel.add( outputPathLabel, strings[22] );

        browseButton = new JButton( strings[102] );
        browseButton.setEnabled( outputPathEditable );

        // The browse listener is attached only for an editable path; when the dialog is cancelled,
        // pickOutputPath returns the field's current path, so the text stays.
        if( outputPathEditable )
        {
            browseButton.addActionListener( ( final ActionEvent e ) -> {
                final Path path = pickOutputPath();
                outputPathField.setText( path == null ? "" : path.toString() );
            } );
        }

        inputPanel.add( browseButton, strings[38] );
        return inputPanel;
    }

    /**
     * Adds a labelled spinner that sets how many conversion workers processAll starts at once.
     */
    private void addThreadPanel( final JPanel parentPanel )
    {
        final JPanel threadPanel = new JPanel();
        parentPanel.add( threadPanel, strings[75] );

        threadPanel.setLayout( new MigLayout( strings[97], strings[83], strings[4] ) );
        final JLabel threadCountLabel = new JLabel( strings[145] );
        threadPanel.add( threadCountLabel, strings[135] );

        threadSpinner = new JSpinner();
        // Allowed range is 1 to the processor count, starting from threadCount.
        threadSpinner.setModel( new SpinnerNumberModel( threadCount, 1, maxThreads, 1 ) );
        threadPanel.add( threadSpinner, strings[49] );
    }

    /**
     * Builds the bordered group of type filter check boxes; every box routes its change through
     * onOptionChanged, which keeps at least one type active and reapplies the filters to all rows.
     */
    private JPanel createFileTypePanel()
    {
        final JPanel panel = new JPanel();

        panel.setBorder( new TitledBorder( UIManager.getBorder( strings[66] ), strings[131],
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color( 0, 0, 0 ) ) );

        panel.setLayout( new MigLayout( strings[48], strings[116], strings[6] ) );

        optionFilesBox = new JCheckBox( strings[8] );
        optionFilesBox.addActionListener( ( e ) -> {
            onOptionChanged( optionFilesBox );
        } );

        // The general files option starts selected, and so do the hidden and subfolder options
        // below; the other type options start cleared.
        optionFilesBox.setSelected( true );
        panel.add( optionFilesBox, strings[26] );

        optionFoldersBox = new JCheckBox( strings[111] );

        optionFoldersBox.addActionListener( ( e ) -> {
            onOptionChanged( optionFoldersBox );
        } );

        panel.add( optionFoldersBox, strings[90] );

        optionVideosBox = new JCheckBox( strings[55] );

        optionVideosBox.addActionListener( ( e ) -> {
            onOptionChanged( optionVideosBox );
        } );

        panel.add( optionVideosBox, strings[123] );

        optionDocsBox = new JCheckBox( strings[42] );

        optionDocsBox.addActionListener( ( e ) -> {
            onOptionChanged( optionDocsBox );
        } );

        panel.add( optionDocsBox, strings[19] );

        optionHiddenBox = new JCheckBox( strings[91] );
        optionHiddenBox.setSelected( true );
        optionHiddenBox.addActionListener( ( e ) -> {
            onOptionChanged( optionHiddenBox );
        } );

        panel.add( optionHiddenBox, strings[34] );

        optionSubdirsBox = new JCheckBox( strings[14] );
        optionSubdirsBox.setSelected( true );
        optionSubdirsBox.addActionListener( ( e ) -> {
            onOptionChanged( optionSubdirsBox );
        } );

        panel.add( optionSubdirsBox, strings[81] );

        return panel;
    }

    /**
     * Builds the file table inside a scroll pane, hides its internal columns, sets column widths,
     * and adds a context menu with two copy actions.
     */
    private JPanel createTablePanel()
    {
        final JPanel tablePanel;
        tablePanel = new JPanel();
        tablePanel.setLayout( new MigLayout( strings[97], strings[51], strings[124] ) );

        fileTable = new FileTableModel();
        // Events fired while a selection is still being dragged are skipped, so the remove button
        // is updated once the selection settles.
        fileTable.getTable().getSelectionModel().addListSelectionListener( ( final ListSelectionEvent event ) -> {
            if( !event.getValueIsAdjusting() )
            {
                updateRemoveButton( fileTable.getTable() );
            }
        } );

        final JScrollPane scrollPane = new JScrollPane( fileTable.getTable() );
        scrollPane.setViewportView( fileTable.getTable() );

        // These columns stay in the model, where the copy action and the workers read them, but
        // they are not displayed.
        fileTable.hideColumn( ColumnId.FILEPATH.index() );
        fileTable.hideColumn( ColumnId.FILEEXT.index() );

        fileTable.hideColumn( ColumnId.ID.index() );
        fileTable.hideColumn( ColumnId.STATE.index() );

        fileTable.getTable().getColumnModel().getColumn( ColumnId.FILETYPE.index() ).setPreferredWidth( 40 );
        fileTable.getTable().getColumnModel().getColumn( ColumnId.FILETYPE.index() ).setMaxWidth( 40 );

        fileTable.getTable().getColumnModel().getColumn( ColumnId.FILENAME.index() ).setPreferredWidth( 100 );
        fileTable.getTable().getColumnModel().getColumn( ColumnId.FILENAME.index() ).setMaxWidth( 400 );

        fileTable.getTable().getColumnModel().getColumn( ColumnId.STATUS.index() ).setPreferredWidth( 150 );
        fileTable.getTable().getColumnModel().getColumn( ColumnId.STATUS.index() ).setMaxWidth( 400 );
        fileTable.getTable().getColumnModel().getColumn( ColumnId.COMMENT.index() ).setPreferredWidth( 150 );

        tablePanel.add( scrollPane, strings[9] );

        final JPopupMenu popupMenu = new JPopupMenu();

        // The menu is attached to the scroll pane as well as the table, so it also opens on the
        // empty area below the last row.
        attachPopupMenu( scrollPane, popupMenu );
        attachPopupMenu( fileTable.getTable(), popupMenu );
        popupMenu.add( new JLabel( strings[25] ) );
        popupMenu.addSeparator();

        final JMenuItem copyMenuItem = new JMenuItem( strings[3] );
        popupMenu.add( copyMenuItem );
        copyMenuItem.addActionListener( ( e ) -> {
            copySelectedToClipboard( false );
        } );

        final JMenuItem copyWithTitlesMenuItem = new JMenuItem( strings[133] );
        popupMenu.add( copyWithTitlesMenuItem );
        copyWithTitlesMenuItem.addActionListener( ( e ) -> {
            copySelectedToClipboard( true );
        } );

        return tablePanel;
    }

    /**
     * @wbp.parser.container
     */
    private JPanel createToolbar()
    {
        final JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout( new MigLayout( strings[97], strings[41], strings[120] ) );

        JButton addDirButton = new JButton();
        ComponentUtil.configureButton( "", strings[125], iconSize, strings[45], addDirButton );

        // Created disabled; its listener starts a folder scan from a start folder taken from a
        // system property.
        addDirButton.setEnabled( false );
        addDirButton.addActionListener( ( e ) -> {
            final Path path = chooseDirectory( Paths.get( System.getProperty( strings[29] ) ) );

            if( path != null )
            {
                // Only a chosen directory starts a scan; a cancelled dialog returns null and
                // nothing happens.
                scanAndProcess( path, strings[56] );
            }
        } );

        toolbarPanel.add( addDirButton, strings[85] );

        // The variable is reused for a second, disabled button that gets no listener.
        addDirButton = new JButton();

        ComponentUtil.configureButton( "", strings[128], iconSize, strings[104], addDirButton );

        addDirButton.setEnabled( false );
        toolbarPanel.add( addDirButton, strings[37] );

        removeButton = new JButton();
        ComponentUtil.configureButton( "", strings[13], iconSize, strings[52], removeButton );
        removeButton.addActionListener( ( e ) -> {
            removeSelectedRows();
        } );

        removeButton.setEnabled( false );
        toolbarPanel.add( removeButton, strings[140] );

        final JButton optionsButton = new JButton();
        ComponentUtil.configureButton( "", strings[73], iconSize, strings[1], optionsButton );
        optionsButton.addActionListener( ( e ) -> {
            settingsDialog.setVisible( true );
        } );

        toolbarPanel.add( optionsButton, strings[62] );

        refreshButton = new JButton();
        ComponentUtil.configureButton( "", strings[7], iconSize, strings[36], refreshButton );
        refreshButton.addActionListener( ( e ) -> {
            refreshAll();
        } );

        toolbarPanel.add( refreshButton, strings[60] );

        stopButton = new JButton();
        ComponentUtil.configureButton( "", strings[119], iconSize, strings[15], stopButton );
        // Clears every row, forgets an editable output path, and disables start, since nothing is
        // left to convert.
        stopButton.addActionListener( ( e ) -> {
            fileTable.clear();

            resetOutputPath();

            if( startButton != null )
            {
                startButton.setEnabled( false );
            }
        } );

        toolbarPanel.add( stopButton, strings[0] );

        return toolbarPanel;
    }

    private String getWindowTitle()
    {
        return strings[110];
    }

    /**
     * Clears the output path only when the user may edit it, so the next added file can set it
     * again; a path from the constructor always stays.
     */
    private void resetOutputPath()
    {
        if( outputPathEditable )
        {
            outputPath = null;
        }
    }

    /**
     * Handle remove button
     */
    private void updateRemoveButton( final JTable table )
    {
        final int selCount = table.getSelectedRows().length;
        boolean canRemove = false;

        if( selCount > 0 )
        {
            canRemove = true;
        }

        removeButton.setEnabled( canRemove );

        if( canRemove == true )
        {
            if( selCount > 1 )
            {
                removeButton.setToolTipText( strings[71] + selCount + strings[76] );
            }
            else
            {
                removeButton.setToolTipText( strings[23] );
            }
        }
        else
        {
            removeButton.setToolTipText( strings[35] );
        }
    }

    /*
     * Remove selected rows from model
    */
    private void removeSelectedRows()
    {
        // Disable selection button until remove operation ends
        removeButton.setEnabled( false );

        int offset = 0;
        // getSelectedRows returns indices in ascending order, and every removal moves the later
        // rows up by one, so each index is reduced by the number already removed. For selected
        // rows 2, 5 and 7, the removals are at 2, 4 and 5.
        final int[] selRows = fileTable.getTable().getSelectedRows();

        if( fileTable.getTable().getSelectedRows().length > 0 )
        {
            for( final int row : selRows )
            {
                final int offsettedRow = row - offset++;
                fileTable.removeRow( offsettedRow );
            }
        }

        // With no rows left, nothing can run, so an editable output path is forgotten and start is
        // disabled.
        if( fileTable.getTable().getRowCount() == 0 )
        {
            resetOutputPath();

            startButton.setEnabled( false );
        }
    }

    /**
     * Handle copy button
     */
    private void copySelectedToClipboard( final boolean includeTitles )
    {
        final int[] selRows = fileTable.getTable().getSelectedRows();

        if( fileTable.getTable().getSelectedRows().length > 0 )
        {
            final StringBuilder buf = new StringBuilder();

            if( includeTitles )
            {
                // The header is written once, before the first row, and only in the full-record
                // mode.
                buf.append( strings[30] + strings[70] );
            }

            for( final int row : selRows )
            {
                final FileItem item = fileTable.getItem( row );
                String csv;

                if( includeTitles )
                {
                    csv = item.getPath() + "\t" + item.getName() + "\t" + item.getFileName() + "\t" + item.getType() + "\t"
                            + item.getExtension() + "\t" + item.getStatus() + "\t" + item.getComment() + "\t" + item.getInfo();
                }
                else
                {
                    csv = item.getFileName();
                }

                // Add to StringBuilder
                buf.append( csv + strings[47] );
            }

            // Send content to system clipboard
            final StringSelection selection = new StringSelection( buf.toString() );
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // No clipboard owner is registered, so losing the clipboard contents later triggers no
            // callback.
            clipboard.setContents( selection, null );
        }
    }

    /**
     * When folders, videos and documents are all cleared, the files option is forced on and
     * locked, so at least one type is always active; choosing any of the three unlocks it again.
     */
    private void onOptionChanged( final Object source )
    {
        if( !( optionFoldersBox.isSelected() || optionVideosBox.isSelected() || optionDocsBox
                .isSelected() ) )
        {
            optionFilesBox.setSelected( true );
            optionFilesBox.setEnabled( false );
        }
        else
        {
            optionFilesBox.setEnabled( true );
        }

        applyOptions();
    }

    /**
     * Gives every row its number and the current filters, then revalidates the table and repaints
     * it to show the new values.
     */
    private void applyOptions()
    {
        final int offset = (Integer)offsetSpinner.getValue();

        for( int i = 0; i < fileTable.getItemCount(); i++ )
        {
            // Rows are numbered in table order from the offset: with offset 1 and three rows they
            // get 1, 2 and 3.
            fileTable.getItem( i ).applyOptions( offset + i, optionFoldersBox.isSelected(),
                    optionVideosBox.isSelected(), optionFilesBox.isSelected(),
                    optionDocsBox.isSelected(), optionHiddenBox.isSelected(), optionSubdirsBox.isSelected() );

        }

        refreshAll();
        fileTable.getTable().repaint();
    }

    /**
     * Refresh table
     */
    private void refreshAll()
    {
        collectRows();
        selectDuplicates();
    }

    /**
     * Locks the output controls (only when they are editable), stop and refresh during a run, and
     * unlocks them after it.
     */
    private void setProcessingState( final boolean processing )
    {
        if( outputPathEditable )
        {
            outputPathField.setEnabled( !processing );
            outputPathField.setEditable( !processing );
            browseButton.setEnabled( !processing );
        }

        stopButton.setEnabled( !processing );
        refreshButton.setEnabled( !processing );
    }

    /**
     * Walks the folder tree for paths matching the pattern, adds each match as rows, and starts a
     * scan batch.
     */
    private void scanAndProcess( final Path sourcePath, final String filename )
    {
        try
        {
            final Path absSourcePath = sourcePath.toAbsolutePath();
            String searchPatterns = filename;

            // A pattern without the expected leading prefix gets one from the string table, so
            // plain names are matched the same way as full patterns.
            if( !searchPatterns.startsWith( strings[136] ) )
            {
                searchPatterns = strings[20] + filename;
            }

            final PathCollector matchingPaths = new PathCollector( searchPatterns );
            Files.walkFileTree( absSourcePath, matchingPaths );
            matchingPaths.finish();
            // The output path is read from the field before the files are added, so addFile
            // replaces it only when that leaves it null.
            outputPath = Paths.get( outputPathField.getText() );

            // New rows are numbered after the existing ones: with offset 1 and four rows in the
            // table, the first new row gets 5.
            final int startIndex = (Integer)offsetSpinner.getValue() + fileTable.getItemCount();
            int offset = 0;

            for( final String path : matchingPaths.matchedPaths )
            {
                // addFile returns the number of rows it added, so the rows from one file are
                // numbered directly after those of the file before.
                offset += addFile( new File( path ), startIndex + offset );
            }

            startBatch();
        }
        catch( final IOException e )
        {
            Log.logger.debug( Log.stackTrace( e ) );
        }
    }

    /**
     * Handles dropped files the same way as a scan: each file is numbered after the rows already
     * in the table, then one batch is started for all of them.
     */
    private void addFiles( final File[] files )
    {
        final int startIndex = (Integer)offsetSpinner.getValue() + fileTable.getItemCount();
        int offset = 0;

        for( final File file : files )
        {
            offset += addFile( file, startIndex + offset );
        }

        startBatch();
    }

    /**
     * Expands one file into table rows through FileItem.create with the current filters and
     * returns how many rows were added, or zero when none were.
     */
    private int addFile( final File file, final int index )
    {
        int newFiles = 0;
        // The Counter begins at the given index and is handed to FileItem.create to number the
        // rows it produces.
        final Counter startIndex = new Counter( index );

        final List<FileItem> items = FileItem.create( file, startIndex, settingsDialog.getSettings(),
                fileTable, optionFoldersBox.isSelected(), optionVideosBox.isSelected(), optionFilesBox
                        .isSelected(), optionDocsBox.isSelected(), optionHiddenBox.isSelected(), optionSubdirsBox.isSelected() );

        if( !StringUtil.isEmpty( items ) )
        {
            final Path inputFolder = file.toPath().getParent().toAbsolutePath();

            // The first file that yields rows sets the output path to its own parent folder when
            // no path is set yet, and updates the field to match.
            if( outputPath == null )
            {
                outputPath = inputFolder;
                outputPathField.setText( outputPath.toString() );
            }

            for( final FileItem item : items )
            {
                fileTable.addItem( item );
            }

            newFiles = items.size();
        }

        return newFiles;
    }

    /**
     * Collect all rows and enable the start button only if the row check returns nothing
     */
    private void collectRows()
    {
        final List<FileItem> rowData = new ArrayList<>();

        for( int i = 0; i < fileTable.getItemCount(); i++ )
        {
            rowData.add( fileTable.getItem( i ) );
        }

        final List<FileItem> items = FileItem.findInvalid( rowData, null );

        startButton.setEnabled( StringUtil.isEmpty( items ) && fileTable.getItemCount() > 0 );
    }

    /**
     * Re-select duplicates
     */
    private void selectDuplicates()
    {
        final List<FileItem> tableItems = new ArrayList<>();

        for( int i = 0; i < fileTable.getItemCount(); i++ )
        {
            tableItems.add( fileTable.getItem( i ) );
        }

        final List<FileItem> duplicateItems = FileItem.findDuplicates( tableItems, null );

        // Re-select duplicate files
        if( !StringUtil.isEmpty( duplicateItems ) )
        {
            // The old selection is cleared only when duplicates exist, so a check that finds none
            // keeps the user's selection.
            fileTable.getTable().clearSelection();

            for( int i = 0; i < fileTable.getItemCount(); i++ )
            {
                if( fileTable.getItem( i ).getStatusCode() == ItemState.DUPLICATEPOSITION.code() )
                {
                    fileTable.getTable().addRowSelectionInterval( i, i );
                }
            }
        }
    }

    /**
     * Let the user pick a directory and return its path
     */
    private Path chooseDirectory( final Path defaultPath )
    {
        final DirectoryChooser dirChooser = new DirectoryChooser();
        dirChooser.setTitle( Messages2.getString( strings[57] ) );

        if( ( defaultPath != null ) && defaultPath.toFile().exists() )
        {
            dirChooser.setInitialDirectory( defaultPath.toFile() );
        }

        final ChooserDialogs dialog = new ChooserDialogs( dirChooser );
        final File result = dialog.showDialog();

        if( result != null )
        {
            // A result that does not exist falls back to its parent folder when that folder
            // exists; otherwise, as on cancel, the method returns null.
            if( result.exists() )
            {
                return result.toPath();
            }

            if( result.getParentFile().exists() )
            {
                return result.getParentFile().toPath();
            }
        }

        return null;
    }

    /**
     * Stores the field's current path as the output path and returns the chosen folder as an
     * absolute path, or the current path when nothing is chosen.
     */
    private Path pickOutputPath()
    {
        outputPath = Paths.get( outputPathField.getText() );

        Path result = outputPath;
        final Path newPath = chooseDirectory( outputPath );

        if( newPath != null )
        {
            result = newPath.toAbsolutePath();
        }

        return result;
    }

    /**
     * Sets a wait cursor and disables start during the scan; onBatchDone restores both when the
     * worker ends.
     */
    private void startBatch()
    {
        frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        startButton.setEnabled( false );
        startButton.setText( strings[11] );

        final ScanWorker worker = new ScanWorker( settingsDialog.getSettings(), fileTable, progressBar );
        // The progress bar listens to the worker's property changes to show scan progress.
        worker.addPropertyChangeListener( progressBar );

        worker.onDone( this::onBatchDone );
        worker.execute();
    }

    /**
     * Runs when the scan worker ends: refreshes the table, resets progress, enables start again
     * when rows exist, revalidates, shows the row count and restores the cursor.
     */
    private void onBatchDone()
    {
        System.out.println( strings[101] );

        fileTable.update();
        progressBar.setProgress( 0 );
        updateStartButton( true );

        refreshAll();
        final String s = strings[10] + fileTable.getItemCount();
        statusLabel.setText( s );
        frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    /*
     * Convert all rows
    */
    private void processAll()
    {
        if( !checkPrerequisites() )
        {
            return;
        }

        setProcessingState( true );
        busyLabel.setVisible( true );

        startTime = System.currentTimeMillis();

        // The field is read once at the start, and all rows of this run resolve their target
        // folders from this value.
        outputPath = Paths.get( outputPathField.getText() );

        final String fullPath = new File( getClass().getProtectionDomain()
                .getCodeSource().getLocation().getPath() ).getAbsolutePath();

        String filename = fullPath.replace( strings[16], " " );
        final int pos = filename.lastIndexOf( File.separator );
        filename = filename.substring( 0, pos );

        updateStartButton( false );

        processedCount = 0;
        runningWorkers = 0;
        progressBar.setProgress( 0 );
        // Set to -1 so the first worker takes row 0; every started worker raises it, leaving it at
        // the last row handed out.
        currentIndex = -1;
        threadCount = (Integer)threadSpinner.getValue();
        Log.logger.info( strings[43], threadCount );

        // Create worker threads for multi-threaded process
        for( int i = 1; i <= threadCount; i++ )
        {
            // With fewer rows than threads, getItem yields null for the missing rows and no worker
            // is started for them. For two rows and four threads, two workers run.
            final FileItem item = fileTable.getItem( currentIndex + 1 );

            if( item != null )
            {
                currentIndex++;
                final String counterText = strings[65] + ( currentIndex + 1 )
                        + strings[114] + fileTable.getItemCount();
                statusLabel.setText( counterText );

                final Path path = resolveOutputPath( outputPath, item );

                final ConvertWorker sw = new ConvertWorker( settingsDialog.getSettings(), item, item
                        .getProgressListener(), false, path, suffixField.getText() );

                // The output folder is prepared once, for the first worker's target only; a
                // failure prints a trace and the run goes on.
                if( i == 1 )
                {
                    try
                    {
                        FileItem.prepareOutputFolder( path );
                    }
                    catch( final IOException e )
                    {
                        e.printStackTrace();
                    }
                }

                sw.addPropertyChangeListener( item.getProgressListener() );
                // Each finished worker calls onRowProcessed with its own row, which may chain this
                // worker to the next row.
                sw.onDone( () -> {
                    onRowProcessed( item );
                } );
                // Counted before execute, so a worker that ends quickly cannot bring the count to
                // zero while other workers are still being started.
                runningWorkers++;
                sw.execute();
                TimeFormatter.update( false );
            }
        }
    }

    /**
     * Returns false when no connectivity checker exists, true at once in the DISTRIB state, and
     * otherwise checks for each type present that enough uses remain.
     */
    private boolean checkPrerequisites()
    {
        ConnectivityChecker connectionChecker = context.getConnectivityChecker();
        if (connectionChecker == null){
            return false;
        }
        if( connectionChecker.getState() == ActivationState.DISTRIB )
        {
            return true;
        }

        // Only document and image types are checked, each against its own tool identifier and only
        // when countFor returns more than zero for it.
        final int docTotalPages = fileTable.countFor( FileType.documentTypes() );

        if( docTotalPages > 0 )
        {
            if( !checkTool( connectionChecker, logoName, docTotalPages ) )
            {
                return false;
            }
        }

        final int imgTotalFrames = fileTable.countFor( FileType.imageTypes() );

        if( imgTotalFrames > 0 )
        {
            if( !checkTool( connectionChecker, appTitle, imgTotalFrames ) )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Fails with an error dialog when the meter for the tool is missing or has fewer remaining
     * uses than required.
     */
    private boolean checkTool( final ConnectivityChecker connectionChecker, final String toolId, final int requiredLicenses )
    {
        final LicenseUsageMeter connection = connectionChecker.getMeter( toolId );

        if( connection == null )
        {
            // Identity comparison: table entries are interned, so identical entries share one
            // reference.
            showError( strings[27], toolId == strings[72] );
            return false;
        }

        if( connection.getRemainingUses() < requiredLicenses )
        {
            showError( strings[69], toolId == logoName );
            return false;
        }

        return true;
    }

    /**
     * Builds the message and title by comparing the error code's identity with two table entries;
     * an error code that matches neither leaves both empty in the dialog.
     */
    private void showError( final String errorCode, final boolean toolIsImage )
    {
        System.err.println( errorCode );
        String message = "";
        String title = "";

        if( errorCode == strings[50] )
        {
            message += strings[95];
            message += toolIsImage ? strings[32] : strings[80];
            title = strings[46];
        }
        else if( errorCode == strings[12] )
        {
            message += strings[92];
            message += toolIsImage ? strings[137] : strings[39];
            title = strings[24];
        }

        JOptionPane.showMessageDialog( frame, message, title, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Returns the target folder for one row and creates it when it does not exist; a failed
     * creation is only logged, and the path is returned anyway.
     */
    private Path resolveOutputPath( final Path outputPath, final FileItem item )
    {
        Path result = outputPath;

        if( preserveFolderStructureBox.isSelected() )
        {
            final Path inputPath = item.getPath();
            // With the folder structure option selected, the root prefix of the input path is
            // removed and the rest is placed under the output folder. An input of /data/in/a under
            // output /out gives /out/data/in/a.
            final String inputPathRoot = FilenameUtils.getPrefix( inputPath.toString() );
            final String inputPathSegment = inputPath.toString().substring( inputPathRoot.length() );
            // Resolves against the field, not the parameter; both callers pass the field, so the
            // two are the same.
            result = this.outputPath.resolve( inputPathSegment );
        }

        Log.logger
                .info( strings[61], item.getDescription(), result );

        if( !result.toFile().exists() )
        {
            final boolean done = result.toFile().mkdirs();

            if( !done )
            {
                Log.logger.error( strings[84], result );
            }
        }

        return result;
    }

    /**
     * Called once for each finished row: counts it, uses up one license for each successful image
     * or document row, updates progress, and either starts the next unconverted row or ends this
     * worker's chain.
     */
    private void onRowProcessed( final FileItem item )
    {
        processedCount++;

        // Only rows whose job state is 1 consume a use; rows in any other state are counted for
        // progress but cost nothing.
        if( item.getJobState() == 1 )
        {
            final ConnectivityChecker connectionChecker = context.getConnectivityChecker();

            if( FileType.isImage( item.getType() ) )
            {
                if( !connectionChecker.consume( strings[118], 1 ) )
                {
                    Log.logger.error( strings[99], strings[96] );
                }
            }
            else if( FileType.isDocument( item.getType() ) )
            {
                if( !connectionChecker.consume( logoName, 1 ) )
                {
                    Log.logger.error( strings[87], strings[28] );
                }
            }
        }

        // Update percentage
        final int percentProc = (int)( 100.0F * processedCount / fileTable.getItemCount() );

        progressBar.setProgress( percentProc );

        Log.logger.info( strings[33], item.getName() );

        TimeFormatter.update( false );
        fileTable.update();
        // currentIndex is shared by all workers, so each finished row claims the next unclaimed
        // row; after three workers on rows 0 to 2, the first to finish takes row 3.
        currentIndex++;
        final FileItem nextItem = fileTable.getItem( currentIndex );

        if( nextItem != null )
        {
            // Only a row with result code -1 is converted; reaching a row with any other code ends
            // this worker's chain here.
            if( nextItem.getResultCode() == -1 )
            {
                final String counterText = strings[105] + ( currentIndex + 1 )
                        + strings[108] + fileTable.getItemCount();
                statusLabel.setText( counterText );

                final Path result = resolveOutputPath( outputPath, nextItem );

                final ConvertWorker sw = new ConvertWorker( settingsDialog.getSettings(), nextItem, nextItem
                        .getProgressListener(), false, result, suffixField.getText() );
                sw.addPropertyChangeListener( nextItem.getProgressListener() );
                sw.onDone( () -> {
                    onRowProcessed( nextItem );
                } );
                sw.execute();

                fileTable.update();
                return;
            }
        }

        // nextItem = null or converted nextItem: this worker ends; the last one to end finishes the run
        if( --runningWorkers > 0 )
        {
            fileTable.update();
            return;
        }
        Log.logger.info( strings[98] );
        setProcessingState( false );
        updateStartButton( true );
        frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

        final String info = strings[79] + fileTable.getItemCount() + strings[113];

        statusLabel.setText( info );

        fileTable.update();
    }

    /**
     * Opens the shared popup menu from mouse events on the given component.
     */
    private static void attachPopupMenu( final Component component, final JPopupMenu popupMenu )
    {
        component.addMouseListener( new PopupTriggerListener( popupMenu ) );
    }

    /**
     * Update the start button's state, caption and icons
     */
    private void updateStartButton( final boolean enabled )
    {
        if( startButton == null )
        {
            return;
        }

        int fileCount = 0;

        if( fileTable != null )
        {
            fileCount = fileTable.getItemCount();
        }

        startButton.setEnabled( enabled && ( fileCount > 0 ) );
        startButton.setSelected( false );

        final String caption = enabled ? strings[44] : strings[117];
        final String icon = enabled ? strings[100] : strings[5];
        startButton.setText( caption );
        startButton.setIcon( IconLoader.loadScaledIcon( icon, iconSize ) );
        // The rollover icon is the same image scaled 6 pixels larger, so it grows when the pointer
        // is over the button.
        startButton.setRolloverIcon( IconLoader.loadScaledIcon( icon, iconSize + 6 ) );
    }

    /**
     * Holds the texts used throughout the class, filled in once by the static initializer below.
     */
    private static final String strings[];

    static
    {
        // Decode the string table: two blocks of length-prefixed, XOR-masked segments
        final String[] decoded = new String[146];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first segment of the first block; after each segment, the next length is
        // read from the character that follows it.
        int segmentLength = '#';
        int key = 45;
        int pos = -1;
        boolean lastBlock = false;

        while( true )
        {
            // Stops when the next segment would run past the end of the current block.
            if( pos + 1 + segmentLength > dataLength ) break;
            pos++;
            final char[] chars = data.substring( pos, pos + segmentLength ).toCharArray();

            for( int j = 0; j < chars.length; j++ )
            {
                final int mask;

                // The mask cycles through seven values by position within the segment and is
                // combined with the block's key, so the same character decodes differently by
                // position and by block.
                switch( j % 7 )
                {
                    case 0:
                    {
                        mask = 55;
                        break;
                    }
                    case 1:
                    {
                        mask = 106;
                        break;
                    }
                    case 2:
                    {
                        mask = 83;
                        break;
                    }
                    case 3:
                    {
                        mask = 96;
                        break;
                    }
                    case 4:
                    {
                        mask = 72;
                        break;
                    }
                    case 5:
                    {
                        mask = 51;
                        break;
                    }
                    default:
                    {
                        mask = 26;
                        break;
                    }
                }

                chars[j] = (char)( chars[j] ^ ( key ^ mask ) );
            }

            // Interning lets the class compare table entries by reference, as checkTool and
            // showError do.
            decoded[count++] = new String( chars ).intern();
            pos += segmentLength;

            if( pos < dataLength )
            {
                segmentLength = data.charAt( pos );
                continue;
            }

            // After the second block the loop ends; after the first, it switches to the second
            // block with its own key and first segment length.
            if( lastBlock )
            {
                break;
            }

            data = "";
            dataLength = "".length();
            segmentLength = '\f';
            key = 19;
            pos = -1;
            lastBlock = true;
        }

        strings = decoded;

        // Assigned after the table is filled because both read from it; the tool identifiers are
        // the same interned references used by the license checks.
        appTitle = strings[96];
        logoName = strings[28];

        appContext = new ResourceLocator();
        context = AppContext.getInstance();
    }
}
