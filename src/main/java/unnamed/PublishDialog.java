/*
 * Provides a modal Swing form for editing a project's name, description, date, case type and
 * demo-feature mode, and moves the project through the design, compiled and published stages. The
 * constructor builds the form, loads it from the Project through syncFields(false), and then
 * attaches listeners, so any later edit marks the form dirty and enables publishing. The publish
 * button writes the fields back and saves the project. The action button dispatches on the
 * project's stage: it starts an asynchronous compile, copies the compiled output to a chosen
 * directory, or returns a published project to compiled. The fields phase, saved and edited are
 * shared by every handler, and updateButtons and updateEnabled recompute the buttons from them
 * after each step.
 */
package unnamed;

import unnamed.AppConfig;
import app.effect.CaseMode;
import app.effect.DemoFeature;
import unnamed.Project;
import app.effect.ProjectStage;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Implements KeyHandler so that showModal can register the dialog with AppContext while it is
 * open.
 */
public class PublishDialog extends JDialog implements KeyHandler {

	private transient Project project;
	private JComboBox<String> modeCombo;
	private JXDatePicker datePicker;
	private JTextField nameField;
	private JTextArea descriptionArea;
	private JComboBox<String> typeCombo;
	private JLabel stageLabel;
	private JButton publishButton;
	private JButton actionButton;
	private JButton closeButton;
	private JButton runButton;
	/**
	 * This is the value showModal returns: saveAndClose sets it to saved or edited, and
	 * finishCompile clears it.
	 */
	private boolean changed = false;

	private static final long serialVersionUID = 1L;

	/**
	 * Holds 69 entries, addressed by position everywhere below as message keys, layout
	 * constraints, icon names and log texts.
	 */
	private static final String[] STRINGS;

	/**
	 * Names the subdirectory that resolveOutputPath appends when the chosen path equals the
	 * default directory.
	 */
	private static final String workDirName;

