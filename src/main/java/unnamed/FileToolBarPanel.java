/*
 * Builds a dockable file view whose constructor runs initialize, which sets up the view and
 * content, creates the toolbar and column view, lays them out and registers a dock action source.
 * The toolbar gets file, view, edit, demolition, extension and help buttons in a fixed order, each
 * wired to a listener that receives this panel. openFiles and saveFile show chooser dialogs,
 * record the chosen folder in the shared static lastDirectory and hand the files to AppConfig.
 * reloadPlugins rebuilds the column view and reinserts its component at content index 1. Visible
 * text comes from the STRINGS table, which the static initializer fills.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import unnamed.AppConfig;
import bench.Toggle;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar panel for loading and saving files
 *
 */
public class FileToolBarPanel extends BaseDockAction {

    /**
     * Holds 34 text entries that the static initializer fills once and that the code reads by
     * position, so any index used must stay below 34.
     */
    private static final String[] STRINGS;

    /**
     * initialize runs inside this constructor, so it finishes before the body of any subclass
     * constructor starts.
     */
    public FileToolBarPanel(@NonNull AppContext5 frame, @NonNull Path id, @NonNull PropertyMap setManager) {
        super(frame, id, setManager);
        initialize(setManager);
    }

    /**
     * Creates the toolbar, the column view and the dock actions of this view.
     *
     * @param setManager settings passed on to the column view
     */
    protected final void initialize(PropertyMap setManager) {
        // View and content setup run before the toolbar and column view are created, and
        // arrangeComponents runs only after both exist.
        setUpView();
        setUpContent();

        this.toolBar = createToolBar();
        this.columnView = createColumnView(setManager);

        arrangeComponents();

        // The source is registered through setActionOffers before fillActionSource adds actions to
        // it.
        DefaultDockActionSource source = createActionSource();
        this.setActionOffers(source);

        fillActionSource(source);
    }

    @Override
    protected java.nio.file.Path getDefaultPath() {
        return Paths.get(STRINGS[11]);
    }

    @Override
    public String getLabel() {
        return Messages.get(STRINGS[12]);
    }

