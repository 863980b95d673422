package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectSaveDialog extends JDialog implements MessageListener {

    public AppConfig getProject() {
        return project;
    }

    public String getProjectName() {
        return projectName;
    }

    public UUID getUuid() {
        return uuid;
    }

    private static final String ICON_PATH;
    private static final String FONT;
    private static final String[] STRINGS;

    // Builds the string table at class load.
    static {
        String[] table = new String[120];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = '\u0002';
        int position = -1;
        int key = 90;
        boolean secondPart = false;
        while (true) {
            if (position + 1 + segmentLength > dataLength) break;
            char[] chars = data.substring(++position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '(';
            position = -1;
            key = 122;
            secondPart = true;
        }
        STRINGS = table;
        FONT = table[23];
        ICON_PATH = table[95];
    }

    private static final long serialVersionUID = 1L;
    private final AppContext settings;
    private final EntryStore projectRegistry;
    private AppConfig project = null;
    private String projectName = "";
    private String infoText = "";
    private String customPath;
    public boolean confirmed = false;
    private UUID uuid = null;
    private boolean ready = false;
    private final JPanel mainPanel = new JPanel();
    private JButton saveButton;
    private JButton cancelButton;
    private JComboBox<LibraryItem> locationCombo;
    private JTextField nameField;
    private JTextField pathField;
    private JTextField customPathField;
    private JRadioButton defaultLocationRadio;
    private JRadioButton customLocationRadio;
    private JLabel infoLabel;
    private JLabel statusLabel;
    private JLabel nameStatusLabel;
    private JLabel defaultStatusLabel;
    private JLabel customStatusLabel;
    private JLabel infoIconLabel;
    private JLabel versionLabel;
    private JLabel nameLabel;
    private JButton browseCustomButton;
    private LocaleComboBox languageSelector;
    private String localeLanguage = "";
    public String languageCode = "";

    ActionListener cancelAction = e -> setVisible(false);

    private final ButtonGroup radioGroup = new ButtonGroup();
    private JPanel defaultPanel;
    private JPanel customPanel;
    private JPanel headerPanel;
    private JLabel titleLabel;
    private JButton browseFolderButton;
    private JButton browseFileButton;
    private boolean canChoose;
    private boolean advancedMode;

    public ProjectSaveDialog(AppContext settings, EntryStore projectRegistry) {
        this(settings, projectRegistry, null);
    }

    public ProjectSaveDialog(AppContext settings, EntryStore projectRegistry, AppConfig project) {
        super(null, ModalityType.TOOLKIT_MODAL);
        this.settings = settings;
        this.projectRegistry = projectRegistry;
        this.advancedMode = (Boolean) AppContext3.getOrDefault(AppContext3::readFlag, false);

        if (project != null) {
            this.project = project;
            canChoose = false;
        } else {
            canChoose = true;
        }
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelAction, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        setResizable(false);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image iconImage = toolkit.getImage(ResourceLocator.resolvePrefixedUrl(advancedMode
                ? STRINGS[74]
                : STRINGS[47]));
        setIconImage(iconImage);

        if (canChoose) {
            List<LibraryItem> locations = projectRegistry.getEntries();
            Session2 session2 = Settings2.current().getSession();
            if (session2 != null) {
                infoText = session2.getName() + STRINGS[70] + session2.getPath();
            } else {
                if (!StringUtil.isEmpty(locations)) {
                    LibraryItem firstLocation = locations.get(0);
                    infoText = firstLocation.getCode() + STRINGS[70] + firstLocation.getFolderName();
                } else {
                    infoText = Messages2.lookup(STRINGS[111]);
                }
            }
        } else {
            infoText = project.getName() + STRINGS[70] + project.getFolder();
        }
        uuid = UUID.randomUUID();
        setModalityType(ModalityType.APPLICATION_MODAL);
        setTitle(advancedMode ? Messages2.lookup(STRINGS[81]) : Messages2.lookup(STRINGS[37]));
        setBounds(100, 100, 747, 439);
        Dimension screenSize = toolkit.getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, STRINGS[114]);
        mainPanel.setLayout(new MigLayout("", STRINGS[99], STRINGS[109]));

        createInfoPanel();

        createHeaderPanel();
        createLocationPanel();
        createButtonPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ready = true;
        updateVisibility();
        applyLanguage();
        languageSelector.selectCode(localeLanguage);
        setVisible(true);
    }

    private void createInfoPanel() {
        JPanel infoPanel = new JPanel();
        mainPanel.add(infoPanel, STRINGS[35]);
        infoPanel.setLayout(new MigLayout(Messages2.lookup(STRINGS[49]), STRINGS[28], STRINGS[69]));

        JLabel logoLabel = new JLabel("");
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(ResourceLocator.getLogoIconVariant(true));
        infoPanel.add(logoLabel, STRINGS[38]);

        titleLabel = new JLabel("");
        titleLabel.setFont(new Font(FONT, Font.ITALIC, 9));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        infoPanel.add(titleLabel, STRINGS[5]);

        versionLabel = new JLabel("");
        versionLabel.setText(STRINGS[36] + BuildInfo.getSummary() + " "
                + BuildInfo.getBuildDate() + " ");
        versionLabel
                .setToolTipText(Messages2.lookup(STRINGS[101]) + settings.describeVersion());

        versionLabel.setFont(new Font(FONT, Font.ITALIC, 9));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        infoPanel.add(versionLabel, STRINGS[3]);
    }

    private void createHeaderPanel() {
        headerPanel = new JPanel();
        mainPanel.add(headerPanel, STRINGS[55]);
        headerPanel.setLayout(new MigLayout("", STRINGS[54],
                STRINGS[89]));

        infoIconLabel = new JLabel("");
        headerPanel.add(infoIconLabel, STRINGS[106]);
        infoIconLabel.addMouseListener(new KeyPressOnHoverListener(this));
        infoIconLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[17], 16));

        infoLabel = new JLabel(STRINGS[72] + infoText);
        headerPanel.add(infoLabel, STRINGS[73]);
        infoLabel.setAlignmentX(4.0F);
        infoLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        infoLabel.setFont(new Font(FONT, Font.BOLD, 12));

        statusLabel = new JLabel("");
        headerPanel.add(statusLabel, STRINGS[66]);
        statusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));

        createLocationCombo();

        browseFolderButton = new JButton("", IconLoader.loadIconFromDir(ICON_PATH, STRINGS[77], 16));
        browseFolderButton.addActionListener(e -> chooseProjectFolder());
        headerPanel.add(browseFolderButton, STRINGS[18]);
        browseFolderButton.setEnabled(canChoose);

        if (advancedMode) {
            browseFileButton = new JButton("", IconLoader.loadIconFromDir(ICON_PATH, STRINGS[15], 16));
            browseFileButton.addActionListener(e -> {
                if (!chooseProjectFile()) {
                    showErrorMessage();
                }
            });
            browseFileButton.setEnabled(canChoose);
            if (DeviceType.MSCREATOR.isAvailable()) {
                headerPanel.add(browseFileButton, STRINGS[24]);
            }
        }
    }

    private void showErrorMessage() {
        String message = Messages2.lookup(STRINGS[32]);
        Log.logger.error(message);
        JOptionPane.showMessageDialog(this, message,
                STRINGS[90], JOptionPane.ERROR_MESSAGE);
    }

    private void createLocationPanel() {
        JPanel locationPanel = new JPanel();
        locationPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        mainPanel.add(locationPanel, STRINGS[22]);
        locationPanel.setLayout(new MigLayout("", STRINGS[56], STRINGS[92]));

        addNameField(locationPanel);
        createLanguagePanel(locationPanel);

        defaultPanel = new JPanel();
        locationPanel.add(defaultPanel, STRINGS[27]);
        defaultPanel.setLayout(new MigLayout(STRINGS[83], STRINGS[112], STRINGS[11]));
        defaultLocationRadio = new JRadioButton(Messages2.lookup(STRINGS[85]));
        defaultPanel.add(defaultLocationRadio, STRINGS[63]);
        radioGroup.add(defaultLocationRadio);
        defaultLocationRadio.addActionListener(e -> {
            pathField.setEnabled(defaultLocationRadio.isSelected());
            updateSaveState(true);
        });
        defaultLocationRadio.setFont(new Font(FONT, Font.ITALIC, 11));
        defaultLocationRadio.setVerticalAlignment(SwingConstants.TOP);
        defaultLocationRadio.setText(Messages2.lookup(STRINGS[4]));

        defaultStatusLabel = new JLabel("");
        defaultPanel.add(defaultStatusLabel, STRINGS[19]);
        defaultStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));

        pathField = new JTextField("");
        styleReadOnlyField(pathField, STRINGS[10]);
        defaultPanel.add(pathField, STRINGS[105]);

        customPanel = new JPanel();
        locationPanel.add(customPanel, STRINGS[107]);
        customPanel.setLayout(new MigLayout(STRINGS[9], STRINGS[82], STRINGS[57]));
        customLocationRadio = new JRadioButton(Messages2.lookup(STRINGS[98]));
        customPanel.add(customLocationRadio, STRINGS[108]);
        customLocationRadio.addActionListener(e -> {
            customPathField.setEnabled(customLocationRadio.isSelected());
            updateSaveState(true);
        });
        customLocationRadio.setSelected(true);
        radioGroup.add(customLocationRadio);
        customLocationRadio.setFont(new Font(FONT, Font.ITALIC, 11));
        customLocationRadio.setVerticalAlignment(SwingConstants.TOP);

        customStatusLabel = new JLabel("");
        customStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
        customPanel.add(customStatusLabel, STRINGS[19]);

        customPathField = new JTextField("");
        styleReadOnlyField(customPathField, STRINGS[65]);
        customPanel.add(customPathField, STRINGS[88]);

        browseCustomButton = new JButton("");
        browseCustomButton.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[84], 16));
        customPanel.add(browseCustomButton, STRINGS[13]);
        browseCustomButton.setToolTipText(Messages2.lookup(STRINGS[25]));
        browseCustomButton.addActionListener(e -> browseCustomFolder());

        nameStatusLabel = new JLabel("");
        nameStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
        locationPanel.add(nameStatusLabel, STRINGS[33]);
    }

    private void browseCustomFolder() {
        String currentPath = customPathField.getText();
        File currentDir = new File(currentPath);
        PathFileChooser chooser = new PathFileChooser(currentDir);
        chooser.setDialogTitle(Messages2.lookup(STRINGS[34]));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        int result = chooser.showOpenDialog(this);
        File selected = (result == JFileChooser.APPROVE_OPTION)
                ? chooser.getSelectedFile()
                : null;
        if (selected != null) {
            customPath = selected.getAbsolutePath();
            refreshPathFields();
            updateSaveState(true);
        }
    }

    private void addNameField(JPanel locationPanel) {
        nameField = new JTextField("");
        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setToolTipText(Messages2.lookup(STRINGS[20]));
        nameField.addKeyListener(new NameKeyListener(this));
        nameLabel = new JLabel(Messages2.lookup(STRINGS[31]));
        nameLabel.setFont(new Font(STRINGS[8], Font.BOLD, 12));
        locationPanel.add(nameLabel, STRINGS[71]);

        String activeProject = projectRegistry.getFileName();
        String defaultName = settings.getDefaultName();
        if (StringUtil.isBlank(activeProject)) {
            nameField.setText(defaultName);
        } else {
            nameField.setText(activeProject);
        }
        nameField.setFont(new Font(FONT, Font.BOLD, 14));
        nameField.setColumns(10);
        locationPanel.add(nameField, STRINGS[97]);
    }

    private void createLanguagePanel(JPanel locationPanel) {
        languageSelector = new LocaleComboBox();
        languageSelector.setVisible(true);
        languageSelector.addActionListener(e -> {
            if (ready) {
                languageCode = languageSelector.getSelectedCode();
                Locale newLocale = new Locale(languageCode);
                Messages2.setLocale(newLocale);
                LocaleSettings.apply(newLocale);
                applyLanguage();
            }
        });
        locationPanel.add(languageSelector, STRINGS[93]);
    }

    private void styleReadOnlyField(JTextField field, String tooltipKey) {
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(FONT, Font.PLAIN, 11));
        field.setColumns(10);
        field.setToolTipText(Messages2.lookup(tooltipKey));
    }

    private void createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(buttonPanel, STRINGS[61]);
        cancelButton = new JButton(Messages2.lookup(STRINGS[46]),
                IconLoader.loadIconFromDir(ICON_PATH, STRINGS[79], 12));
        cancelButton.addActionListener(e -> {
            projectName = "";
            project = null;
            confirmed = false;
            setVisible(false);
            dispose();
        });
        cancelButton.setFont(new Font(FONT, Font.PLAIN, 14));
        cancelButton.setActionCommand(STRINGS[87]);
        buttonPanel.add(cancelButton);
        String saveText = advancedMode
                ? Messages2.lookup(STRINGS[103])
                : Messages2.lookup(STRINGS[30]);
        saveButton = new JButton(saveText,
                IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
        saveButton.addActionListener(e -> saveProject());
        saveButton.setFont(new Font(FONT, Font.BOLD, 14));
        saveButton.setEnabled(false);
        saveButton.setActionCommand(STRINGS[0]);
        buttonPanel.add(saveButton);
        getRootPane().setDefaultButton(saveButton);
    }

    private void createLocationCombo() {
        locationCombo = new JComboBox<>();
        locationCombo.setEditable(canChoose);
        locationCombo.setEnabled(canChoose);
        headerPanel.add(locationCombo, STRINGS[119]);
        populateLocationCombo();
    }

    private void populateLocationCombo() {
        Vector<LibraryItem> items = new Vector<>();
        if (canChoose) {
            locationCombo.setRenderer(new BasicComboBoxRenderer());
            locationCombo.setEditor(new PathComboEditor());
            locationCombo.addActionListener(e -> refreshButtons());
            new FileDropTarget(headerPanel, this::setLocationFromText);
            new FileDropTarget(locationCombo, this::setLocationFromText);
            List<LibraryItem> projectLocations = projectRegistry.getEntries();
            if (projectLocations != null) {
                for (LibraryItem item : projectLocations) {
                    items.add(item);
                }
            }
        } else {
            LibraryItem projectRef = projectRegistry.getOrCreate(settings, project);
            if (projectRef != null) {
                items.add(projectRef);
            }
        }
        locationCombo.setModel(new DefaultComboBoxModel<>(items));
        if (!items.isEmpty()) {
            locationCombo.setSelectedIndex(0);
        }
    }

    private void setLocationFromText(String text) {
        if (StringUtil.isBlank(text)) {
            return;
        }
        Path path = Paths.get(text);
        setProjectFromPath(path);
    }

    private void setProjectFromPath(Path path) {
        project = AppConfig.load(path, false);
        boolean isNew = projectRegistry.getOrCreate(settings.getRootContext(), project) == null;
        LibraryItem ref = projectRegistry.getOrCreate(settings, project);
        ref.setBasePath(project.getBasePath());
        if (!isNew) {
            customPath = ref.getNote();
            defaultLocationRadio.setSelected(ref.isEnabled());
            customLocationRadio.setSelected(!ref.isEnabled());
        }
        ready = false;
        try {
            locationCombo.removeItem(ref);
            locationCombo.insertItemAt(ref, 0);
        } finally {
            ready = true;
        }
        locationCombo.setSelectedIndex(0);
    }

    private boolean chooseProjectFile() {
        Path startPath = getSelectedPath();
        File selectedFile = ChooserDialogs.choose(ChooserType.OPEN_ONE, startPath.toFile(),
                new Messages(STRINGS[39]));
        if (selectedFile == null) {
            return false;
        }
        if (Project.loadAs(selectedFile.toPath(), AppConfig.class,
                AppConfig.DEFAULT_FILE) == null) {
            return false;
        }
        File resolved = FileResolver.resolveFile(selectedFile, false);
        setProjectFromFile(resolved);
        return true;
    }

    private void setProjectFromFile(File file) {
        if (file == null) {
            return;
        }
        project = AppConfig.load(file.toPath(), true);
        Path folder = file.toPath().getParent();
        locationCombo.getEditor().setItem(folder.toString());
        setProjectFromPath(folder);
        project.persist();
        refreshPathFields();
    }

    private boolean chooseProjectFolder() {
        Path startPath = getSelectedPath();
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(Messages2.lookup(STRINGS[110]),
                new String[] { STRINGS[52] }));
        ChooserResult result = ChooserDialogs.choose(ChooserType.OPEN_ONE, startPath.toFile(), "",
                filters, null, new Messages(STRINGS[1]));
        if (!result.isAccepted()) {
            return false;
        }
        File file = result.getSelectedFile();
        if (file.isDirectory()) {
            file = FileResolver.resolveFile(file, false);
        }
        setProjectFromFile(file);
        return true;
    }

    private boolean isExistingProjectDir(Path path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        File dir = path.toFile();
        if (!dir.isDirectory()) {
            return false;
        }
        File fileCandidate = FileResolver.resolveFile(dir, false);
        return fileCandidate != null && fileCandidate.exists();
    }

    private boolean openExistingIfValid() {
        Path path = getSelectedPath();
        if (isExistingProjectDir(path)) {
            setProjectFromPath(path);
            project.persist();
            refreshPathFields();
            return true;
        }
        return false;
    }

    @NonNull
    private Path getSelectedPath() {
        LibraryItem ref = getSelectedLocation();
        Path path = Paths.get(locationCombo.getEditor().getItem().toString());
        if (!StringUtil.isEmpty(path)) {
            return path;
        }
        if (ref != null) {
            return ref.getBasePath();
        }
        return AppPaths.EMPTY_PATH;
    }

    private LibraryItem getSelectedLocation() {
        Object selected = locationCombo.getSelectedItem();
        return (selected instanceof LibraryItem) ? (LibraryItem) selected : null;
    }

    private void updateStatus(boolean existingProject) {
        String message;
        Color textColor;
        if (existingProject) {
            message = Messages2.lookup(STRINGS[12]);
            textColor = Color.BLACK;
            statusLabel.setIcon(IconLoader.loadIconFromDir(STRINGS[53], STRINGS[43], 12));
            infoText = project.getName() + STRINGS[40] + project.getFolder();
            infoIconLabel.setVisible(true);
            infoIconLabel.setToolTipText(ColoredToolTip.buildReport(project));
        } else {
            message = Messages2.lookup(STRINGS[29]);
            textColor = Color.RED;
            statusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[51], 12));
            infoText = Messages2.lookup(STRINGS[44]);
            infoIconLabel.setVisible(false);
        }
        statusLabel.setToolTipText(message);
        infoLabel.setForeground(textColor);
        infoLabel.setText(infoText);
        infoLabel.setToolTipText(message);
        locationCombo.setForeground(textColor);
        locationCombo.setToolTipText(message);
    }

    private void updateVisibility() {
        if (!ready) {
            return;
        }
        nameField.setEditable(!settings.isNameFixed());
        boolean showDefault = settings.usesDefaultLocation(project);
        defaultLocationRadio.setSelected(showDefault);
        if (showDefault) {
            customPanel.setVisible(!settings.isCompact());
        } else {
            defaultPanel.setVisible(!settings.isCompact());
        }
    }

    private void refreshButtons() {
        if (!ready) {
            return;
        }
        pathField.setEnabled(defaultLocationRadio.isSelected());
        customPathField.setEnabled(customLocationRadio.isSelected());
        browseCustomButton.setEnabled(customLocationRadio.isSelected());
        boolean projectExists = openExistingIfValid();
        updateStatus(projectExists);
        refreshPathFields();
        boolean nameOk = validateName();
        boolean canSave = updateSaveState(projectExists && nameOk);
        this.saveButton.setEnabled(projectExists && nameOk && canSave);
    }

    final void refreshValidation() {
        boolean valid = validateName() && isExistingProjectDir(getSelectedPath());
        updateSaveState(valid);
    }

    private boolean updateSaveState(boolean projectAvailable) {
        if (!ready) {
            return false;
        }
        pathField.setEnabled(defaultLocationRadio.isSelected());
        customPathField.setEnabled(customLocationRadio.isSelected());
        browseCustomButton.setEnabled(customLocationRadio.isSelected());
        boolean canSave;
        if (projectAvailable) {
            defaultLocationRadio.setEnabled(true);
            customLocationRadio.setEnabled(true);
            boolean isDefault = defaultLocationRadio.isSelected();
            defaultStatusLabel.setVisible(isDefault);
            customStatusLabel.setVisible(!isDefault);
            updateCustomControls(!isDefault);
            canSave = isDefault ? updateLocationStatus(true, defaultStatusLabel)
                    : updateLocationStatus(false, customStatusLabel);
            saveButton.setEnabled(canSave);
        } else {
            canSave = false;
            defaultLocationRadio.setEnabled(false);
            pathField.setEnabled(false);
            defaultStatusLabel.setVisible(false);
            customLocationRadio.setEnabled(false);
            customPathField.setEnabled(false);
            browseCustomButton.setEnabled(false);
            customStatusLabel.setVisible(false);
            saveButton.setEnabled(canSave);
        }
        return canSave;
    }

    private void updateCustomControls(boolean customSelected) {
        if (customSelected) {
            pathField.setEnabled(false);
            defaultStatusLabel.setVisible(false);
        } else {
            customPathField.setEnabled(false);
            browseCustomButton.setEnabled(false);
            customStatusLabel.setVisible(false);
        }
    }

    private boolean updateLocationStatus(boolean useDefault, JLabel statusLabel) {
        boolean pathValid = false;
        File pathObj = null;
        if (useDefault) {
            pathObj = getDefaultProjectPath().toFile();
        } else {
            pathObj = getResolvedPath().toFile();
        }
        if (pathObj != null) {
            saveButton.setText(advancedMode
                    ? Messages2.lookup(STRINGS[60])
                    : Messages2.lookup(STRINGS[80]));
            if (pathObj.exists()) {
                statusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
                statusLabel.setToolTipText(Messages2.lookup(STRINGS[64]));
                saveButton.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
                pathValid = pathObj.canWrite();
            } else {
                statusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[113], 12));
                statusLabel.setToolTipText(Messages2.lookup(STRINGS[41]));
                saveButton.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[91], 12));
                pathValid = true;
            }
        }
        if (!pathValid) {
            statusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[59], 12));
            statusLabel.setToolTipText(Messages2.lookup(STRINGS[102]));
        }
        return pathValid;
    }

    private boolean validateName() {
        String typedName = nameField.getText();
        if (typedName.trim().equals("")) {
            nameStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[59], 12));
            nameStatusLabel.setToolTipText(Messages2.lookup(STRINGS[76]));
            return false;
        } else {
            projectName = AppEnvironment.normalize(typedName);
            settings.prepareSave(projectName);
            nameField.setText(projectName);
            if (project != null && EntryStore.fileExists(settings.getProjectDir(),
                    settings.getRootName(), project)) {
                nameStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[117], 12));
                nameStatusLabel.setToolTipText(
                        Messages2.lookup(STRINGS[104]) + projectName + Messages2.lookup(STRINGS[67]));
            } else {
                nameStatusLabel.setIcon(IconLoader.loadIconFromDir(ICON_PATH, STRINGS[91], 12));
                nameStatusLabel.setToolTipText(
                        Messages2.lookup(STRINGS[94]) + projectName + Messages2.lookup(STRINGS[75]));
            }
            refreshPathFields();
            return true;
        }
    }

    private void refreshPathFields() {
        Path customRoot = getResolvedPath();
        Path defaultRoot = getDefaultProjectPath();
        customPathField.setText(customRoot.toString());
        pathField.setText(defaultRoot.toString());
    }

    private Path getDefaultProjectPath() {
        if (project == null) {
            return AppPaths.EMPTY_PATH;
        }
        return settings.resolvePath(project, false, project.getBasePath().toString());
    }

    private Path getResolvedPath() {
        String target = getCustomLocation();
        return settings.resolvePath(project, false, target);
    }

    private String getCustomLocation() {
        if (!StringUtil.isBlank(customPath)) {
            return customPath;
        }
        return settings.getDefaultPath();
    }

    private void applyLanguage() {
        localeLanguage = getLocale().getLanguage();
        if (localeLanguage.equals("")) {
            localeLanguage = STRINGS[16];
        }
        languageCode = localeLanguage;
        setTitle(advancedMode
                ? Messages2.lookup(STRINGS[21])
                : Messages2.lookup(STRINGS[115]));

        String message = Messages2.lookup(STRINGS[42]);

        ConnectivityChecker chain = settings.getConnectivity();
        if (chain != null) {
            ActivationState state = chain.getState();
            message = String.format(message,
                    Messages.format(state.getKey(), new Object[] {}) + " ");
        } else {
            message = String.format(message,
                    Messages.format(STRINGS[45], new Object[] {}) + " ");
        }
        titleLabel.setText(message);
        versionLabel
                .setToolTipText(
                        Messages2.lookup(STRINGS[2]) + settings.describeVersion());
        browseFolderButton.setToolTipText(Messages2.lookup(STRINGS[48]));
        if (browseFileButton != null) {
            browseFileButton.setToolTipText(Messages2.lookup(STRINGS[116]));
        }
        nameField.setToolTipText(Messages2.lookup(STRINGS[118]));
        nameLabel.setText(Messages2.lookup(STRINGS[50]));
        pathField.setToolTipText(Messages2.lookup(STRINGS[86]));
        browseCustomButton.setToolTipText(Messages2.lookup(STRINGS[100]));
        customPathField.setToolTipText(Messages2.lookup(STRINGS[68]));
        cancelButton.setText(Messages2.lookup(STRINGS[14]));
        saveButton.setText(Messages2.lookup(STRINGS[96]));
        defaultLocationRadio.setText(Messages2.lookup(STRINGS[78]));
        customLocationRadio.setText(Messages2.lookup(STRINGS[7]));
        refreshButtons();
    }

    private void saveProject() {
        try {
            if (!languageCode.equals("")) {
                AppContext.setLanguage(languageCode);
            }
            Path targetRoot = null;
            settings.beginSave();
            projectName = nameField.getText().trim();
            projectRegistry.setFileName(projectName);
            if (defaultLocationRadio.isSelected()) {
                targetRoot = getDefaultProjectPath();
            } else {
                targetRoot = getResolvedPath();
            }
            File rootDir = targetRoot.toFile();
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            } else if (rootDir.list().length > 0 && settings.confirmOverwrite()) {
                String confirmMessage = Messages2.lookup(STRINGS[58]) + "\n"
                        + targetRoot + "\n" + Messages2.lookup(STRINGS[6]);
                System.out.println(confirmMessage);
                int overwriteOption = JOptionPane.showConfirmDialog(this, confirmMessage,
                        Messages2.lookup(STRINGS[26]), JOptionPane.OK_CANCEL_OPTION);
                if (overwriteOption == JOptionPane.CANCEL_OPTION) {
                    targetRoot = AppPaths.EMPTY_PATH;
                }
            }
            if (!StringUtil.isEmpty(targetRoot)) {
                projectRegistry.setFileName(projectName);
                LibraryItem projectRef = projectRegistry.getOrCreate(settings, project);
                projectRef.setEntryPath(targetRoot);
                projectRef.setEnabled(defaultLocationRadio.isSelected());
                if (defaultLocationRadio.isSelected()) {
                    settings.setLocation(STRINGS[62]);
                } else {
                    String selection = getCustomLocation();
                    settings.setLocation(selection);
                    projectRef.setNote(selection);
                }
                confirmed = true;
                setVisible(false);
                dispose();
            }
        } catch (HeadlessException e) {
            setVisible(false);
            Log.logger.debug(Log.describe(e));
            System.exit(-1);
        }
    }

    @Override
    public void onMessage(Message message) {
    }
}
