/*
 * A Swing dialog that lets the user choose files in a file chooser, set import options, and turn
 * each chosen path into a configured FileSource that a background ImportWorker processes. show or
 * display calls showAt, which runs the chooser, rebuilds the layout and calls refreshState to set
 * each control from the readers that match the selection. The import button calls startImport,
 * which splits the path field, builds one entry per path through createFileEntry and addByKind,
 * disposes the dialog and runs the worker behind a modal progress dialog. When the worker
 * completes, onImportFinished calls showSummary for the collected entries. The static lastFile and
 * lastFilter are shared by all instances, and all UI text and layout constraints are read by index
 * from the strings table built in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.dialog.CoordinateDialog;
import app.dialog.DialogMode;

import unnamed.Matrix;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends FileChooserDialog implements KeyHandler  {

	private static final long serialVersionUID = 1L;
	
    /**
     * Named boolean constants passed to setEnabled and to the FileSource flag setters, so each
     * call site reads as a state.
     */
    private static final boolean DISABLED = false;
    private static final boolean ENABLED = true;
    
    /**
     * Built in the static initializer. refreshState offers it as the extra entry of the format
     * combo only when every matching reader supports the selection.
     */
    public static final UserPositionType defaultFormat;
    
    private static ImportState pendingState    = null;
    /**
     * Static, so it applies to every instance. It sets whether the skip checkbox starts enabled
     * and whether OBJ entries are marked as forced in addByKind.
     */
    private static boolean     skipAllowed     = true;

	/**
	 * Creates a dialog and displays it with the path field cleared, so the file chooser opens
	 * before the dialog is shown.
	 */
	public static void show(final ActionFrame parent, final AppContext4 mw, final AppContext importSource) {
		
        ImportDialog importDialog = new ImportDialog(parent, mw, importSource);
		importDialog.display(true, true);
	}
	
    @Nullable
    public ProgressDialog   progressDialog = null;
    @Nullable
    ImportWorker importWorker = null;
	
	private JButton   importButton, cancelButton;
	private JTextField pathField;
	private JLabel countLabel;

	private JCheckBox subfoldersCheckBox, skipCheckBox,
	         overwriteCheckBox, fixedCheckBox;
	@Nullable private JCheckBox sameNameCheckBox;
	
	private JComboBox<LengthUnit> unitComboBox;

	private JComboBox<PositionType>    formatComboBox;

	private JPanel topPanel     = null;
	private JPanel optionsPanel  = null;

	private AppContext importSource;
	private AppContext4 host;
	
	
    /**
     * Bound to Escape in the constructor, so Escape closes the dialog the same way the cancel
     * button does.
     */
    ActionListener cancelListener = e -> dispose();

	private Vector3 originVector, offsetVector;
	
    /**
     * Static, so a later dialog's chooser opens where the previous one ended. acceptsFile records
     * the file and getInitialFile returns it.
     */
    @Nullable protected static File                 lastFile;
    @Nullable protected static FileChooser.ExtensionFilter lastFilter;
    
	/**
	 * Receives only entries whose loader kind is RVM (see addByKind). showSummary reports on this
	 * list alone.
	 */
	private List<FileSource> importedFiles;

	
	/**
	 * The content pane gets its MigLayout before buildLayout adds panels, because each panel is
	 * added with a constraint string for that layout. The dialog registers with the host last, and
	 * dispose unregisters it.
	 */
	public ImportDialog(final Window parent, final AppContext4 mw, final AppContext ctl) {
        super(parent, mw);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(true);

        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(ResourceLocator.resolvePrefixedUrl(strings[17])));
        setTitle(Messages2.get(strings[73]));
        importSource = ctl;
	    this.host = mw;
		originVector = new Vector3(0, 0, 0);
		offsetVector = new Vector3(0, 0, 0);
		
        final KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(cancelListener, cancelKeyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().setLayout(new MigLayout(strings[60], strings[49], strings[69]));
        buildLayout();
        mw.register(this);
    }

	/**
	 * Runs from the constructor and again from showAt after each chooser run. The path, options
	 * and button builders return early when their panel already exists, so nothing is added twice.
	 * addOptionCheckBoxes rebuilds its checkboxes instead, which resets them to their default
	 * states.
	 */
	public void buildLayout() {
        addPathPanel();
        addOptionsPanel();
        addOptionCheckBoxes();
        addButtons();
        pack();
    }


    
    
	/**
	 * Returns the union of every LoaderType that accepts at least one selected file. A file
	 * accepted by several types adds all of them, and an empty selection gives an empty set.
	 */
	protected Set<LoaderType> collectKinds() {
        
        Set<LoaderType> types = new HashSet<>();
		for (File file: getSelectedFiles())
        for (LoaderType type: LoaderType.values()) {
			if (type.accepts(file)) {
				types.add(type);
			}
		}
		return types;
	}
	
	private void addPathPanel() {
		
		// Returns on the second call, so rebuilding the layout keeps the existing path field and
		// its text.
		if (countLabel != null) return;
		
		JPanel pathPanel = new JPanel();
		pathPanel.setBorder(null);
		getContentPane().add(pathPanel, strings[37]);

		pathPanel.setLayout(new MigLayout("", strings[54], strings[9]));
		
		JLabel fileCountLabel = new JLabel();
		pathPanel.add(fileCountLabel, strings[36]);
		
		countLabel = fileCountLabel;


		// The field is read-only. refreshState fills it with the selected paths, each followed by
		// the separator strings[43]. updateImportButton, hasValidPaths and startImport split on
		// that same separator.
		final JTextField textArea = new JTextField();
		textArea.addKeyListener(new RefreshKeyAdapter(this));
		pathPanel.add(textArea, strings[12]);
		
		pathField = textArea;
		pathField.setEditable(false);
		
        JButton selectButton = new JButton();
        // Reopens the chooser over this dialog. After a new choice, showAt rebuilds the layout and
        // refreshes the controls.
        selectButton.addActionListener(e -> showAt(this, false));

		selectButton.setIcon(IconLoader.loadIconFromDir(strings[23], strings[28], 16));
		
        selectButton.setMaximumSize(new Dimension(30, 30));
        selectButton.setFocusPainted(false);
        pathPanel.add(selectButton, strings[26]);
        
        pathPanel.revalidate();
	}

	private void addOptionsPanel() {

        // Returns early so a rebuild keeps the unit and format combos and their selections.
        if (topPanel != null) return;
        
		topPanel = new JPanel();
		getContentPane().add(topPanel, strings[59]);

		topPanel.setLayout(new MigLayout("", strings[14], strings[75]));

		JLabel unitLabel = new JLabel(Messages2.get(strings[15]));
		
		topPanel.add(unitLabel, strings[29]);
		
		unitComboBox = new JComboBox<LengthUnit>();
		unitComboBox.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		// Defaults to METRE, so getSelectedRate returns the metre factor unless the user picks
		// another unit.
		unitComboBox.setSelectedItem(LengthUnit.METRE);
		topPanel.add(unitComboBox, strings[21]);

		JLabel positionLabel = new JLabel(
                Messages.format(strings[47],
                                new Object[0]));
		
        topPanel.add(positionLabel, strings[30]);

		positionLabel.setToolTipText(
                Messages.format(strings[27], new Object[0]
                        ));
		
		// A null argument creates an empty combo the first time, so it exists to be added below.
		// refreshState fills it later.
		updateFormatCombo(null);
		
		topPanel.add(formatComboBox, strings[72]);
	}

	/**
	 * Handles three cases. With null, an empty combo is created only if none exists yet. With
	 * TRUE, the list is defaultFormat alone; with FALSE, it is empty. The list is then merged with
	 * the active formats, and an existing combo is refilled. defaultFormat is selected when it was
	 * offered, otherwise the active default format is. Example: refreshState passes true, so the
	 * model becomes the merge of defaultFormat with the active formats and defaultFormat is
	 * selected.
	 */
	private void updateFormatCombo(Boolean sourceSelected) {
        
        PositionType[] sourceList = { defaultFormat };
		
		
		if (!Boolean.TRUE.equals(sourceSelected)) {
				sourceList = new PositionType[] { };
		}
		if (formatComboBox == null) {
				formatComboBox = (sourceSelected == null) ? 
					new JComboBox<>() : createFormatCombo(sourceList);
	    } else 
		fillFormatCombo(formatComboBox, sourceList);
		
        formatComboBox.setSelectedItem(sourceList.length == 0 ?
                ActiveManager.getActive().getDefaultFormat() : sourceList[0]);
	}
	
	/**
	 * True only when the selection maps to exactly one kind and that kind is the argument. An
	 * empty selection, or a selection with mixed kinds, returns false.
	 */
	protected boolean isOnlyKind(LoaderType kind) {
        
        Set<LoaderType> kinds = collectKinds();
        boolean match = kinds.size() == 1 && kinds.contains(kind);
		if (match) return true;
		return false;
	}
	
	private void editSettings() {
		
		JFrame parentFrame = AppContext3.getInstance().getMainFrame();
		Project context = ActiveManager.getProject();
		
		CoordinateDialog coordinateDialog = new CoordinateDialog(parentFrame, null, 
				context, DialogMode.IMPORT);
		
		coordinateDialog.setPosition(originVector);
		coordinateDialog.setAltPosition(offsetVector);
		coordinateDialog.setFromType((PositionType) formatComboBox.getSelectedItem());
		coordinateDialog.setFromUnit((LengthUnit) unitComboBox.getSelectedItem());
		coordinateDialog.setVisible(true);
		
        if (coordinateDialog.getState() == 2) return;
        
		originVector = coordinateDialog.readPosition();
		offsetVector = coordinateDialog.readAltPosition();
		formatComboBox.setSelectedItem(coordinateDialog.getFromType());
		unitComboBox.setSelectedItem(coordinateDialog.getFromUnit());
	}
	
	/**
	 * Both vectors start at zero in the constructor. These getters return the stored objects.
	 */
	public Vector3 getOriginVector() {
		return originVector;
	}
	
	public Vector3 getOffsetVector() {
		return offsetVector;
	}
	
	/**
	 * Passes an empty list, so the combo holds just the result of merging nothing with the active
	 * formats.
	 */
	public static JComboBox<PositionType> createDefaultFormatCombo() {
		return createFormatCombo(new PositionType[] {});
	}
	
	public static JComboBox<PositionType> createFormatCombo(PositionType[] list) {
		JComboBox<PositionType> combo =	new JComboBox();
		fillFormatCombo(combo, list);
		return combo;
	}
	
    /**
     * With a null list only the active formats are returned. Otherwise StringUtil.merge combines
     * the given list with the active formats.
     */
    public static PositionType[] resolveFormats(final PositionType[] list) {

        final PositionType[] active = ActiveManager.getFormats(true);

        if (list == null) return active;
        
        final PositionType[] result = StringUtil.merge(list, active);
        return result;
    }

	public static void fillFormatCombo(JComboBox<PositionType> combo, PositionType[] list) {
		// The renderer and model are replaced on every fill, so a refilled combo loses its earlier
		// model.
		combo.setRenderer(new FormatRenderer());
		PositionType[] merged = resolveFormats(list);
        combo.setModel(new DefaultComboBoxModel<PositionType>(merged));
	}

	/**
	 * Each call clears the panel and creates new checkboxes. Their states reset: fixed is checked
	 * and locked, skip and overwrite are checked, and same-name follows the stored ProjectSession
	 * flag.
	 */
	private void addOptionCheckBoxes() {

		if (optionsPanel != null) {
            optionsPanel.removeAll();
		} else {
            optionsPanel = new JPanel();
		}

        getContentPane().add(optionsPanel, strings[31]);
        optionsPanel.setLayout(new MigLayout(strings[33], strings[57], ""));
		
        subfoldersCheckBox = new JCheckBox(Messages2.get(strings[45]));
        optionsPanel.add(subfoldersCheckBox);

        fixedCheckBox = new JCheckBox(Messages2.get(strings[13]));
        fixedCheckBox.setSelected(true);
        // Always disabled here, and refreshState never changes it, so this box stays checked and
        // locked.
        fixedCheckBox.setEnabled(DISABLED);
        optionsPanel.add(fixedCheckBox);

        skipCheckBox = new JCheckBox(Messages2.get(strings[58]));
        optionsPanel.add(skipCheckBox);
        skipCheckBox.setSelected(true);

        // Starts from the static skipAllowed. refreshState then overrides it from the matching
        // readers.
        skipCheckBox.setEnabled(skipAllowed);

        overwriteCheckBox = new JCheckBox(Messages2.get(strings[6]));
        overwriteCheckBox     .setSelected(true);
        optionsPanel.add(overwriteCheckBox);

        // Starts from the stored ProjectSession flag. startImport writes the user's choice back to
        // that flag.
        sameNameCheckBox = new JCheckBox((Icon) null,
                ProjectSession.getInstance().isEnabled());

        sameNameCheckBox.setText(
                Messages.format(strings[46], new Object[0]));

        sameNameCheckBox.setToolTipText(
                Messages.format(strings[53], new Object[0]));

        optionsPanel.add(sameNameCheckBox);
        
	}

	private void addButtons() {
		
		// Returns early so the buttons and their listeners are added only once.
		if (cancelButton != null) return;
		
        JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(null);
		
	    Container cont = getContentPane();

		cont.add(bottomPanel, strings[67]);
		
		bottomPanel.setLayout(new MigLayout("", strings[62], strings[35]));
		
		cancelButton = new JButton(Messages2.get(strings[48]));

        cancelButton.setIcon(IconLoader.loadIconFromDir(strings[44], strings[2], 12));
		
		bottomPanel.add(cancelButton, strings[50]);
		
		// Disposing also unregisters the dialog from the host through the dispose override.
		cancelButton.addActionListener(e -> dispose());
		cancelButton.setActionCommand(strings[52]);
		
		importButton = new JButton(Messages2.get(strings[68]));

		importButton.setIcon(IconLoader.loadIconFromDir(strings[10], strings[5], 16));
		
		bottomPanel.add(importButton, strings[22]);
		
		importButton.addActionListener(e -> startImport());
		importButton.setActionCommand(strings[39]);
		
        // Makes Enter in the dialog press Import.
        getRootPane().setDefaultButton(importButton);
		
	}
	
	/**
	 * Enables Import only when the first separated path exists on disk. Example: an empty field
	 * splits into one empty string, new File("") does not exist, so the button is disabled.
	 */
	final void updateImportButton() {
        
        String dirPath = pathField.getText().trim();
        
        String[] paths = pathField.getText().trim().split(Pattern.quote(strings[43]));
        
        if (paths != null)
        if (paths.length > 0) dirPath = paths[0];
        
        final File dir    = new File(dirPath);
        final boolean   isValid = dir.exists();
        
        importButton.setEnabled(isValid);
	}

    /**
     * Clearing happens before the chooser opens, so refreshState later fills the field with only
     * the new selection.
     */
    public void display(boolean visible, boolean clearPath) {
        
        if (clearPath) pathField.setText("");
		
        if (visible)
            showAt(getParent(), true);
	}

    /**
     * Runs the chooser and, once the user confirms, shows the dialog with controls fitted to the
     * selection.
     */
    private void showAt(Component parent, boolean selectFiles) {

        final Session2 active = Settings2.getInstance()
                .getSession();

        JFrame main = host.getMainWindow().getFrame();
        
        // Sets the main frame back to the default cursor before the chooser opens.
        main.setCursor(Cursor.getDefaultCursor());
        
        // The dialog is later centered on this component, falling back to the main frame when no
        // parent is given.
        Component c = (parent == null) ? main : parent;

        lastFile = FileChooserDialog.resolveFile(lastFile,
                importSource, active);

        // When the chooser returns false, the dialog is disposed instead of being shown with no
        // files.
        if (!showDialog()) {
            dispose();
            return;
        }

		// The layout is rebuilt before refreshState, because addOptionCheckBoxes recreates the
		// checkboxes that refreshState then configures.
		buildLayout();
        refreshState();
		
		setLocationRelativeTo(c);
		setVisible(true);
	}
	
	public void refreshState() {
		
        boolean subFoldersEnabled = true;
		
        boolean optionsEnabled    = true,
                skipEnabled       = true,
                formatEnabled     = true,
                overwriteEnabled  = true;
		
        // These start disabled and are enabled again below from what the readers report.
        skipCheckBox            .setEnabled(false);
        overwriteCheckBox       .setEnabled(false);
        subfoldersCheckBox      .setEnabled(false);
		
		StringBuilder buff = new StringBuilder();
		
        // Each file is looked up in ReaderGroup. For ReaderEntry readers, the subfolder, options
        // and skip flags take the values of the last such file. formatEnabled stays false once any
        // file's reader does not support it. Files without a ReaderEntry leave the flags at true.
        for (File file : getSelectedFiles()) {
			
            EntryFileFilter filter = new EntryFileFilter(
                    file);
	         
            Object reader = ReaderGroup.GROUP
                    .findReader(filter);
			
			if (reader instanceof ReaderEntry) {
	        	 ReaderEntry needs = (ReaderEntry) reader;
	             
	             subFoldersEnabled       = needs.isSubfoldersEnabled();
	             
	             if (formatEnabled) formatEnabled = 
	            		 needs.supportsFile(file);
	             
	             optionsEnabled       = needs.isFixed();
	             skipEnabled          = needs.isSkipEnabled();
			}
             
             // A separator follows every path, including the last. String.split drops trailing
             // empty strings, so two files give exactly two paths when split again.
             buff.append(file.getPath()).append(strings[43]);
		}
        subfoldersCheckBox     .setEnabled(subFoldersEnabled);

        // The skip checkbox is hidden and disabled together when the readers do not allow
        // skipping.
        skipCheckBox.setVisible(skipEnabled);

        skipCheckBox.setEnabled(skipEnabled);
        overwriteCheckBox.setEnabled(overwriteEnabled);
		
        pathField.setText(buff.toString());

        // formatEnabled decides whether defaultFormat is offered in the format combo.
        updateFormatCombo(formatEnabled);
		
        int count = getSelectedFiles().size();
		
        // The label and button text switch between singular and plural messages by file count. The
        // button text is formatted with the count itself.
        countLabel      .setText(Messages2.get(count == 1 ? 
				strings[8] : strings[42]));
		
        String exactFormatText = Messages2.get(!(count == 1) ?
                strings[25] : strings[0]);
		
        importButton    .setText(String.format(exactFormatText, count));
		
        boolean allImportable = true;
		
        // Overwrite is enabled only when every selected file passes FileSource.isImportable. An
        // empty selection leaves it enabled, and it is checked again in either case.
        for (File file : getSelectedFiles()) {
			 if (!FileSource.
						isImportable(file)) {
				 
				 allImportable = false;
				 break;
			 }
		}
        overwriteCheckBox      .setEnabled(allImportable);
        overwriteCheckBox             .setSelected(true);
		// Turns the unit and format controls in the top panel on or off together.
		ComponentUtil.setEnabledRecursive(topPanel, optionsEnabled);
        
        if (sameNameCheckBox != null)
                sameNameCheckBox.setSelected(
                        ProjectSession.getInstance().isEnabled());
		
        importButton    .requestFocus();
        importButton    .setEnabled(true);
	}
	
	/**
	 * Counts the paths that pass the surface-section filter and for which BufferHolder.importFile
	 * returns true. An IOException is logged and that path is skipped. Returns true when at least
	 * one path counts. Example: three paths with one accepted returns true.
	 */
	private boolean hasValidPaths() {
        
        String inputText = pathField.getText().trim();
        
        String[] pathList = inputText.split(Pattern.quote(strings[43]));
		
        int validCount = 0;
		
        for (String path : pathList) {
	    	  
             path = path.trim();
             
             EntryFileFilter filter = new EntryFileFilter(
					 path);
			
	         if (!ReportWriter2.isSurfaceSectionPart(filter)) continue;	    	
	         
             try {
				if (BufferHolder.
                            importFile(path)) validCount++;
             } catch (IOException e) {
                 Log.logger.error(strings[65]+path+strings[64] + e.getMessage());
			}
		}
		if (validCount > 0) return true;
		return false;
	}
    
    /**
     * The completion callback given to the worker. It hides the progress dialog, then reports the
     * collected entries.
     */
    public void onImportFinished() {
        progressDialog.setVisible(false);
        Log.logger.info(strings[24]);
        showSummary();
	}

	private void startImport() {

        // The same-name choice is stored before any entry is built.
        ProjectSession.getInstance().setEnabled(
                sameNameCheckBox.isSelected());

        host.register(this);
        
        Thread.yield();

        // Both buttons are disabled while entries are built. The new button text is queued to the
        // event thread.
        importButton.setEnabled(false);
        cancelButton.setEnabled(false);

        SwingUtilities.invokeLater(
                () -> importButton.setText(strings[7]));
		
        Thread.yield();
		
        String fullPathText = pathField.getText().trim();
        
        String[] pathList = fullPathText.split(Pattern.quote(strings[43]));
		
        Session2 activeSession = ActiveManager
                .getProject();

        // importedGroup is the ImportedFiles item of the session filter, and root covers all
        // items. Which one is used depends on the overwrite checkbox below.
        Filter oc = activeSession.getFilter();
        AxisItem importedGroup = oc.getItem(
                EntryOrigin.ImportedFiles);

        AxisItem root = oc.getAll();
		
        this.importedFiles = new ArrayList<FileSource>();
		
        int totalImports = pathList.length, importedCount = 0;
		
        progressDialog = new ProgressDialog(this, 
                Dialog.ModalityType.APPLICATION_MODAL, 
                Messages.format(strings[66], totalImports),
                true, true, strings[63]);
        
        // Scales the reported percentage to a fraction and shows the detail text. Example: 45
        // becomes 0.45. Updates are dropped if progressDialog is null.
        BiConsumer<Float, String> reporter = 
                (e1, e2) -> {
               
                    if (progressDialog == null) return;
                    progressDialog.setProgress(e1/100);
                    progressDialog.getDetailLabel().setText(e2);
        };

        Runnable onComplete = this::onImportFinished;

        // The worker receives the progress dialog, the reporter and the completion callback. Its
        // first argument is null.
        importWorker = new ImportWorker(
                null, progressDialog,
                reporter, onComplete);

        Context2 activeCtx = (Context2) JsBridge
                .createContext(strings[70], strings[1], 0f
                );

        importWorker.setContext(activeCtx);

		
		List<FileSource> results = importWorker.getResults();
		
		// enableOverwrite is true when the overwrite box is unchecked. In that case the layer
		// comes from root; otherwise it comes from the ImportedFiles group. The same flag is
		// passed to createFileEntry as its overwrite argument.
		boolean enableOverwrite = !overwriteCheckBox.isSelected();

        AxisItem selectedItem = (enableOverwrite ? root : importedGroup);
        
		Layer layer = selectedItem.getLayer();
		
		// One entry is built per split path, with surrounding whitespace trimmed, and each is
		// added to the worker's result list.
		for (final String rawPath : pathList) {
			
			String path = rawPath.trim();
	    	
        	++importedCount;
        	
			FileSource fileEntry = createFileEntry(activeSession, 
					importedFiles, enableOverwrite, layer, path);
			      
			results.add(fileEntry);
		}

        // The dialog is disposed before the worker runs, which also unregisters it from the host.
        dispose();

        // When no entry was built, the error is logged and the worker is not started.
        if (importedFiles.isEmpty() && results.isEmpty()) {

            Log.logger.error(strings[76]);
            return;
        }

        if (!importWorker.getResults().isEmpty()) {

            activeCtx.setMessage(
                    Messages.format(strings[20],
                            importWorker.getResults().size()));

            // The worker is started before the dialog is shown, because setVisible(true) on an
            // application-modal dialog blocks until the dialog is hidden. onImportFinished is what
            // hides it.
            importWorker.execute();
            progressDialog.setVisible(true);
        }
    }
	
	/**
	 * Builds a FileSource with fixed flags, applies the kind-specific handling, then sets its
	 * transform. Call it only after importWorker is set, as startImport does, because the logging
	 * step reads the worker's context.
	 */
	public FileSource createFileEntry(Session2 activeSession, 
			List<FileSource> importedFiles, boolean overwrite, Layer layer, String path) {

        File file = new File(path);
	            
		String name = file.getName();
		
		FileSource fileSource = new FileSource(
				host, new File(path)
				);
		
		// The overwrite argument sets subfolder inclusion, and its inverse sets whether overwrite
		// is allowed. With the overwrite box checked, the argument is false, so subfolders are
		// excluded and overwrite is allowed.
		fileSource.setIncludeSubfolders   (overwrite);
		
		fileSource.setFixed(false);

		fileSource.setFlags           (DISABLED, 
				DISABLED, DISABLED);
		fileSource.setRecursive(false);
		fileSource.setSelectable   (true);
		fileSource.setPreview  (true);

		fileSource.setOverwriteAllowed   (!overwrite);
		fileSource.setChecked   (true);
			    
		fileSource.setCursorLayer(layer);
			    
		fileSource.setMerged (DISABLED);
		fileSource.setReplace   (DISABLED);
		fileSource.setSkipExisting     (skipCheckBox.isSelected());
      
        // The entry is always cast to ReaderEntry. Only entries that are also a LoaderType go
        // through addByKind.
        ReaderEntry entry = (ReaderEntry) fileSource.getEntry();

        getWorkerContext().log(
                strings[32]+ entry.getInfo().getName());

        if (entry instanceof LoaderType)
            addByKind(importedFiles, name, fileSource,
                  (LoaderType) entry);

		// The transform is built from the entry, the file path, the selected format, the selected
		// unit's factor and the session.
		double factor = getSelectedRate();
		PositionType formatObj = ((PositionType) formatComboBox.getSelectedItem());
		
		File zipFile = fileSource.getFile();
		
		Path root    = zipFile.toPath();
		
	    Matrix transformMatrix = 
                MatrixBuilder.build(entry, root, formatObj, factor,
	    		activeSession);

        boolean isSurfaceSection = ReportWriter2.isSurfaceSection(entry);
        
	    boolean isTogEnabled = subfoldersCheckBox.isSelected();
	    // True when the surface-section test and the subfolder checkbox agree, for example a
	    // surface section with the box checked, or neither. In that case the matrix is combined
	    // with the identity matrix.
	    boolean isCollab         = (isSurfaceSection == isTogEnabled);
		
	    if (isCollab) {
	        	
	        	transformMatrix = Angles.combine(new Matrix[] {
	        		transformMatrix, 
	        		CoordinateConverter.identity 
	        			});
	        }
	        
	    fileSource.setTransform(transformMatrix);
		
		return fileSource;
	}
	
    /**
     * Returns null until startImport creates the worker.
     */
    @Nullable public Context2 getWorkerContext() {
        return importWorker == null ?
                null : importWorker.getContext();
    }
    
	/**
	 * Kind-specific handling. OBJ may be marked forced, RVM is collected for the summary, MSZ gets
	 * a rename flag, and other kinds are left unchanged.
	 */
	private void addByKind (List<FileSource> importedFiles,
			String name, FileSource fileEntry, LoaderType kind) {
		
		switch (kind) {
		
			case OBJ : {
				
				boolean enableSkip = skipCheckBox.isSelected();
				
				// An OBJ entry is forced only when both the skip checkbox and the static
				// skipAllowed are true.
				if (enableSkip && skipAllowed)
					fileEntry.setForced(Boolean.TRUE);
			} break;
			
			// RVM is the only kind added to importedFiles, so showSummary covers RVM entries
			// alone.
			case RVM: logPending(name, fileEntry);
					importedFiles.add(fileEntry);
					break;

			case MSZ: applyCaseRename(fileEntry);
				break;
				
            default:
                break;
		}
	}
	
	/**
	 * Sets the rename flag when an existing ImportedFiles entry for this path has a name that
	 * differs from the file name, ignoring case.
	 */
	private void applyCaseRename(FileSource fileEntry) {
        
        String name = fileEntry.getFile().getName();
		
		AxisEntry entry = AxisEntry.findEntry(
                fileEntry.getFile().toPath(),
                EntryOrigin.ImportedFiles);
		
        // Without an existing entry, the lower-cased name always matches itself ignoring case, so
        // rename is false. Example: an entry named other.msz for file Part.msz gives true, while
        // part.msz gives false.
        String importedName = entry != null ? 
                entry.getName() : name.toLowerCase();

        boolean isRenamed = !(importedName.
                equalsIgnoreCase(name));

        fileEntry.setRename(isRenamed);
	}
	
	private void logPending(String name, FileSource fileEntry) {
        
        Consumer<AxisItem> itemEvalFunction =
                act -> {

                    int[] sum = new int[1];

                    act.forEachItem(entry -> {

                        if (!(entry instanceof AppModel))
                            return;

                        if (!(entry instanceof Component2))
                            return;

                        sum[0]++;
                    });

                    Log.logger.debug(
                            String.format(strings[56],
                                    sum[0], name, sum));
					
                    TextDialog dialog = new TextDialog(this,
                            strings[74],
                            String.format(strings[34],
                                    strings[41],
                                    strings[11]),
                            fileEntry.getResult().getSummary());

                    dialog.setVisible(true);
                    Dimension screenSize = Toolkit
                            .getDefaultToolkit()
                            .getScreenSize();

                    int screenWidth = screenSize.width,
                            screenHeight = screenSize.height,
                            dialogWidth = dialog.getSize().width,
                            dialogHeight = dialog.getSize().height;

                    int posX = screenWidth/2 - dialogWidth/2;
                    int posY = screenHeight/2 - dialogHeight/2;

                    dialog.setLocation(posX, posY);
                };
	}
	
    /**
     * Totals the new counts, update counts and error messages over the collected entries, then
     * passes the numbers and per-file summaries to the host's message display.
     */
    private void showSummary() {
        
        int count = importedFiles.size();
        
		// With no RVM entries collected, no summary is shown.
		if (count <= 0) return;
		
		String combinedLogText = "";
		
		int flag = 0, total = 0;
		int checked = 0, diffCount = 0;
		
		// checked sums the new counts, diffCount sums the update counts, and total sums the error
		// messages. Example: two files with new counts 3 and 2 and update counts 1 and 0 give
		// checked 5 and diffCount 1.
		for (FileSource fileEntry : importedFiles) {
			flag = fileEntry.getNewCount();
			checked += flag;
			flag = fileEntry.getUpdatedCount();
			diffCount += flag;
			
			String path = fileEntry.getFile().getAbsolutePath();
			
			combinedLogText +=
					"\n" + Messages2.get(strings[16]) + path + strings[38] +
					fileEntry.getResult().getSummary() +
					strings[55] + strings[4];
			
			List<String> errorList = fileEntry.getResult()
					.getMessages(LogLevel.ERROR.getKey());
			
			if (!StringUtil.isEmpty(errorList)) {
				 total += errorList.size();
			}
		}
		
		Messages dialogMessage, totalLabel;
		
		// A single file is named in the message; several files get a general message.
		if (count == 1) {
			String fileName = importedFiles.get(0).getFile().getName();
			dialogMessage = 
                    new Messages(strings[40], fileName);
        } else {
            dialogMessage =
                    new Messages(strings[71]);
        }
		// The title depends on whether any file reported errors.
		String title = total > 0 ? strings[51] : strings[19];

        totalLabel = new Messages(title, count,
				dialogMessage, checked, diffCount, total);
		
		Messages text = new Messages(strings[3]);

        host.showMessage(this, text,
                totalLabel, combinedLogText);
	}

	/**
	 * Returns the conversion factor of the selected unit, which createFileEntry passes to
	 * MatrixBuilder.
	 */
	private double getSelectedRate() {
		
		LengthUnit unit = (LengthUnit) unitComboBox.getSelectedItem();
		return unit.getFactor();
	}
	
    /**
     * Unregisters from the host, then releases the window. It runs from cancel, Escape, a
     * cancelled chooser and startImport.
     */
    @Override
    public void dispose() {
        
        host.unregister(this);
        host.unregister(this);
		
        super.dispose();
    }

    /**
     * Accepts every key event.
     */
    @Override
    public boolean acceptsKey(KeyEvent e) {
		return true;
	}
	
    /**
     * True when any selected file passes the filter. An empty selection returns false.
     */
    protected boolean acceptsEntry(@NonNull EntryFilter filter) {

        for (File file : getSelectedFiles()) {
			if (filter.accepts(file)) 
			  return true;
		}
		return false;
	}

    /**
     * The chooser's extension filters come from the reader group.
     */
    @Override
    public List<FileChooser.ExtensionFilter> getExtensionFilters() {
        return ReaderGroup.GROUP
                .getExtensionFilters(false, false);
	}
    
    @Override
    public ChooserType getChooserType() {
        // The chooser allows several files to be selected.
        return ChooserType.OPEN_MULTIPLE;
	}
    
    @Override
    public File getInitialFile() {
        return lastFile;
	}
    
    /**
     * Records the chosen file for the next chooser and accepts every file.
     */
    @Override
    public boolean acceptsFile(File file) {
        lastFile = file;
		return true;
	}
    
    @Override
    public FileChooser.ExtensionFilter getSelectedFilter() {
        return lastFilter;
	}
    
    /**
     * Records the chosen filter for the next chooser and accepts every filter.
     */
    @Override
    protected boolean acceptsFilter(FileChooser.ExtensionFilter filter) {
        lastFilter = filter;
		return true;
	}

	@Override protected Messages getExtraOptions() {
		return new Messages(strings[18]);
	}

	/**
	 * Holds UI text keys, icon paths and MigLayout constraints, read by index throughout the
	 * class.
	 */
	private static final String[] strings;
	static {
		// Fills 77 slots. It reads chunks of characters from an input string, transforms each
		// chunk and stores it as the next entry.
		final String[] decoded = new String[77];
		int index = 0;
		String str = "";
		int strLength = str.length();
		int chunksize = 34;
		int stringindex = -1;
		int key = 94;
		boolean secondPart = false;
		while (true) {
			// Decoding of the current input stops when the next chunk would run past its end.
			if (stringindex + 1 + chunksize > str.length()) break;
			char[] chars = str.substring(++stringindex, stringindex + chunksize)
                    .toCharArray();
			int pos = 0;
			// every character is xored with the key and a mask cycling through seven values
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 88;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 68;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Entries are interned and stored in the order they are read.
			decoded[index++] = new String(chars).intern();
			// The character right after a chunk gives the length of the next chunk. The
			// pre-increment on the next pass skips that character.
			if ((stringindex += chunksize) < strLength) {
				chunksize = str.charAt(stringindex);
				continue;
			}
			if (secondPart) {
				break;
			}
			// After the first input is used up, decoding switches to the second input with key 77
			// and a first chunk of 22 characters. Using up the second input ends the loop.
			str = "";
			strLength = str.length();
			chunksize = 22;
			stringindex = -1;
			key = 77;
			secondPart = true;
		}
		strings = decoded;
		// Built after strings is assigned, because it reads strings[61].
		defaultFormat = new UserPositionType(null, null,
				SourceKind.USER_DEFINED, strings[61], null);
		// The static defaults are set again here, after the table is built.
		skipAllowed = ENABLED;
		pendingState = null;
        lastFile = null;
        lastFilter = null;
	}
}
