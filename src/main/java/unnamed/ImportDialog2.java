package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import unnamed.Resolution;
import app.cache.BaseCache;

import app.effect.DemoFeature;
import app.effect.ScanSession;

import unnamed.Matrix;
import geometry.Point2i;
import geometry.Point3;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImportDialog2 extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 2980663771578329442L;
    private static final FileNameExtensionFilter IMAGE_FILTER;
    private final JPanel contentPanel;
    @NonNull
    private final ScanSession session;
    private int panelHeight;
    private int panelWidth;
    private int viewerWidth;
    private double[] position;
    double initialRotation;
    private JButton openButton;
    private JButton directoryButton;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox<Path> projectCombo;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JPanel outputPanel;
    javax.swing.JPanel optionsPanel;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel folderLabel;
    private javax.swing.JLabel valueLabel;
    javax.swing.JTextField pathField;
    private javax.swing.JTextField locationField;
    private javax.swing.JTextField nameField;
    private JTextField[] valueFields;
    private javax.swing.JTextField folderField;
    private JTextArea descriptionArea;
    private MapPanel previewPanel;
    @NonNull
    private ImageResult result;
    private File selectedFile;
    protected JButton addButton;
    private JButton transformButton;
    private JCheckBox optionCheckBox;
    private int stage;
    private JComboBox<String> formatCombo;
    private MouseAdapter mouseHandler;
    private boolean viewerAdded;
    private File lastDirectory;
    private JButton virtualButton;
    private PageDockable project;
    ImageHolder overlay;
    private int selectedIndex;
    private final DropTarget dropTarget;
    private final InputVerifier inputVerifier;
    private JCheckBox poiCheckBox;
    private SourceDocument sourceDocument;
    private static volatile int[] typeOrdinals;
    private static final String[] STRINGS;

    @Override
    public boolean handleKeyEvent(final KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.finish(false);
        }
        return true;
    }

    public Point3 getPosition() {
        return new Point3(this.position);
    }

    public ImportDialog2(@Nullable2 final Frame owner,
                               final Matrix model, final FileType fileType,
                               @Nullable2 final PageDockable project, final String prefix) {
        super(owner, "", false);
        contentPanel = new ContentPanel2(this);
        panelHeight = 450;
        panelWidth = 400;
        viewerWidth = 800;
        position = new double[]{0.0, 0.0, 0.0};
        initialRotation = Math.PI;
        valueFields = new JTextField[3];
        selectedFile = null;
        stage = 0;
        viewerAdded = false;
        lastDirectory = Paths.get(ImportDialog2.STRINGS[107]).toFile();
        dropTarget = new FileDropTarget2(this);
        inputVerifier = new InputValidator(this);
        session = ScanSession.create((project != null) ? project.getWorkspace() : ActiveManager.getCurrent().getWorkspace(), model, fileType, Resolution._8K, prefix, false);
        this.contentPanel.setPreferredSize(new Dimension(this.panelWidth, this.panelHeight));
        this.contentPanel.setMinimumSize(new Dimension(this.panelWidth, this.panelHeight));
        this.project = project;
        this.result = ImageResult.ofStatus(ConversionStatus.UNKNOWN);
        this.setMinimumSize(new Dimension(this.panelWidth + 10, this.panelHeight));
        this.updateTitle(fileType);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, ImportDialog2.STRINGS[59]);
        this.contentPanel.setLayout(new MigLayout("", ImportDialog2.STRINGS[45], ImportDialog2.STRINGS[102]));
        this.buildInputPanel();
        this.buildOutputPanel();
        this.buildSizeFields();
        this.previewPanel = new MapPanel(null, "", ImportDialog2.STRINGS[16], new Color(128, 128, 128));
        this.previewPanel.setPreferredSize(new Dimension(this.viewerWidth, this.panelHeight));
        this.buildOptionsPanel();
        this.buildButtons();
        this.updateFields(true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }

    public ImportDialog2(final Frame owner, final Matrix model, final FileType fileType, final String prefix) {
        this(owner, model, fileType, null, prefix);
    }

    public ImportDialog2(final Frame owner, final Matrix model, final SourceDocument source) {
        this(owner, model, FileType.POI, null, source.getName());
        sourceDocument = source;
    }

    @NonNull
    private AppContext3 getManager() {
        return AppContext3.getInstance();
    }

    private void updateTitle(final FileType fileType) {
        String key = null;
        switch (getTypeOrdinals()[fileType.ordinal()]) {
            case 12: {
                key = ImportDialog2.STRINGS[25];
                break;
            }
            default: {
                key = ImportDialog2.STRINGS[87];
                break;
            }
            case 13: {
                key = ImportDialog2.STRINGS[39];
                break;
            }
        }
        this.setTitle(Messages2.get(key));
    }

    private void buildInputPanel() {
        this.inputPanel = new JPanel();
        String format = null;
        this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(ImportDialog2.STRINGS[7]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.inputPanel, ImportDialog2.STRINGS[54]);
        this.inputPanel.setLayout(new MigLayout("", ImportDialog2.STRINGS[37], ImportDialog2.STRINGS[38]));
        if (this.session.hasSource()) {
            format = ImportDialog2.STRINGS[19];
        } else {
            format = Messages2.get(ImportDialog2.STRINGS[32]);
        }
        final FileType type = this.getImportType();
        if (type != FileType.POI) {
            final javax.swing.JLabel label = new javax.swing.JLabel(format);
            this.inputPanel.add(label, ImportDialog2.STRINGS[93]);
            (this.pathField = new javax.swing.JTextField()).setToolTipText(Messages2.get(ImportDialog2.STRINGS[50]));
            this.pathField.setDropTarget(this.dropTarget);
            this.pathField.setInputVerifier(this.inputVerifier);
            this.pathField.setFont(new Font(ImportDialog2.STRINGS[46], Font.PLAIN, 11));
            this.pathField.setColumns(10);
            this.pathField.setEditable(false);
            this.inputPanel.add(this.pathField, ImportDialog2.STRINGS[95]);
            this.pathField.getDocument().addDocumentListener(new TextChangeListener(this));
            this.openButton = this.createOpenButton();
            this.inputPanel.add(this.openButton, ImportDialog2.STRINGS[35]);
        }
        final JLabel label2 = new JLabel(Messages2.get(ImportDialog2.STRINGS[79]));
        this.inputPanel.add(label2, ImportDialog2.STRINGS[89]);
        this.locationField = new JTextField(this.session.getDirectory().toString());
        this.locationField.setToolTipText(Messages2.get(ImportDialog2.STRINGS[43]));
        this.locationField.setEditable(false);
        this.locationField.setFont(new Font(ImportDialog2.STRINGS[36], Font.PLAIN, 11));
        this.locationField.setColumns(10);
        this.inputPanel.add(this.locationField, ImportDialog2.STRINGS[80]);
        final JLabel label3 = new JLabel(Messages2.get(ImportDialog2.STRINGS[2]));
        this.inputPanel.add(label3, ImportDialog2.STRINGS[49]);
        this.nameField = new JTextField("");
        this.inputPanel.add(this.nameField, ImportDialog2.STRINGS[57]);
        this.nameField.setInputVerifier(this.inputVerifier);
        this.nameField.setFont(new Font(ImportDialog2.STRINGS[36], Font.PLAIN, 11));
        this.nameField.setColumns(10);
        if (type == FileType.POI) {
            this.poiCheckBox = new JCheckBox(Messages.format(ImportDialog2.STRINGS[15], new Object[0]));
            this.inputPanel.add(this.poiCheckBox, ImportDialog2.STRINGS[28]);
            this.poiCheckBox.setSelected(true);
            if (Config2.getFlags() == null) {
                return;
            }
        }
        final JLabel label4 = new JLabel(ImportDialog2.STRINGS[33]);
        this.inputPanel.add(label4, ImportDialog2.STRINGS[53]);
        (this.formatCombo = new JComboBox<String>(Resolution.labels())).setToolTipText(Messages2.get(ImportDialog2.STRINGS[76]));
        this.inputPanel.add(this.formatCombo, ImportDialog2.STRINGS[23]);
    }

    private void buildOutputPanel() {
        this.outputPanel = new JPanel();
        this.outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(ImportDialog2.STRINGS[42]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.outputPanel, ImportDialog2.STRINGS[98]);
        this.outputPanel.setLayout(new MigLayout("", ImportDialog2.STRINGS[62], ImportDialog2.STRINGS[92]));
        this.descriptionLabel = new javax.swing.JLabel(Messages2.get(ImportDialog2.STRINGS[6]));
        this.outputPanel.add(this.descriptionLabel, ImportDialog2.STRINGS[96]);
        this.descriptionArea = new JTextArea();
        this.outputPanel.add(this.descriptionArea, ImportDialog2.STRINGS[52]);
        this.folderLabel = new javax.swing.JLabel(Messages2.get(ImportDialog2.STRINGS[27]));
        this.outputPanel.add(this.folderLabel, ImportDialog2.STRINGS[12]);
        this.folderField = new javax.swing.JTextField();
        this.outputPanel.add(this.folderField, ImportDialog2.STRINGS[109]);
        this.folderField.setColumns(10);
        this.directoryButton = this.createDirectoryButton();
        this.outputPanel.add(this.directoryButton, ImportDialog2.STRINGS[30]);
    }

    private void buildSizeFields() {
        final NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
        int i = 0;
        while (i < 3) {
            this.valueFields[i] = new JFormattedTextField(format);
            ++i;
        }
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", ImportDialog2.STRINGS[31], ImportDialog2.STRINGS[86]));
        panel.add(new JLabel(Messages2.get(ImportDialog2.STRINGS[90])), ImportDialog2.STRINGS[4]);
        panel.add(this.valueFields[0], ImportDialog2.STRINGS[74]);
        panel.add(new JLabel(Messages2.get(ImportDialog2.STRINGS[73])), ImportDialog2.STRINGS[82]);
        panel.add(this.valueFields[1], ImportDialog2.STRINGS[11]);
        panel.add(new JLabel(Messages2.get(ImportDialog2.STRINGS[14])), ImportDialog2.STRINGS[53]);
        panel.add(this.valueFields[2], ImportDialog2.STRINGS[5]);
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(ImportDialog2.STRINGS[75]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.addButton = new JButton(Messages2.get(ImportDialog2.STRINGS[67]));
        panel.add(this.addButton, ImportDialog2.STRINGS[91]);
        this.addButton.addActionListener(e1 -> this.addFiles());
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(ImportDialog2.STRINGS[63]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(panel, ImportDialog2.STRINGS[60]);
    }

    private void addFiles() {
        final List<ExtensionFilter> extensionFilters = new ArrayList<ExtensionFilter>();
        extensionFilters.add(new ExtensionFilter(ImportDialog2.STRINGS[10], new String[]{ImportDialog2.STRINGS[18]}));
        final ChooserResult result = ChooserDialogs.show(ChooserType.OPEN_MULTIPLE, null, extensionFilters);
        if (result == null || !result.isApproved()) {
            return;
        }
        final Path nodes1path = result.getFile().toPath();
        if (StringUtil.isEmpty(nodes1path)) {
            return;
        }
        final Matrix m1 = Angles.load(nodes1path);
        final Matrix m1inv = Session2.getTransform(null, ActiveManager.getInstance().getSession(), true);
        final Matrix m2 = Angles.invert(m1inv);
        final Matrix in = Angles.multiply(new Matrix[]{m1inv, m1, m2});
        this.session.setTransform(in);
        this.updateFields(false);
        this.updateState();
    }

    private void buildOptionsPanel() {
        final boolean hasSource = this.session.hasSource();
        this.optionsPanel = new JPanel();
        this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(ImportDialog2.STRINGS[68]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.optionsPanel, ImportDialog2.STRINGS[47]);
        this.optionsPanel.setLayout(new MigLayout("", ImportDialog2.STRINGS[110], ImportDialog2.STRINGS[88]));
        String format;
        if (hasSource) {
            format = "";
        } else {
            format = Messages2.get(ImportDialog2.STRINGS[99]);
        }
        final JLabel label = new JLabel(format);
        label.setEnabled(!hasSource);
        this.optionsPanel.add(label, ImportDialog2.STRINGS[113]);
        (this.valueLabel = new javax.swing.JLabel("")).setEnabled(!hasSource);
        this.optionsPanel.add(this.valueLabel, ImportDialog2.STRINGS[71]);
        this.showValue(Bounds.displayAngle(this.initialRotation));
        final JLabel label2 = new JLabel(Messages2.get(ImportDialog2.STRINGS[81]));
        this.optionsPanel.add(label2, ImportDialog2.STRINGS[83]);
        (this.optionCheckBox = new JCheckBox(Messages2.get(ImportDialog2.STRINGS[17]), true)).setToolTipText(Messages2.get(ImportDialog2.STRINGS[101]));
        this.optionCheckBox.setEnabled(hasSource);
        this.optionCheckBox.addActionListener(e -> this.updateState());
        this.optionCheckBox.setSelected(true);
        this.optionsPanel.add(this.optionCheckBox, ImportDialog2.STRINGS[56]);
        this.virtualButton = new JButton(Messages2.get(ImportDialog2.STRINGS[69]));
        this.virtualButton.addActionListener(e -> {
            if (PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(this), DemoFeature.VIRTUAL, false)) {
                this.updateState();
            }
        });
        this.addButton.setEnabled(hasSource);
        this.virtualButton.setEnabled(hasSource);
        this.optionsPanel.add(this.virtualButton, ImportDialog2.STRINGS[112]);
        this.optionCheckBox.addActionListener(e -> this.updateState());
        this.setProjectModel(new ProjectListModel(this, this.session.getProjectPaths()));
        this.projectCombo.addActionListener(e -> {
            this.selectedIndex = ((JComboBox) e.getSource()).getSelectedIndex();
            this.validateInputs();
        });
        this.optionsPanel.add(this.projectCombo, ImportDialog2.STRINGS[72]);
    }

    protected void setProjectModel(final ProjectListModel model) {
        this.projectCombo = new JComboBox<Path>();
        this.projectCombo.setModel(model);
        this.projectCombo.setInputVerifier(this.inputVerifier);
        if (model.getSize() == 0) {
            return;
        }
        if (this.project == null) {
            this.projectCombo.setSelectedIndex(0);
        } else {
            this.selectProject(this.project);
        }
    }

    private void buildButtons() {
        final boolean hasSource = this.session.hasSource();
        final JPanel panel = new JPanel();
        this.contentPanel.add(panel, ImportDialog2.STRINGS[66]);
        this.okButton = new JButton();
        this.okButton.setIcon(IconLoader.loadIconFromDir(ImportDialog2.STRINGS[20], ImportDialog2.STRINGS[40], 12));
        this.updateButtonText();
        this.okButton.addActionListener(e -> {
            if (hasSource && this.stage < 2) {
                this.startConversion(this.getSelectedFormat(), 2);
                if (Config2.getFlags() == null) {
                    return;
                }
            }
            this.finish(true);
        });
        panel.add(this.okButton, ImportDialog2.STRINGS[4]);
        this.cancelButton = new JButton(Messages.format(ImportDialog2.STRINGS[29], new Object[0]));
        this.cancelButton.setIcon(IconLoader.loadIconFromDir(ImportDialog2.STRINGS[111], ImportDialog2.STRINGS[77], 12));
        this.cancelButton.addActionListener(e -> this.finish(false));
        panel.add(this.cancelButton, ImportDialog2.STRINGS[82]);
        this.transformButton = new JButton(Messages.format(ImportDialog2.STRINGS[8], new Object[0]));
        this.transformButton.setToolTipText(Messages.format(ImportDialog2.STRINGS[1], new Object[0]));
        this.transformButton.setIcon(IconLoader.loadIconFromDir(ImportDialog2.STRINGS[111], ImportDialog2.STRINGS[78], 16));
        this.transformButton.setEnabled(hasSource);
        this.transformButton.addActionListener(e -> this.startConversion(Resolution._2K, 1));
        panel.add(this.transformButton);
    }

    private void updateState() {
        if (this.stage >= 2) {
            this.stage = 1;
        }
        this.updateButtonText();
    }

    private void updateButtonText() {
        if (!this.session.hasSource() || this.stage == 2) {
            this.okButton.setText(Messages2.get(ImportDialog2.STRINGS[22]));
            if (Config2.getFlags() == null) {
                this.session.setOptionSelected(this.optionCheckBox.isSelected());
                return;
            }
        }
        if (this.stage < 2) {
            this.okButton.setText(ImportDialog2.STRINGS[85]);
        }
        this.session.setOptionSelected(this.optionCheckBox.isSelected());
    }

    private void updateControls(final int stage) {
        this.setDefaultCloseOperation((stage == 0) ? 2 : 0);
        this.okButton.setEnabled(stage == 0);
        if (this.virtualButton != null) {
            this.virtualButton.setEnabled(stage == 0);
        }
        if (this.formatCombo != null) {
            this.formatCombo.setEnabled(stage == 0);
        }
        this.optionCheckBox.setEnabled(stage == 0);
        this.transformButton.setEnabled(stage == 0);
        this.cancelButton.setText(Messages.format((stage == 0) ? ImportDialog2.STRINGS[64] : ImportDialog2.STRINGS[106], new Object[0]));
    }

    private Resolution getSelectedFormat() {
        return Resolution.values()[this.formatCombo.getSelectedIndex()];
    }

    private void startConversion(final Resolution format, final int newStage) {
        this.session.setResolution(format);
        this.convertAsync(format).thenAcceptAsync(result -> {
            if (this.session.getRenderer() == null) {
                return;
            }
            else {
                if (result.isSuccess()) {
                    this.stage = newStage;
                }
                this.updateButtonText();
                return;
            }
        });
    }

    private CompletableFuture<ImageResult> convertAsync(final Resolution format) {
        this.updateControls(1);
        return this.session.convert().thenApplyAsync(this::onConverted);
    }

    private ImageResult onConverted(final ImageResult result) {
        this.updateControls(0);
        this.result = result;
        this.updateFields(false);
        return result;
    }

    private void updateFields(final boolean init) {
        final boolean hasSource = this.session.hasSource();
        final boolean poi = this.getImportType() == FileType.POI;
        final String name = this.session.getName();
        if (init) {
            this.validateName(false, name);
            final Path fullPath = this.session.getDirectory().resolve(name + OpenClRenderer.imageFormat.getExtension());
            this.nameField.setText(name);
            if (this.formatCombo != null) {
                if (hasSource) {
                    this.formatCombo.setSelectedItem(this.session.getResolution().getLabel());
                    this.formatCombo.addActionListener(e -> this.updateState());
                    if (Config2.getFlags() != null) {
                        this.formatCombo.setSelectedIndex(0);
                        this.formatCombo.setEnabled(false);
                    }
                }
                else {
                    this.formatCombo.setSelectedIndex(0);
                    this.formatCombo.setEnabled(false);
                }
            }
            if (this.pathField != null) {
                this.pathField.setText(hasSource ? fullPath.toString() : "");
            }
        }
        if (this.openButton != null) {
            this.openButton.setEnabled(!hasSource);
        }
        final OpenClRenderer renderer = this.session.getRenderer();
        if (renderer != null) {
            final Point3 point = new Point3();
            renderer.getViewTransform().transform(point);
            final Point3 v = Session2.toDisplayPosition(point, (Session2)null, (PositionType)null);
            this.position[0] = (float)v.x;
            this.position[1] = (float)v.y;
            this.position[2] = (float)v.z;
            final BufferedImage image = this.result.isSuccess() ? this.result.getRgbImage() : null;
            if (image != null) {
                this.setImage(image, null, false);
            }
            this.findProject(point);
        }
        for (int i = 0; i < 3; ++i) {
            this.valueFields[i].setText(Double.toString(this.position[i]));
            this.valueFields[i].setInputVerifier(this.inputVerifier);
            this.valueFields[i].setEnabled(!hasSource && !poi);
        }
        this.validateInputs();
        this.pack();
    }

    public boolean findProject(final Point3 position) {
        final PageDockable p = this.session.getProject();
        PageDockable newProject = (p != null) ? p : ProjectFactory.findAt(position);
        if (this.project == null && newProject != null) {
            this.project = newProject;
            this.projectCombo.setSelectedItem(newProject.getPath(false));
            return true;
        }
        return false;
    }

    final void resizeToFit() {
        final Dimension size = this.contentPanel.getLayout().minimumLayoutSize(this.contentPanel);
        size.width = this.getSize().width;
        size.height += 35;
        SwingUtilities.invokeLater(() -> this.setSize(size));
    }

    final void validateInputs() {
        boolean valid = true;
        int i = 0;
        while (i < 3) {
            final String value = this.valueFields[i].getText();
            if (value.isEmpty()) {
                valid = false;
                if (Config2.getFlags() == null) {
                    break;
                }
            }
            this.position[i] = NumberParser.parse(value).doubleValue();
            ++i;
        }
        final String name = this.nameField.getText();
        final Path directory = Paths.get((this.pathField != null) ? this.pathField.getText() : ImportDialog2.STRINGS[104], new String[0]);
        this.session.setName(name);
        final boolean virtual = this.getImportType() == FileType.VIRTUAL || this.getImportType() == FileType.POI;
        if (name.isEmpty() || (!virtual && this.valueLabel.getText().isEmpty()) || directory.toString().isEmpty() || StringUtil.isEmpty((Path)this.projectCombo.getSelectedItem())) {
            valid = false;
        }
        this.okButton.setEnabled(valid);
    }

    private JButton createOpenButton() {
        final JButton button = new JButton(ImportDialog2.STRINGS[114]);
        button.setToolTipText(Messages2.get(ImportDialog2.STRINGS[58]));
        button.addActionListener(e -> this.chooseFile(e, Messages2.get(ImportDialog2.STRINGS[105]), this.lastDirectory, ImportDialog2.STRINGS[21]));
        return button;
    }

    private JButton createDirectoryButton() {
        final JButton button = new JButton(ImportDialog2.STRINGS[97]);
        button.setToolTipText(Messages2.get(ImportDialog2.STRINGS[70]));
        button.addActionListener(e -> this.chooseFile(e, Messages2.get(ImportDialog2.STRINGS[94]), this.lastDirectory, ImportDialog2.STRINGS[65]));
        return button;
    }

    private boolean chooseFile(final ActionEvent event, final String title, final File lastDirectory, final String mode) {
        final PathFileChooser chooser = new PathFileChooser(lastDirectory);
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(0);
        if (mode.equals(ImportDialog2.STRINGS[13])) {
            chooser.addChoosableFileFilter(ImportDialog2.IMAGE_FILTER);
        }
        chooser.setAcceptAllFileFilterUsed(true);
        final int result = chooser.showDialog(this, Messages2.get(ImportDialog2.STRINGS[44]));
        if (result == 0) {
            final File selectedFile = chooser.getSelectedFile();
            if (mode.equals(ImportDialog2.STRINGS[21])) {
                if (!this.loadImage(selectedFile.toPath())) {
                    return false;
                }
            }
            else if (mode.equals(ImportDialog2.STRINGS[108])) {
                final String path = selectedFile.getAbsolutePath();
                this.folderField.setText(path);
            }
            this.lastDirectory = selectedFile;
        }
        return true;
    }

    @Override
    public void setVisible(final boolean visible) {
        final AppContext3 manager = this.getManager();
        if (visible) {
            manager.addKeyHandler(this);
            if (Config2.getFlags() != null) {
                manager.removeKeyHandler(this);
            }
        }
        else {
            manager.removeKeyHandler(this);
        }
        super.setVisible(visible);
    }

    private boolean loadImage(final Path path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        final BufferedImage image = BaseCache.defaultCache.load(path).getImage();
        if (image.getWidth() >= Settings4.getUhdWidth()) {
            if (!this.getManager().isUhdEnabled()) {
                final String message = ImportDialog2.STRINGS[55];
                final String title = ImportDialog2.STRINGS[34];
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            this.session.setType(FileType.UHD);
            if (Config2.getFlags() == null) {
                return this.setImage(image, path, true);
            }
        }
        this.session.setType(FileType.PANO);
        return this.setImage(image, path, true);
    }

    FileType getImportType() {
        return this.session.getType();
    }

    private boolean setImage(@Nullable2 final BufferedImage image, @Nullable2 final Path imagePath, final boolean isMainImage) {
        if (image == null) {
            return false;
        }
        if (imagePath != null) {
            this.selectedFile = imagePath.toFile();
        }
        this.result.withRgbImage(image);
        if (!ScanSession.isSupported(image)) {
            final String message = ImportDialog2.STRINGS[41];
            final String title = ImportDialog2.STRINGS[103];
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if (!this.viewerAdded) {
            this.previewPanel.setSize(this.viewerWidth, this.getHeight());
            this.setMinimumSize(new Dimension(this.viewerWidth + this.panelWidth, this.panelHeight));
            this.getContentPane().add(this.previewPanel, ImportDialog2.STRINGS[100]);
            this.viewerAdded = true;
        }
        this.previewPanel.setImage(ByteConverter.toBytes(image));
        if (!isMainImage) {
            this.overlay = null;
            this.previewPanel.clearLayers();
            this.mouseHandler = null;
        }
        else {
            if (this.overlay != null) {
                this.previewPanel.clearLayers();
            }
            this.overlay = new ImageHolder(image);
            this.overlay.setCenter(new Point2i(image.getWidth() / 2, image.getHeight() / 2));
            this.previewPanel.setLayer(0, this.overlay, true);
            if (this.mouseHandler != null) {
                this.previewPanel.removeMouseListener(this.mouseHandler);
            }
            this.mouseHandler = new ImageMouseListener(this, image);
            if (Config2.getFlags() != null) {
                this.overlay = null;
                this.previewPanel.clearLayers();
                this.mouseHandler = null;
            }
        }
        this.previewPanel.addMouseListener(this.mouseHandler);
        if (!this.session.hasSource()) {
            final String baseName = FilenameUtils.getBaseName(imagePath.getFileName().toString());
            this.nameField.setText(baseName);
            this.formatCombo.setSelectedIndex(CropRegion.forHeight(this.result.getRgbImage().getHeight()).ordinal() - 1);
            this.pathField.setText(imagePath.toString());
        }
        this.validateInputs();
        this.setLocationRelativeTo(this.getParent());
        this.revalidate();
        this.pack();
        return true;
    }

    private void showValue(final double value) {
        final boolean virtual = this.getImportType() == FileType.VIRTUAL || this.getImportType() == FileType.POI;
        if (virtual) {
            return;
        }
        final DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        format.setDecimalSeparatorAlwaysShown(true);
        final String display = format.format(value);
        if (this.valueLabel != null) {
            this.valueLabel.setText(new StringBuilder(String.valueOf(display)).append(ImportDialog2.STRINGS[24]).toString());
        }
    }

    private CompletableFuture<Void> finish(final boolean commit) {
        final boolean busy = this.session.getActiveTaskCount() != 0;
        if (!commit) {
            if (busy) {
                this.updateControls(0);
                if (Config2.getFlags() == null) {
                    return CompletableFuture.completedFuture(null);
                }
            }
            if (this.previewPanel != null && this.mouseHandler != null) {
                this.previewPanel.removeMouseListener(this.mouseHandler);
            }
            this.dispose();
            return CompletableFuture.completedFuture(null);
        }
        final Context2 context = Progress.begin(ImportDialog2.STRINGS[48]);
        final PageDockable selectedProject = this.getSelectedProject();
        final CompletableFuture<Void> future = this.session.start(this.result, this.selectedFile, selectedProject, commit, context);
        this.updateControls(2);
        this.applyTransform();
        if (future == null) {
            this.onFinished(context);
            if (Config2.getFlags() == null) {
                return future;
            }
        }
        future.thenRunAsync(() -> this.onFinished(context));
        return future;
    }

    private void applyTransform() {
        this.session.setDescription(this.descriptionArea.getText()).setFolder(this.folderField.getText());
        if (this.session.hasSource()) {
            return;
        }
        final Matrix r1 = Angles.identity();
        r1.rotZ(Bounds.rotationAngle(this.initialRotation));
        final Matrix m = PointTransforms.toModel(r1);
        final Point3 v = Session2.toModelPosition(this.getPosition(), (PositionType)null, (Session2)null);
        m.setTranslation(new Vector3(v));
        this.session.setTransform(m);
    }

    protected void selectProject(final PageDockable project) {
        this.selectedIndex = this.session.getProjects().indexOf(project);
        this.projectCombo.setSelectedIndex(this.selectedIndex);
    }

    protected PageDockable getSelectedProject() {
        final List<PageDockable> projects = this.session.getProjects();
        if (this.selectedIndex < projects.size() && this.selectedIndex != -1) {
            return projects.get(this.selectedIndex);
        }
        return null;
    }

    private void onFinished(final Context2 context) {
        final boolean success = this.session.getStatus() == ConversionStatus.SUCCESS;
        this.updateControls(0);
        context.setActive(false);
        if (!success) {
            return;
        }
        if (this.previewPanel != null && this.mouseHandler != null) {
            this.previewPanel.removeMouseListener(this.mouseHandler);
        }
        this.dispose();
        showModel(this.sourceDocument, this.poiCheckBox != null && this.poiCheckBox.isSelected());
    }

    private static boolean showModel(final SourceDocument source, final boolean isPoi) {
        if (source == null) {
            return true;
        }
        final AppContext3 manager = AppContext3.getInstance();
        if (isPoi && manager != null) {
            manager.open(source);
        }
        else {
            source.show(false, true);
        }
        return true;
    }

    private boolean validateName(final boolean force, final String name) {
        if (this.session.checkName(force, name)) {
            return true;
        }
        final String key = ImportDialog2.STRINGS[84];
        JOptionPane.showMessageDialog(null, key);
        return false;
    }

    static int[] getTypeOrdinals() {
        final int[] typeOrdinals = ImportDialog2.typeOrdinals;
        if (typeOrdinals != null) {
            return typeOrdinals;
        }
        final int[] typeOrdinals2 = new int[FileType.values().length];
        try {
            typeOrdinals2[FileType.E57.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            typeOrdinals2[FileType.E57BW.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            typeOrdinals2[FileType.E57RGB.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            typeOrdinals2[FileType.E57RGBBW.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            typeOrdinals2[FileType.PANO.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            typeOrdinals2[FileType.POI.ordinal()] = 13;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
        try {
            typeOrdinals2[FileType.PTX.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError7) {}
        try {
            typeOrdinals2[FileType.PTXBW.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError8) {}
        try {
            typeOrdinals2[FileType.PTXRGB.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError9) {}
        try {
            typeOrdinals2[FileType.PTXRGBBW.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError10) {}
        try {
            typeOrdinals2[FileType.UHD.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError11) {}
        try {
            typeOrdinals2[FileType.UNDEFINED.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError12) {}
        try {
            typeOrdinals2[FileType.USERDATA.ordinal()] = 14;
        }
        catch (NoSuchFieldError noSuchFieldError13) {}
        try {
            typeOrdinals2[FileType.VIRTUAL.ordinal()] = 12;
        }
        catch (NoSuchFieldError noSuchFieldError14) {}
        return ImportDialog2.typeOrdinals = typeOrdinals2;
    }

    static {
        // Decodes the string table: each length-prefixed chunk is XOR-ed with a key
        // and a position-dependent mask; the second encoded part uses a different key.
        final String[] strings = new String[115];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        int key = 60;
        boolean lastPart = false;
        while (true) {
            if (offset + 1 + chunkLength > length) break;
            ++offset;
            final String chunk = encoded.substring(offset, offset + chunkLength);
            final char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\b';
            offset = -1;
            key = 87;
            lastPart = true;
        }
        STRINGS = strings;
        IMAGE_FILTER = ImportDialog2.STRINGS[0] == null ? null : new FileNameExtensionFilter(ImportDialog2.STRINGS[51], new String[] { ImportDialog2.STRINGS[0], ImportDialog2.STRINGS[3], ImportDialog2.STRINGS[26], ImportDialog2.STRINGS[9], ImportDialog2.STRINGS[61] });
    }
}
