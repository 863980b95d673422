package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow implements KeyHandler, Supplier<JFrame> {
    private AppContext document = null;
    boolean editing = false;
    JRadioButton modeRadio = null;

    public AppContext getDocument() {
        return document;
    }

    /**
     * Directory last chosen for import; start directory of the file dialogs
     */
    private static File lastDir;
    private static MainWindow instance;
    JFrame frame;
    private Controller controller;
    private JToolBar toolBar;

    private boolean boxChecked;
    static boolean alwaysOnTop;
    private static int mode;
    static Dimension windowSize;

    private static final String[] defaultLabels;
    private static final String[] strings;


    public static void open(App document) {
        if (instance == null) {
            instance = new MainWindow(document);
        }
        instance.show();
    }


    private MainWindow(App app) {
        // Current connection and its entity
        ConnectionSource sourceRef = AppContext2.getSource();
        Entity entity = sourceRef.getEntity();
        sourceRef.update();
        sourceRef.refresh();

        // Retrieve the app's window
        JFrame parent = app.getFrame();

        // Create the frame window
        frame = new MainFrameWindow(this);

        this.document = (AppContext) app;


        frame.addWindowFocusListener(new FocusHandler(this));
        controller = new Controller(document, sourceRef);

        // Window icons in several sizes
        String imgpath = strings[51];
        URL iconImageURL = ResourceLocator.resolvePrefixedUrl(imgpath);
        ArrayList<Image> iconImages = new ArrayList<>();
        // Add images for different sizes
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 10, 10, null, null));
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 12, 12, null, null));
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 14, 14, null, null));
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 16, 16, null, null));
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 18, 18, null, null));
        iconImages.add(SvgRenderer.renderSvg(iconImageURL, 20, 20, null, null));
        // Set the icon images to the frame
        frame.setIconImages(iconImages);

        String createImg = Messages.get(strings[91], new Object[0]);
        String resetImg = strings[99];
        DataSource dataSourceRef = entity.getDataSource();
        dataSourceRef.setActive(true);
        DataNode model = dataSourceRef.getRoot();
        String[] labels = Settings2.getLabels();
        boolean hasHiddenLabels = Settings2.isActive();
        int offset = Settings2.getLimit();
        Settings2.getTitle();
        PropertyMap objsMap = ConfigParser.parseObjects(labels);
        PropertyMap freqMap = ConfigParser.parseCounts(labels);
        ArrayList<Object[]> list = Settings2.getItems();


        PropertyMap objs = Settings2.getOwner();

        // Create the TagLabelTree panel
        TagLabelTree labelTree = new TagLabelTree(model, labels);
        labelTree.addTreeModelListener(new TreeListener());

        ResultTable imageTable = new ResultTable(dataSourceRef, labelTree, Settings2.source, hasHiddenLabels,
                offset, objsMap, freqMap, list, objs);
        AppContext2.getTableRegistry().register(imageTable);
        AppContext3.getInstance().addTable(imageTable);
        imageTable.applyViewState(document.getViewState());
        imageTable.setAutoCreateRowSorter(true);
        imageTable.setHorizontalScrollEnabled(true);

        imageTable.expandAll();

        String[] filterLabels = defaultLabels;
        // Check and assign labels if any initial labels exist
        String filename = Settings2.getName();
        if (filename != null) {
            filterLabels = filename.split("");
        }
        FilterPanel filterPanel = new FilterPanel(AppContext3.getInstance(), filterLabels);
        filterPanel.addListener(imageTable);

        JPanel panel1 = new JPanel(new BorderLayout());

        panel1.add(filterPanel, strings[57]);
        panel1.add(new JScrollPane(imageTable), strings[1]);

        // Components and texts stored in the shared settings map
        PropertyMap sharedSettings = new PropertyMap();
        sharedSettings.put(strings[18], dataSourceRef);
        sharedSettings.put(strings[34], imageTable);
        sharedSettings.put(strings[88], panel1);
        sharedSettings.put(strings[27], createImg);
        sharedSettings.put(strings[62], resetImg);
        Settings2.fallback = sharedSettings;

        // Clear the data source's callback
        dataSourceRef.setCallback(null);

        // Declare the tool bar
        JToolBar bar = toolBar = createToolBar();

        if (controller.getImportResult() == null) {
            for (Component component : bar.getComponents()) {
                if (component.getName() == strings[10]) {
                    component.setEnabled(false);
                }
            }
        }

        // Assign everything to the frame
        frame.getContentPane().add(strings[49], bar);
        frame.getContentPane().add(strings[64], panel1);

        // Minimal additional configuration of the JFrame
        frame.setTitle(Messages.get(strings[46], new Object[0]));
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        frame.pack();
        // Define the size and position of the main window
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(parent);

        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    final void refreshToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = createToolBar();
        frame.getContentPane().add(strings[49], toolBar);
    }

    public static void setMode(int temp) {
        mode = temp;
    }

    public static int getMode() {
        return mode;
    }

    static {
        String[] decoded = new String[112];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setMode(0);
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 10;
        boolean lastBlock = false;
        while (true) {
            if (pos + 1 + chunkLength > dataLength) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ xorMask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Second block of encoded strings
            data = "";
            dataLength = "".length();
            chunkLength = '\u0014';
            pos = -1;
            key = 56;
            lastBlock = true;
        }
        strings = decoded;
        lastDir = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        defaultLabels = new String[]{strings[65]};
    }

    private static int xorMask(int t) {
        return t % 7 == 0 ? 87 :
                t % 7 == 1 ? 84 :
                        t % 7 == 2 ? 7 :
                                t % 7 == 3 ? 99 :
                                        t % 7 == 4 ? 77 :
                                                t % 7 == 5 ? 119 :
                                                        34;
    }

        public void show() {
            frame.setVisible(true);
            frame.revalidate();
            frame.repaint();
        }

        /**
         * Create the tool bar
         */
        private JToolBar createToolBar() {
            // Defines the tool bar
            JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
            toolBar.setFloatable(false);

            // Variable definitions
            String group = strings[92];
            int iconSize = AppConfig.getIconSize();
            Messages imgdir;
            JButton button;
            if (iconSize <= 0) {
                iconSize = 32;
            }

            // Always-on-top toggle
            imgdir = new Messages(strings[13]);
            modeRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, strings[47], strings[32], strings[100], strings[17], group, null,
                    new ActionHandler(this, ""), imgdir, iconSize);
            modeRadio.setSelected(alwaysOnTop);
            toolBar.add(modeRadio);

            toolBar.add(createSeparator());

            // Load button
            imgdir = new Messages(strings[89]);
            button = ButtonFactory.createButton(null, strings[108], strings[30], strings[45], strings[79], group, null,
                    ButtonFactory.toAction(this::chooseDirectory), imgdir, iconSize);
            toolBar.add(button);

            // Importing button

            if (DebugFlags.isEnabled()) {
                imgdir = new Messages(strings[59]);
                button = ButtonFactory.createButton(null, strings[108], strings[30], strings[45], strings[79], group, null,
                        ButtonFactory.toAction(this::importFiles), imgdir, iconSize);
                toolBar.add(button);
            }

            toolBar.add(createSeparator());

            // Info button
            imgdir = new Messages(strings[74]);
            button = ButtonFactory.createButton(null, strings[111], strings[56], strings[101], strings[77], group, null,
                    ButtonFactory.toAction(() -> new InfoDialog(frame, controller).show()), imgdir, iconSize);
            button.setName(strings[70]);
            if (controller.getImportResult() == null) {
                button.setEnabled(false);
            }

            toolBar.add(button);

            // Checkbox whose state is passed to the directory import
            boxChecked = false;
            String checkText = strings[93];
            JCheckBox removeLabels = new JCheckBox(checkText);
            removeLabels.addActionListener(e -> boxChecked = removeLabels.isSelected());
            toolBar.add(removeLabels);

            // Push-the-rest-to-the-right glue
            toolBar.add(Box.createHorizontalGlue());



            double firstValue = AppState.getFirstValue();
            SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(firstValue, 1.0, 10.0, 1.0);
            spinnerModel1.addChangeListener(e -> applyFirstValue(spinnerModel1.getValue().toString()));

            String sliderLabel = strings[33] ;
            toolBar.add(new JLabel(sliderLabel));

            JSpinner spinner = new JSpinner(spinnerModel1);
            spinner.setMaximumSize(new Dimension(150, 25));
            toolBar.add(spinner);
            double secondValue = AppState.getSecondValue();

           SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(secondValue, 1.0, 20.0, 1.0);
            spinnerModel2.addChangeListener(e -> applySecondValue(spinnerModel2.getValue().toString()));

            String sliderLabel2 = strings[35];
            toolBar.add(new JLabel(sliderLabel2));

            JSpinner spinner2 = new JSpinner(spinnerModel2);
            spinner2.setMaximumSize(new Dimension(150, 25));
            toolBar.add(spinner2);



            // Button without an action
            imgdir = new Messages(strings[90]);
            button = ButtonFactory.createButton(Messages.DEFAULT, strings[2], strings[109], strings[109], strings[109], group, null,
                null, imgdir, iconSize);
            toolBar.add(button);
            return toolBar;
        }

    private void applySecondValue(String text) {
        double doubleValue;
        try {
            doubleValue = Double.parseDouble(text);
            AppState.setSecondValue(doubleValue);
        } catch (NumberFormatException ex) {
            Log.logger.error(strings[36] + text + strings[6]);
        }
    }

    private void applyFirstValue(String text) {
        double doubleValue;
        try {
            doubleValue = Double.parseDouble(text);
            AppState.setFirstValue(doubleValue);
        } catch (NumberFormatException ex) {
            Log.logger.error(strings[55] + text + strings[94]);
        }
    }

    private JToolBar.Separator createSeparator() {
            return new JToolBar.Separator(new Dimension(30, 10));
        }

        @Override
        public boolean consumeNavigationKey(KeyEvent e) {
            if (editing) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_END:
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_DOWN:
                        return true;
                }
            }
            return false;
        }

        @Override
        public boolean isNavigable() {
            return ! editing;
        }

    @Override
    public JFrame get()
    {
        return frame;
    }

    /**
     * Opens a dialog window to allow importing files.
     */
    private void importFiles() {

        // Open file dialog to select a file
        PathFileChooser dialog = new PathFileChooser(lastDir);
        dialog.setDialogTitle(strings[66]);
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setAcceptAllFileFilterUsed(false);
        dialog.addChoosableFileFilter(
                new FileNameExtensionFilter(strings[11], strings[12], strings[73]));
        if (dialog.showDialog(this.frame, strings[86]) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        ConnectionSource ctx = AppContext2.getSource();

        File selectedFile = dialog.getSelectedFile();
        if ((selectedFile == null) || (!selectedFile.isFile()) || (!selectedFile.exists())) {
            return;
        }

         List<FileEntry> files = FileEntry.readAll(selectedFile.toPath());
        if (Strings2.isEmpty(files)) {
            Log.logger.error(Strings2.format(strings[29], new Object[]{selectedFile}));
            return;
        }

        Map tree = new HashMap<>();
        Layer layer = query(ctx);
        List<String> unmatchedNames = new ArrayList<>();
        int numberOfSkippedFiles = 0;
        for (FileEntry file : files) {
            if (file == null) {
                numberOfSkippedFiles++;
                continue;
            }
            if (!this.controller.addEntry(file, ctx, tree)) {
                unmatchedNames.add(file.getName());
            }
        }

        for (EntryKind col : EntryKind.values()) {
            List parents = (List) tree.get(col);
            this.controller.applyEntries(col, layer, parents);
        }

        if (numberOfSkippedFiles > 0) {
            Log.logger.warn(numberOfSkippedFiles + strings[69]);
        }
        int numberOfUnmatchedFiles = unmatchedNames.size();
        if (numberOfUnmatchedFiles > 0) {
            Log.logger.warn(numberOfUnmatchedFiles + strings[54]);
            String onlyFiveNames = unmatchedNames.stream()
                    .limit(5)
                    .collect(Collectors.joining(strings[68]));
            if (numberOfUnmatchedFiles > 5) {
                Log.logger.warn(Strings2.format(strings[85], new Object[]{onlyFiveNames, numberOfUnmatchedFiles - 5}));
            } else
                Log.logger.warn(strings[42] + onlyFiveNames + "");
        }
        Log.logger.info(strings[5] + selectedFile.toString());

        layer.getNotifier().fire(ChangeKind.STRUCTURE_MODIFIED, layer, false, null);
    }

    /**
     * Choose a directory to import image files from
     */
    private void chooseDirectory() {

        // Open file dialog to select dir
        PathFileChooser dialog = new PathFileChooser(lastDir);
        dialog.setDialogTitle(strings[71]);
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dialog.setAcceptAllFileFilterUsed(false);
        if (dialog.showDialog(this.frame, strings[3]) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File dir = dialog.getSelectedFile();
        if ((dir != null) && dir.isDirectory()) {
            ConnectionSource ctx = AppContext2.getSource();
            ctx.update();
            ctx.refresh();
            
            lastDir = dir;
            Layer layer = query(ctx);
            LayoutSizes outWindow = (LayoutSizes) this.document.getOutputWindow();
            // Progress bar
            Progress progressBar = new Progress(outWindow);
            progressBar.setCaption(Messages.get(strings[106], new Object[0]));
            Consumer<Float> callback = x -> {
                progressBar.setProgress(x);
                progressBar.setMessage(Messages.get(strings[43], new Object[0]));
            };
            if (this.controller != null) {
                outWindow.addProgress(progressBar);
                progressBar.begin();
                CompletableFuture.runAsync(() -> this.controller.importDirectory(dir, layer, boxChecked, callback))
                        .thenApplyAsync(((result) -> {
                            new InfoDialog(this.frame, this.controller).show();
                            this.controller.getImportResult().update(this.controller.getNodes(), this.controller.getLabels(),
                                    this.controller.getSources());
                            // Enable the components named strings[10] once an import result exists
                            for (Component component : this.toolBar.getComponents()) {
                                if (strings[10].equals(component.getName())) {
                                    if (! component.isEnabled()) {
                                        component.setEnabled(true);
                                    }
                                }
                            }
                            progressBar.setMessage(Messages.get(strings[98], new Object[0]));
                            outWindow.removeProgress(progressBar);
                    return true;
                }));
            }
        }
    }

    private Layer query(ConnectionSource ctx) {
        EntryOrigin type = EntryOrigin.TagElements;
        PropertyMap parameters = Charsets.forOrigin(type);
        return ctx.getEntity().query(type.getCategory(), type.getKind(),
                0L, parameters).getLayer();
    }

    public static int defaultSize() {
        return ((getMode()) == 0) ? 25 : 0;
    }


    public String buildSummary() {
        String prefix = strings[75];
        String separator = strings[41];
        String separatorBlock = separator + strings[107];
        String ratio = String.format(strings[0], Settings2.getRatio());
        String margin = String.format(strings[76], Settings2.getMargin());
        String firstIcon = iconDescription(strings[96]);
        String secondIcon = iconDescription(strings[8]);
        String thirdIcon = iconDescription(strings[39]);
        String fourthIcon = iconDescription(strings[63]);
        String fifthIcon = iconDescription(strings[83]);
        return strings[44] + strings[97] + strings[80] + strings[61] + strings[84] + strings[19] + strings[23] + strings[87]
                + strings[20] + prefix + strings[102] + strings[58] + strings[7] + strings[26] + separatorBlock + strings[24]
                + strings[72] + firstIcon + strings[105] + separator + strings[53]
                + strings[37] + margin + strings[4] + separatorBlock
                + strings[103] + secondIcon + strings[25] + separator
                + strings[22] + ratio + strings[104] + margin + strings[9]
                + strings[48] + separatorBlock
                + strings[103] + thirdIcon + strings[25] + separator
                + strings[31] + ratio + strings[95] + separatorBlock
                + strings[38] + strings[50] + strings[67] + strings[15] + strings[21] + separatorBlock
                + strings[40] + strings[103] + fourthIcon + strings[25] + separator
                + strings[81] + separatorBlock
                + strings[103] + fifthIcon + strings[25] + separator
                + strings[82] + separatorBlock
                + strings[50] + strings[50] + strings[67] + strings[15] + strings[110] + strings[50] + strings[28] + separatorBlock
                + strings[52] + strings[78];
    }

    private String iconDescription(final String s) {
            String path = (String) Settings2.source.get(s);
            ImageIcon icon = IconLoader.load("", path, 32);
            String description = icon.getDescription();
            if (description != null) {
                return description.replace(strings[14], strings[16]);
            }
            Log.logger.error(strings[60] + s);
            return "";
    }
}