    @Override
    public final String getTitleText() {
        // The title starts from a localized base text; a separator entry and the path are appended
        // only when the session is a Project with a non-empty path.
        Session2 session = Settings2.getInstance().getSession();
        String title = Messages.get(STRINGS[31]);

        if (session instanceof Project) {
            Project project = (Project) session;
            java.nio.file.Path projectPath = project.getPath();
            if (!StringUtil.isEmpty(projectPath)) {
                title += STRINGS[15] + projectPath.toString() + "";

                // Because the check sits in the title getter, every title request for a project
                // path missing on disk shows an information dialog; its owner falls back to null
                // when there is no current AppContext3 or it has no dialog.
                if (!projectPath.toFile().exists()) {
                    JOptionPane.showMessageDialog(
                            java.util.Optional.ofNullable(AppContext3.current()).map(app -> app.getDialog()).orElse(null),
                            Messages.get(
                                    STRINGS[7],
                                    STRINGS[6],
                                    STRINGS[19],
                                    projectPath.toString()
                            ),
                            STRINGS[24],
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        return title;
    }

    @Override
    protected final JToolBar createToolBar() {
        // The toolbar starts from the superclass version, and the order of the calls below fixes
        // the left-to-right order of the button groups.
        JToolBar toolbar = super.createToolBar();
        toolbar.add(new JToolBar.Separator());
        addFileButtons(toolbar);
        addViewButtons(toolbar);
        addEditButtons(toolbar);
        addDemolitionToggle(toolbar);
        addExtraButtons(toolbar);
        addHelpButton(toolbar);
        return toolbar;
    }

    public void addFileButtons(JToolBar toolbar) {
        OpenListener listener = new OpenListener(this, null);
        Messages label = new Messages(STRINGS[26], new Messages(STRINGS[13]));
        List<String> icons = ButtonFactory.iconList(STRINGS[17], STRINGS[1]);
        toolbar.add(ButtonFactory.createButton(Messages.bundle, icons, STRINGS[3], null, listener, label, 32));
    }

    public void addViewButtons(JToolBar toolbar) {
        ViewListener listener = new ViewListener(this, null);
        List<String> icons = ButtonFactory.iconList(STRINGS[4], STRINGS[18]);
        Messages label = new Messages(STRINGS[33]);
        toolbar.add(ButtonFactory.createButton(Messages.bundle, icons, STRINGS[20], null, listener, label, 32));
    }

    public void addEditButtons(JToolBar toolbar) {
        EditListener listener = new EditListener(this, null);
        List<String> icons = ButtonFactory.iconList(STRINGS[22], STRINGS[2]);
        Messages label = new Messages(STRINGS[16]);
        toolbar.add(ButtonFactory.createButton(Messages.bundle, icons, STRINGS[3], null, listener, label, 32));
        // This separator divides the edit button from the demolition toggle.
        toolbar.add(new JToolBar.Separator());
    }

    public void addDemolitionToggle(JToolBar toolbar) {
        DemolitionListener demolitionListener = new DemolitionListener(this, null);
        List<String> icons = ButtonFactory.iconList(STRINGS[8], STRINGS[5]);
        Messages label = new Messages(STRINGS[0]);
        JToggleButton demolitionToggle = ButtonFactory.createToggleButton(Messages.bundle, icons, STRINGS[3], null, demolitionListener, label, 32);
        toolbar.add(demolitionToggle);
        // The initial selection copies Toggle.DEMOLITION once, when the toolbar is built.
        demolitionToggle.setSelected(Toggle.DEMOLITION.isEnabled());
    }

    /**
     * This empty hook runs between the demolition toggle and the help button, and subclasses can
     * override it to put buttons there.
     */
    public void addExtraButtons(JToolBar toolbar) {
        //extend here
    }

    public void addHelpButton(JToolBar toolbar) {
        List<String> icons = ButtonFactory.iconList(STRINGS[14]);
        Messages label = new Messages(STRINGS[21]);
        HelpListener listener = new HelpListener(this, null);
        // Unlike the other buttons, the help button is added with a constraints value taken from
        // the table.
        toolbar.add(ButtonFactory.createButton(Messages.bundle, icons, STRINGS[27], null, listener, label, 32), STRINGS[10]);
    }

    /**
     * Picks one of two label keys, depending on whether AppConfig reports itself active.
     */
    private Messages getToggleLabel() {
        boolean enabled = AppConfig.instance().isActive();
        return new Messages(enabled ? STRINGS[28] : STRINGS[32]);
    }

    /**
     * Opens a multi-select dialog limited to one filter and starting in lastDirectory; if it is
     * cancelled, the method returns with nothing changed.
     */
    final void openFiles() {
        List acceptedFilters = new ArrayList<>();
        acceptedFilters.add(AppConfig.filters.create(new Messages(STRINGS[25])));

        Messages dialogTitle = new Messages(STRINGS[23]);
        ChooserResult result =
                ChooserDialogs.show(
                        ChooserType.OPEN_MULTIPLE,
                        lastDirectory,
                        null,
                        acceptedFilters,
                        null,
                        dialogTitle
                );
        if (!result.isApproved()) {
            return;
        }
        List<File> files = result.getFiles();
        // The remembered folder comes from the single file that getFile returns, while load
        // receives the whole selection.
        lastDirectory = result.getFile().getParentFile();
        AppConfig.instance().load(files);
    }

    /**
     * Follows the same path as openFiles, but the dialog allows only one file and that file goes
     * to save.
     */
    final void saveFile() {
        List acceptedFilters = new ArrayList<>();
        acceptedFilters.add(AppConfig.filters.create(new Messages(STRINGS[29])));

        Messages dialogTitle = new Messages(STRINGS[30]);
        ChooserResult result =
                ChooserDialogs.show(
                        ChooserType.SAVE_ONE,
                        lastDirectory,
                        null,
                        acceptedFilters,
                        null,
                        dialogTitle
                );
        if (!result.isApproved()) {
            return;
        }
        File file = result.getFile();
        // The folder is recorded before saving, so the next dialog opens there whatever save does.
        lastDirectory = file.getParentFile();
        AppConfig.instance().save(file);
    }

    /**
     * Environment is reset first; a non-null selection is only logged as an error and left as it
     * is.
     */
    public void reloadPlugins() {
        Environment.reset();
        if (this.columnView.getSelection() != null) {
            Log.logger.error(STRINGS[9]);
        }
        // The child at index 1 is removed only when more than one child exists, so the rebuilt
        // column component can take that same index at the end.
        if (this.getContentPanel().getComponentCount() > 1) {
            this.getContentPanel().remove(1);
        }
        // Key and speed columns are always added, in that order; a new key column is made each
        // time, while the speed column comes from AppConfig.
        KeyColumn keyCol = new KeyColumn();
        KeyTableModel keyTableModel = new KeyTableModel(keyCol, this.settings);
        columnView.addColumn(keyCol, this.settings, keyTableModel);

        SpeedColumn speedCol = AppConfig.instance().getSpeedColumn();
        SpeedTableModel speedTableModel = new SpeedTableModel(speedCol, this.settings);
        columnView.addColumn(speedCol, this.settings, speedTableModel);

        // A rating column is added only when debug mode is enabled.
        if (DeviceType.isEnabled(DeviceType.DebugMode)) {
            RatingColumn ratingCol = new RatingColumn(AppConfig.instance());
            RatingTableModel ratingTableModel = new RatingTableModel(ratingCol, this.settings);
            columnView.addColumn(ratingCol, this.settings, ratingTableModel);
        }
        // finish runs after the last column is added and before the component is read and
        // inserted.
        this.columnView.finish();
        this.getContentPanel().add(this.columnView.getComponent(), 1);

        // When there is no current Config4, Environment receives a new array of four null slots.
        if (Config4.getCurrent() == null) {
            Environment.setConfigs(new Config4[4]);
        }
    }

    /**
     * Shared by every panel because it is static; it starts as null and is passed as is as the
     * dialogs' starting folder.
     */
    public static @Nullable2 File lastDirectory;

    static {
        // Fills STRINGS by decoding two blocks in turn; in each block the first chunk's length is
        // the initial chunkLength, and each later chunk's length is the character just after the
        // previous chunk.
        final String[] strings = new String[34];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u001e';
        int key = 23;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            // The loop stops as soon as the next chunk would reach past the end of the encoded
            // text.
            if (pos + 1 + chunkLength > encoded.length()) break;
            // The increment skips the length character; with length 30, the first chunk spans
            // positions 0 to 29, position 30 holds the next length, and the next chunk starts at
            // 31.
            ++pos;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // Each character is XORed with key XOR a mask taken from a repeating cycle of
                // seven values chosen by the index modulo 7.
                switch (i % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                ++i;
            } while (i < chars.length);
            // Chunks are stored in decoding order across both blocks and interned, so index i
            // holds the i-th chunk.
            strings[index++] = new String(chars).intern();
            pos += chunkLength;
            // If the position is still inside the block, the character there gives the next
            // chunk's length; otherwise the block is finished.
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The loop ends after the second block; after the first, the state below is reset to a
            // new length, a new key and a position of -1.
            if (lastBlock) {
                break;
            }
            // the second block is decoded with another key
            encoded = "";
            length = "".length();
            chunkLength = '"';
            key = 54;
            lastBlock = true;
            pos = -1;
        }
        // The final field is assigned once, after all decoding is done.
        STRINGS = strings;
    }
}