	// decodes the string table used by this dialog
	static {
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001c';
		int offset = -1;
		decode: while (true) {
			if (offset + 1 + chunkLength > dataLength) break;
			int key = 121;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int section = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				// each character is xored with the key and a mask that repeats every 7 characters
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 123;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 65;
						break;
					}
					// Each character is XORed with the section key combined with the positional
					// mask. The key is 121 for the first section and 63 after the switch further
					// down.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < charCount);
				String value = new String(chars).intern();
				decoded[count++] = value;
				// Section -1 keeps reading length-prefixed chunks from the first data until it
				// runs out, then switches to the second data. Section 0 stops the whole loop once
				// its data is used up.
				if (section == 0) {
					if ((offset += chunkLength) >= dataLength) {
						break decode;
					}
					chunkLength = data.charAt(offset);
				} else {
					if ((offset += chunkLength) < dataLength) {
						chunkLength = data.charAt(offset);
						continue decode;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '%';
					offset = -1;
				}
				key = 63;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				section = 0;
			}
		}
		STRINGS = decoded;
		workDirName = STRINGS[19];
	}

	// busy state of the application before publishing, restored afterwards
	private boolean restoreFlag;
	/**
	 * Mirrors the mode combo: selectPatchMode sets it from the combo, and applyPatchMode sets the
	 * combo from it.
	 */
	private DemoFeature patchMode;
	/**
	 * The stage most recently passed to setStage, which updateButtons reads through getStage.
	 */
	private ProjectStage stage;

	/**
	 * True while the form holds changes that have not been written to the project. It enables
	 * publishing and disables the stage action, and syncFields resets it to edited.
	 */
	private boolean saved = false;
	/**
	 * Set by any edit and by confirmClose, and cleared by saveAndClose and finishCompile. While it
	 * is set and the dialog is idle, the close button stays disabled.
	 */
	private boolean edited = false;
	/**
	 * 0 means idle, 1 means a compile is running, and 2 means a compile, copy or mark-compiled
	 * step has finished; updateEnabled treats every value except 1 as idle.
	 */
	private int phase = 0;

	

	public Project getProject() {
		return project;
	}
	
	/**
	 * Sets the button state directly instead of calling updateEnabled, so the other controls keep
	 * whatever state they had.
	 */
	private void markEdited() {
		this.edited = true;
		this.saved = true;
		this.publishButton.setEnabled(true);
		this.actionButton.setEnabled(false);
		this.runButton.setEnabled(this.patchMode != DemoFeature.DISABLED);
	}

	public PublishDialog(Window parent, Project project) {
		super(parent, Messages.get(STRINGS[67], new Object[0]), java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		this.project = project;
		getContentPane().setLayout(new MigLayout("", STRINGS[13], STRINGS[35]));
		JLabel lblNewLabel_1 = new JLabel(Messages.get(STRINGS[42], new Object[0]));
		getContentPane().add(lblNewLabel_1, STRINGS[46]);
		this.nameField = new JTextField();
		getContentPane().add(this.nameField, STRINGS[22]);
		JLabel lblNewLabel_1_1 = new JLabel(Messages.get(STRINGS[5], new Object[0]));
		getContentPane().add(lblNewLabel_1_1, STRINGS[7]);
		this.descriptionArea = new JTextArea();
		this.descriptionArea.setFont(lblNewLabel_1_1.getFont());
		this.descriptionArea.setLineWrap(true);
		this.descriptionArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(this.descriptionArea);
		getContentPane().add(scrollPane, STRINGS[45]);
		JLabel lblNewLabel_1_1_1 = new JLabel(Messages.get(STRINGS[58], new Object[0]));
		getContentPane().add(lblNewLabel_1_1_1, STRINGS[34]);
		this.datePicker = new JXDatePicker();
		getContentPane().add(this.datePicker, STRINGS[32]);
		JLabel l_studyType_1 = new JLabel(Messages.get(STRINGS[24], new Object[0]));
		getContentPane().add(l_studyType_1, STRINGS[49]);
		// CaseMode.NONE is left out, so combo index i stands for ordinal i + 1. selectedType and
		// setType rely on that offset, which holds only while NONE is the first constant.
		Vector<String> typeLabels = new Vector<>(CaseMode.values().length);
		CaseMode[] arrayOfCaseMode;
		int j = (arrayOfCaseMode = CaseMode.values()).length;
		for (int i = 0; i < j; i++) {
			CaseMode t = arrayOfCaseMode[i];
			if (t != CaseMode.NONE)
				typeLabels.add(t.getLabel());
		}
		this.typeCombo = new JComboBox<>(typeLabels);
		getContentPane().add(this.typeCombo, STRINGS[2]);
		JLabel lblMode = new JLabel(Messages.get(STRINGS[61], new Object[0]));
		getContentPane().add(lblMode, STRINGS[27]);
		// The order of these labels is significant: index 0 is disabled, 1 is DEMO_PATCH and 2 is
		// DEMO_HQ_FLATTEN, as selectPatchMode and applyPatchMode map them.
		Vector<String> modeLabels = new Vector<>();
		modeLabels.add(Messages.get(STRINGS[66], new Object[0]));
		modeLabels.add(Messages.get(STRINGS[23], new Object[0]));
		modeLabels.add(Messages.get(STRINGS[38], new Object[0]));
		this.modeCombo = new JComboBox<>(modeLabels);
		getContentPane().add(this.modeCombo, STRINGS[17]);
		JLabel patchLabel = new JLabel(Messages.get(STRINGS[41], new Object[0]));
		getContentPane().add(patchLabel, STRINGS[14]);
		this.stageLabel = new JLabel(STRINGS[4]);
		getContentPane().add(this.stageLabel, STRINGS[39]);
		this.runButton = new JButton(Messages.get(STRINGS[33], new Object[0]));
		getContentPane().add(this.runButton, STRINGS[63]);
		this.runButton.addActionListener(e -> confirmClose());
		this.publishButton = new JButton();
		this.publishButton.setIcon(IconLoader.loadIconFromDir(STRINGS[37], STRINGS[28], 12));
		getContentPane().add(this.publishButton, STRINGS[0]);
		this.actionButton = new JButton(Messages.get(STRINGS[1], new Object[0]));
		getContentPane().add(this.actionButton, STRINGS[40]);
		this.closeButton = new JButton();
		this.closeButton.setIcon(IconLoader.loadIconFromDir(STRINGS[37], STRINGS[9], 12));
		getContentPane().add(this.closeButton, STRINGS[44]);
		pack();
		setLocationRelativeTo(parent);
		// The fields are loaded before the listeners exist, so filling them does not trigger
		// markEdited and a freshly opened dialog starts clean.
		syncFields(false);
		addListeners();
		// When there is no current Config, a one-element flag array is installed through Settings.
		if (Config.current() == null) {
			Settings.setFlags(new int[1]);
		}
	}

	/**
	 * Asks PatchSettingsDialog to confirm the currently selected mode. On approval it closes the
	 * project, marks the form edited, blocks window closing and resets the stage to DESIGN with
	 * phase 0. The returned flag lets startPublish stop when the user declines.
	 */
	private boolean confirmClose() {
		boolean ok = PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(this), selectPatchMode(), false);
		if (ok) {
			closeCurrentProject();
			this.edited = true;
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			beginDesign();
			updateButtons();
			updateEnabled();
		}
		return ok;
	}
	
	public static void closeProject(Project project) {
		// Passes a single-element list, together with a false flag, to the shared close routine.
		AppConfig.getInstance().closeProjects(Arrays.asList(project), false);
	}

	private void closeCurrentProject() {
		closeProject(this.project);
	}

	private void beginDesign() {
		this.saved = true;
		this.project.markModified();
		setStage(ProjectStage.DESIGN, 0);
	}

	private void addListeners() {
		ComponentUtil.addChangeListener(this.nameField, e -> markEdited());
		ComponentUtil.addChangeListener(this.descriptionArea, e -> markEdited());
		this.datePicker.addActionListener(e -> markEdited());
		this.typeCombo.addActionListener(e -> markEdited());
		// selectPatchMode runs first so that markEdited bases the run button's state on the newly
		// chosen mode.
		this.modeCombo.addActionListener(e -> {
			selectPatchMode();
			markEdited();
		});
		this.publishButton.addActionListener(e -> saveAndClose());
		this.actionButton.addActionListener(e -> onStageAction());
		this.closeButton.addActionListener(e -> dismiss());
	}

	/**
	 * changed is computed before edited is cleared. syncFields(true) then writes the fields, sets
	 * saved to false, disables publish and enables the stage action again.
	 */
	private void saveAndClose() {
		this.changed = this.saved || this.edited;
		this.project.markModified();
		this.edited = false;
		syncFields(true);
		closeCurrentProject();
		this.project.save();
	}
	
	private void onStageAction() {
		// The table maps DESIGN to 1, COMPILED to 2 and PUBLISHED to 3. A DESIGN project therefore
		// starts a compile, and any unmapped stage reads as 0 and does nothing.
		switch (PublishDialog.getStageOrdinals()[project.getStage().ordinal()]) {
		case 1:
			startPublish();
			break;
		case 2:
			copyToOutput();
			break;
		case 3:
			markCompiled();
			break;
		default:
			break;
		}
		this.updateEnabled();
	}

	/**
	 * While a compile runs, the close button works as a stop button: it stops the running job and
	 * resets phase, but the dialog stays open.
	 */
	private void dismiss() {
		if (this.phase != 1) {
			setVisible(false);
			return;
		}
		AppConfig.getInstance().stopRunning();
		this.phase = 0;
	}

	private void updateButtons() {

		ProjectStage stage = getStage();
		String publish = Messages.get(STRINGS[47], new Object[0]);
		// During a compile, the close button text changes to reflect its stop role, and the action
		// text and icon are fixed instead of depending on the stage.
		String close = Messages.get(phase != 1 ? STRINGS[52] : STRINGS[29], new Object[0]);
		String action;
		ImageIcon icon;
		int iconSize = 16;
		if (phase == 1) {
			action = Messages.get(STRINGS[51], new Object[0]);
			icon = IconLoader.loadIconFromDir(STRINGS[48], STRINGS[16], iconSize);
		} else {
			switch (PublishDialog.getStageOrdinals()[stage.ordinal()]) {
			case 1:
				action = Messages.get(STRINGS[10], new Object[0]);
				icon = IconLoader.loadIconFromDir(STRINGS[55], STRINGS[50], iconSize);
				break;
			case 2:
				action = Messages.get(STRINGS[25], new Object[0]);
				icon = IconLoader.loadIconFromDir(STRINGS[64], STRINGS[8], iconSize);
				break;
			case 3:
				action = Messages.get(STRINGS[12], new Object[0]);
				icon = IconLoader.loadIconFromDir(STRINGS[62], STRINGS[11], iconSize);
				break;
			default:
				action = "";
				icon = IconLoader.loadIconFromDir(STRINGS[6], "", iconSize);
			}

		}
		this.actionButton.setText(action);
		this.actionButton.setIcon(icon);
		publishButton.setText(publish);
		closeButton.setText(close);
		this.runButton.setIcon(IconLoader.loadIconFromDir(STRINGS[57], STRINGS[3], iconSize));
	}
	
	private CaseMode selectedType() {
		// Example: combo index 0 yields CaseMode.values()[1]. An empty selection, which is index
		// -1, would yield ordinal 0.
		return CaseMode.values()[typeCombo.getSelectedIndex() + 1];
	}

	private ProjectStage getStage() {
		return this.stage;
	}

	private DemoFeature selectPatchMode() {
		// Any index other than 1 or 2, including -1 when nothing is selected, falls back to
		// DISABLED.
		switch (modeCombo.getSelectedIndex()) {
		case 1:
			this.patchMode = DemoFeature.DEMO_PATCH;
			break;
		case 2:
			this.patchMode = DemoFeature.DEMO_HQ_FLATTEN;
			break;
		default:
			this.patchMode = DemoFeature.DISABLED;
			break;
		}
		return this.patchMode;
	}
	
	private void applyPatchMode(DemoFeature mode) {
		// AppConfig is notified only when the mode actually changes, so reapplying the same mode
		// is quiet.
		if (this.patchMode != mode) {
			AppConfig.getInstance().onPatchModeChanged();
		}
		this.patchMode = mode;
		// DEMO_PATCH maps to 3 and selects index 1, and DEMO_HQ_FLATTEN maps to 4 and selects
		// index 2. DISABLED, VIRTUAL and AUGMENT all show as index 0.
		switch (PublishDialog.getPatchModeOrdinals()[this.patchMode.ordinal()]) {
		case 3:
			modeCombo.setSelectedIndex(1);
			break;
		case 4:
			modeCombo.setSelectedIndex(2);
			break;
		default:
			modeCombo.setSelectedIndex(0);
			break;
		}
	}

	@Override
	public boolean acceptKeyEvent(KeyEvent e) {
		// Accepts every key event without inspecting it.
		return true;
	}

	public boolean showModal() {
		AppContext.getInstance().register(this);
		// Because the dialog is application-modal, this call blocks until the dialog is hidden,
		// and the AppContext registration covers exactly that span.
		setVisible(true);
		AppContext.getInstance().unregister(this);
		return this.changed;
	}

	private void syncFields(boolean toModel) {
		if (toModel) {
			this.project.setName(this.nameField.getText());
			this.project.setDescription(this.descriptionArea.getText());
			this.project.setDate(this.datePicker.getDate());
			this.project.setType(selectedType());
			// If the new values require a recompile, the stage drops back to DESIGN, keeping phase
			// 1 when a compile is already running.
			if (this.project.needsRecompile())
				setStage(ProjectStage.DESIGN, this.phase == 1 ? 1 : 0);
			this.project.setDemoFeature(selectPatchMode());
		} else {
			this.nameField.setText(project.getName());
			this.descriptionArea.setText(project.getDescription());
			this.datePicker.setDate(project.getDate());
			setType(project.getType());
			this.patchMode = this.project.getDemoFeature();
			applyPatchMode(patchMode);
			setStage(this.project.getStage(), phase);
			
		}
		// Setting saved to edited keeps publish disabled after a load or save unless edits are
		// still pending.
		this.saved = this.edited;
		updateButtons();
		updateEnabled();
	}

	private void setType(CaseMode type) {
		this.project.setType(type);
		// Also writes the type into the project, and selects it with the same off-by-one mapping
		// as selectedType.
		typeCombo.setSelectedIndex(type.ordinal() - 1);
	}

	private void setStage(ProjectStage stage, int phase) {
		this.phase = phase;
		this.stage = stage;
		this.project.setStage(stage);
		// The actual stage label is shown only for the application's current project; any other
		// project gets a fixed message instead.
		if (this.project == AppConfig.getInstance().getCurrentProject())
			stageLabel.setText(stage.getLabel());
		else
			stageLabel.setText(Messages.get(STRINGS[30], new Object[0]));
	}

	/**
	 * Example: with phase 1 and no stop in progress, every control is disabled except the close
	 * button, which then acts as stop. With phase 0, saved false and edited false on the current
	 * project, action and close are enabled and publish is disabled.
	 */
	private void updateEnabled() {
		boolean idle = phase != 1;
		ComponentUtil.setEnabledRecursively(this, idle);
		this.publishButton.setEnabled(idle && this.saved);
		runButton.setEnabled(idle && patchMode != DemoFeature.DISABLED);
		this.actionButton.setEnabled(this.project == AppConfig.getInstance().getCurrentProject() && idle && !this.saved);
		this.closeButton.setEnabled((phase == 1 && !AppConfig.getInstance().isStopping()) || (idle && !edited));
	}

	private CompletableFuture<ConversionStatus> startPublish() {
		// A second request while a compile is already running returns a future that completes with
		// SKIPPED.
		if (this.phase == 1) {
			return CompletableFuture.supplyAsync(() -> {
				return ConversionStatus.SKIPPED;
			});
		}
		AppConfig config = AppConfig.getInstance();
		// A job still running from elsewhere is logged, shut down, stopped and cleaned up before
		// the user is asked about the pending items.
		if (config.isRunning()) {
			Log.logger.error(STRINGS[56]);
			config.shutdown(true, true, this);
			config.stopRunning();
			config.cleanup();
		}
		Set<?> stale = config.getPendingItems();
		if (JOptionPane.showConfirmDialog(this, Messages.get(STRINGS[43], new Object[] { stale.size() }),
				Messages.get(STRINGS[15], new Object[] { 3 }),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION)
			return null;
		DemoFeature mode = selectPatchMode();
		// Any mode other than HQ flatten is forced to HQ flatten, and the user must approve it
		// through confirmClose. The project is then saved before compiling.
		if (mode != DemoFeature.DEMO_HQ_FLATTEN) {
			applyPatchMode(DemoFeature.DEMO_HQ_FLATTEN);
			if (!confirmClose()) {
				return null;
			}
			saveAndClose();
		}
		// The previous busy flag is remembered so that restoreProjectState can put it back
		// whatever the compile outcome.
		this.restoreFlag = config.isBusy();
		config.setBusy(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.phase = 1;
		syncFields(true);
		// SUCCESS moves to the compiled stage; any other status, or an exception, returns the
		// project to DESIGN.
		return config.compile(null).thenApplyAsync(e -> {
			if (e == ConversionStatus.SUCCESS) {
				finishCompile();
			} else
				revertToDesign();
			return e;
		}).exceptionally(e -> {
			Log.logger.error(STRINGS[31]);
			Log.logger.error(Log.stackTrace(e));
			// The revert is skipped when finishCompile had already reached phase 2 before the
			// failure.
			if (phase < 2)
				revertToDesign();
			return ConversionStatus.SKIPPED;
		});
	}

	private void revertToDesign() {
		setStage(ProjectStage.DESIGN, 0);
		restoreProjectState();
	}

	/**
	 * Clearing saved and edited enables the action button for the copy step. If the user accepts
	 * the prompt, the copy runs later on the event thread.
	 */
	private void finishCompile() {
		setStage(ProjectStage.COMPILED, 2);
		this.edited = false;
		this.saved = false;
		this.project.onCompiled();
		restoreProjectState();
		this.changed = false;
		if (JOptionPane.showConfirmDialog(this, Messages.get(STRINGS[65], new Object[0]),
				Messages.get(STRINGS[21], new Object[0]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			SwingUtilities.invokeLater(this::copyToOutput);
	}

	private void restoreProjectState() {
		// restore initial state
		AppConfig.getInstance().setBusy(this.restoreFlag);
		closeCurrentProject();
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		updateButtons();
		updateEnabled();
		AppConfig.getInstance().refresh();
	}

	// copies the compiled output to a chosen directory
	private boolean copyToOutput() {
		// Refused while a compile runs. It pushes the form to the project first, so
		// resolveOutputPath uses the current name.
		if (this.phase == 1)
			return false;
		syncFields(true);
		Path outPath = resolveOutputPath();
		if (outPath == null)
			return false;
		AppConfig config = AppConfig.getInstance();
		Path outputDir = config.getOutputDir();
		try {
			if (!AppPaths.prepareDirectory(outPath, true))
				return false;
			// PUBLISHED is set before copying so that the catch block can return to COMPILED if
			// the copy or the directory preparation throws.
			setStage(ProjectStage.PUBLISHED, 2);
			// Copies the whole contents of the configured output directory into the chosen target.
			FileUtils.copyDirectory(outputDir.toFile(), outPath.toFile());
			config.setPublishDir(outPath);
			this.project.setPublishedPath(outPath);
		} catch (Exception ex) {
			setStage(ProjectStage.COMPILED, 2);
			Log.logger.error(STRINGS[53] + outputDir + STRINGS[60] + outPath);
			Log.logger.error(Log.stackTrace(ex));
			closeCurrentProject();
			JOptionPane.showMessageDialog(null, STRINGS[68] + outPath, "",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		updateButtons();
		int answer = JOptionPane.showConfirmDialog(null,
				Messages.get(STRINGS[18], new Object[] { STRINGS[36], STRINGS[20], outPath }), "",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION)
			Border2.open(outPath);
		return true;
	}

	/**
	 * Used from the PUBLISHED stage to return the project to COMPILED with phase 2, then saves the
	 * form into the project.
	 */
	private boolean markCompiled() {
		if (this.phase == 1)
			return false;
		setStage(ProjectStage.COMPILED, 2);
		syncFields(true);
		return true;
	}

	// asks for the output directory, starting in the script directory or, if that is empty, the default one
	public Path resolveOutputPath() {
		// A project with no entries has nothing to publish, so no chooser is shown.
		List<?> dirs = this.project.getEntries();
		if (dirs.isEmpty())
			return null;
		EditableProject editable = (EditableProject) Workspace.getInstance().getEditableProject();
		if (editable == null) {
			Log.logger.error(STRINGS[59]);
			return null;
		}
		Path editablePath = editable.getScriptDir();
		Path defaultPath = editable.getDefaultDir();
		Path scriptPath = StringUtil.isEmpty(editablePath) ? defaultPath : editablePath;

		Path outPath = PathFileChooser.choosePath(Messages.get(STRINGS[26], new Object[0]), scriptPath, this);
		if (outPath == null)
			return null;
		try {
			// Example: choosing /out for a project named demo gives /out/demo. If resolving the
			// name throws, a fixed fallback name is used instead.
			outPath = outPath.resolve(project.getName());
		} catch (Exception ex) {
			Log.logger.error(Log.stackTrace(ex));
			outPath = outPath.resolve(STRINGS[54]);
		}
		if (outPath.equals(defaultPath))
			try {
				outPath = outPath.resolve(PublishDialog.workDirName);
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
				return null;
			}
		outPath = AppEnvironment.normalize(outPath);
		// After normalization the path must pass the directory check; otherwise the caller gets
		// null and stops.
		if (!AppPaths.isValidDirectory(outPath))
			outPath = null;
		return outPath;
	}
	
	/**
	 * These are lazily built lookup tables from enum ordinal to the case numbers used in the
	 * switches. Concurrent first calls each build an identical array, and volatile publishes
	 * whichever is stored last.
	 */
	private static volatile int[] stageOrdinals;
	private static volatile int[] patchModeOrdinals;

	static int[] getStageOrdinals() {
		int[] arr = stageOrdinals;
		if (arr != null) {
			return arr;
		}
		arr = new int[ProjectStage.values().length];

		// A constant missing at run time raises NoSuchFieldError and leaves its slot 0, which
		// every switch sends to its default branch.
		try {
			arr[ProjectStage.COMPILED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[ProjectStage.DESIGN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[ProjectStage.PUBLISHED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		return stageOrdinals = arr;
	}

	static int[] getPatchModeOrdinals() {
		int[] arr = patchModeOrdinals;
		if (arr != null) {
			return arr;
		}
		// Example: DEMO_PATCH's slot holds 3, which applyPatchMode turns into combo index 1.
		arr = new int[DemoFeature.values().length];

		try {
			arr[DemoFeature.AUGMENT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[DemoFeature.DEMO_HQ_FLATTEN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[DemoFeature.DEMO_PATCH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[DemoFeature.DISABLED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			arr[DemoFeature.VIRTUAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		return patchModeOrdinals = arr;
	}



}
