/*
 * Builds a modal dialog that lists importable entries from a shared entry table and lets the user
 * filter them and choose how existing entries are treated. The constructor lays out nested
 * MigLayout panels: a read-only path row, filter and overwrite/skip options, a status line and the
 * table. Every option change goes through applyFilter, which recomputes the table filter and the
 * status counts, guarded by the updating flag. Path and load settings are written into the static
 * EntryTable.exportSettings, which updateStatus then reads. The dialog registers itself as a
 * message listener on creation and unregisters in dispose.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Receives app messages through MessageListener and key events through KeyHandler; all UI text and
 * layout constraints come from the static strings table.
 */
public class ProjectImportDialog extends JDialog implements MessageListener, KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;

	/**
	 * Source of the frame, workspace session and the shared EntryTable; required non-null by the
	 * constructor.
	 */
	@NonNull
	public final AppContext4 app;

	/**
	 * Reentrancy guard shared by applyFilter and checkPath; while true, applyFilter returns
	 * without doing anything.
	 */
	boolean updating = false;
	private JPanel pathPanel;
	private JPanel optionsPanel;
	private JPanel extraPanel;
	private JTextField pathField;
	private JLabel pathLabel;
	private JCheckBox overwriteBox;
	private JCheckBox skipBox;
	private JCheckBox filterBox;
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton exactRadio;
	private JRadioButton partialRadio;
	private JToggleButton collapseButton;

	/**
	 * Any exception while building the components is logged rather than thrown, so the dialog can
	 * still be created and positioned with a partial layout.
	 */
	public ProjectImportDialog(@NonNull AppContext4 context) {
		super(context.getFrame(), Messages.format(strings[35], new Object[0]), true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.app = Objects.requireNonNull(context);
		// Paired with removeListener in dispose; a dialog that is never disposed stays registered.
		context.addListener(this);

		this.addWindowListener(new DialogWindowListener3(this));
		this.addComponentListener(new ResizeListener(this));
		try {
			this.addWindowListener(new DialogWindowListener2(this));

			KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(
					KeyEvent.VK_ESCAPE, 0);
			// Escape runs confirm, so closing by keyboard also removes deleted entries before
			// disposing.
			this.rootPane.registerKeyboardAction(event -> this.confirm(),
					escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			setSize(883, 486);

			JPanel topPanel = new JPanel();
			ButtonGroup optionsButtonGroup = new ButtonGroup();
			this.getContentPane().setLayout(
					new MigLayout(strings[19],
							strings[15],
							strings[48]));
			topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(topPanel,
					strings[20]);
			topPanel.setLayout(new MigLayout(
					strings[17],
					strings[48],
					strings[39]));

			this.pathPanel = new JPanel();
			topPanel.add(this.pathPanel,
					strings[13]);
			this.pathPanel.setLayout(new MigLayout("", strings[9],
					strings[46]));

			this.pathLabel = new JLabel("");
			this.pathLabel.setIcon(IconLoader.loadIconFromDir(
					strings[59],
					strings[31], 12));
			this.pathPanel.add(this.pathLabel,
					strings[58]);

			this.pathField = new JTextField();
			// The path cannot be typed here; it is filled by applyPath and changed only through
			// the settings dialog opened by the button below.
			this.pathField.setEnabled(false);
			this.pathField.setEditable(false);
			this.pathPanel.add(this.pathField,
					strings[53]);

			JButton pathButton = new JButton("");
			pathButton.addActionListener(event -> {
				new SettingsDialog(this, context.getApplication()).selectTab(1).showDialog();
			});
			pathButton.setIcon(IconLoader.loadIconFromDir(
					strings[36],
					strings[45], 12));
			this.pathPanel.add(pathButton,
					strings[0]);

			this.optionsPanel = new JPanel();
			topPanel.add(this.optionsPanel,
					strings[27]);
			this.optionsPanel.setLayout(new MigLayout(
					strings[17],
					strings[21],
					strings[47]));

			JPanel filterPanel = new JPanel();
			filterPanel.setLayout(new MigLayout(
					strings[26],
					strings[55],
					strings[38]));
			filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
					null));
			this.optionsPanel.add(filterPanel,
					strings[22]);

			this.filterBox = new JCheckBox(Messages2.get(
					strings[44]));
			this.filterBox.setToolTipText(Messages.format(
					strings[23], new Object[0]));
			filterPanel.add(this.filterBox,
					strings[49]);
			// Enables the filter text and match-mode radios only while filtering is on, then
			// reapplies so the table reflects the new state at once.
			this.filterBox.addActionListener(event -> {
				this.filterField.setEnabled(this.filterBox.isSelected());
				this.exactRadio.setEnabled(this.filterBox.isSelected());
				this.partialRadio.setEnabled(this.filterBox.isSelected());
				this.applyFilter();
			});

			this.filterField = new JTextField();
			this.filterField.setHorizontalAlignment(SwingConstants.LEFT);
			this.filterField.setEnabled(false);
			// Text edits are forwarded through a listener object instead of a lambda; how it
			// reacts is decided by DocumentChangeListener.
			this.filterField.getDocument().addDocumentListener(
					new DocumentChangeListener(this));

			this.exactRadio = new JRadioButton(
					Messages.format(strings[56], new Object[0]));
			this.exactRadio.setToolTipText(Messages.format(
					strings[42], new Object[0]));
			this.exactRadio.setSelected(true);
			this.exactRadio.addActionListener(event -> {
				this.applyFilter();
			});
			// The group makes exact and partial matching mutually exclusive, with exact selected
			// by default.
			optionsButtonGroup.add(this.exactRadio);
			filterPanel.add(this.exactRadio,
					strings[24]);

			this.partialRadio = new JRadioButton(Messages2.get(
					strings[2]));
			this.partialRadio.setToolTipText(Messages.format(
					strings[5], new Object[0]));
			this.partialRadio.addActionListener(event -> {
				this.applyFilter();
			});
			optionsButtonGroup.add(this.partialRadio);
			filterPanel.add(this.partialRadio,
					strings[57]);

			filterPanel.add(this.filterField,
					strings[28]);

			this.overwriteBox = new JCheckBox(Messages2.get(
					strings[29]));
			this.overwriteBox.setToolTipText(Messages.format(
					strings[6], new Object[0]));
			this.optionsPanel.add(this.overwriteBox,
					strings[40]);
			this.overwriteBox.addActionListener(event -> {
				this.applyFilter();
			});
			// Defaults are overwrite off and skip on; applyFilter then locks the skip box so at
			// least one of the two stays selected.
			this.overwriteBox.setSelected(false);

			this.skipBox = new JCheckBox(Messages2.get(
					strings[34]));
			this.skipBox.setToolTipText(Messages.format(
					strings[7],
					new Object[0]));
			this.optionsPanel.add(this.skipBox,
					strings[3]);
			this.skipBox.addActionListener(event -> {
				this.applyFilter();
			});
			this.skipBox.setSelected(true);

			JPanel tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			topPanel.add(tablePanel,
					strings[43]);
			tablePanel
					.setLayout(new MigLayout(
							strings[17],
							strings[48],
							strings[33]));

			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
					null));
			tablePanel.add(buttonPanel,
					strings[18]);
			buttonPanel.setLayout(new MigLayout(
					strings[17],
					strings[1],
					strings[48]));

			JButton refreshButton = new JButton("");
			refreshButton.setIcon(IconLoader.loadIconFromDir(
					strings[36],
					strings[37], 16));
			refreshButton.addActionListener(event -> {
				// Passes false to the model's refresh, so this button does not ask the refresh to
				// apply the filter.
				this.setAutoApply(false);
			});
			refreshButton.setToolTipText(strings[54]);
			buttonPanel.add(refreshButton,
					strings[16]);

			this.statusLabel = new JLabel(
					Messages2.get(strings[51]));
			buttonPanel.add(this.statusLabel,
					strings[60]);

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane,
					strings[16]);

			// The table belongs to the shared model, so column hiding and widths set here change
			// that shared table.
			EntryTable model = this.getImportModel();
			JTable table = model.table;
			scrollPane.setViewportView(table);

			// Hidden columns stay in the model and can still be read by the model's filtering
			// code.
			model.hideColumn(ColumnId2.idColumn.index());
			model.hideColumn(ColumnId2.chargeColumn.index());
			model.hideColumn(ColumnId2.projectNameColumn.index());
			model.hideColumn(ColumnId2.projectIdColumn.index());
			model.hideColumn(ColumnId2.originUserColumn.index());
			model.hideColumn(ColumnId2.importedIdColumn.index());
			model.hideColumn(ColumnId2.filteredColumn.index());
			model.hideColumn(ColumnId2.ignoredColumn.index());

			table.getColumnModel()
					.getColumn(ColumnId2.selectionColumn.index())
					.setMaxWidth(25);
			table.getColumnModel().getColumn(ColumnId2.stateColumn.index())
					.setPreferredWidth(90);
			table.getColumnModel().getColumn(ColumnId2.fileNameColumn.index())
					.setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnId2.nameColumn.index())
					.setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnId2.originColumn.index())
					.setPreferredWidth(100);
			table.getColumnModel().getColumn(ColumnId2.dateColumn.index())
					.setPreferredWidth(120);
			// Sorting by header click changes only the view order; model indexes are unaffected.
			table.setAutoCreateRowSorter(true);

			JPanel panel = new JPanel();
			tablePanel.add(panel,
					strings[52]);
			panel.setLayout(new MigLayout(
					strings[17],
					strings[25],
					strings[48]));

			this.collapseButton = new JToggleButton("");
			this.collapseButton.setIcon(IconLoader.loadIconFromDir(
					strings[36],
					strings[11], 16));
			this.collapseButton.setSelectedIcon(IconLoader.loadIconFromDir(
					strings[36],
					strings[32], 16));
			this.collapseButton.setFocusPainted(false);
			this.collapseButton.addActionListener(event -> this
					.toggleDetails());
			panel.add(this.collapseButton,
					strings[16]);

			// Syncs the filter controls with the checkbox's initial state, since its action
			// listener fires only on user clicks.
			this.filterField.setEnabled(this.filterBox.isSelected());
			this.exactRadio.setEnabled(this.filterBox.isSelected());
			this.partialRadio.setEnabled(this.filterBox.isSelected());
			// Order matters: checkPath sets exportSettings.loaded before updateStatus passes it to
			// countByStatus, and applyFilter must follow so the first table view is filtered.
			this.checkPath();
			this.updateStatus();
			this.applyFilter();
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
		// Runs even if the layout failed, so the dialog is always centered on the app frame.
		this.setLocationRelativeTo(context.getFrame());
	}

	public AppContext getSession() {
		return this.app.getWorkspace().getContext();
	}

	public final EntryTable getImportModel() {
		return this.app.getEntryTable();
	}

	@Override
	public void doLayout() {
		this.getImportModel().table.revalidate();
		super.doLayout();
	}

	/**
	 * Hides or shows the path and options rows and resizes the dialog by heights read right after
	 * setVisible, before any relayout has changed them; extraPanel is checked for null because it
	 * may be unset.
	 */
	private void toggleDetails() {
		if (this.collapseButton.isSelected()) {
			this.pathPanel.setVisible(false);
			this.optionsPanel.setVisible(false);
			if (this.extraPanel != null) {
				this.extraPanel.setVisible(false);
			}
			int panelSize = this.pathPanel.getHeight() + this.optionsPanel.getHeight()
					+ this.optionsPanel.getHeight();
			this.setSize(this.getWidth(), this.getHeight() - panelSize);

		} else {
			this.pathPanel.setVisible(true);
			this.optionsPanel.setVisible(true);
			if (this.extraPanel != null) {
				this.extraPanel.setVisible(true);
			}
			int panelSize = this.pathPanel.getHeight() + this.optionsPanel.getHeight()
					+ this.optionsPanel.getHeight();
			this.setSize(this.getWidth(), this.getHeight() + panelSize);
		}
	}

	final void applyFilter() {
		// Nested calls made while an update is running, such as from onMessage or during
		// checkPath, are dropped instead of recursing.
		if (this.updating) {
			return;
		}
		this.updating = true;
		String code = "";
		// The session code is fetched only when overwrite and skip are not both on; with both
		// selected the model receives an empty code.
		if (!this.overwriteBox.isSelected() || !this.skipBox.isSelected()) {
			code = this.getSession().getCode();
		}
		// Keeps at least one of the two boxes selected: with overwrite off and skip on, skip is
		// disabled (false || false) while overwrite stays enabled; with overwrite on and skip off,
		// overwrite is disabled instead.
		this.skipBox.setEnabled(this.overwriteBox.isSelected()
				|| !this.skipBox.isSelected());
		this.overwriteBox.setEnabled(!this.overwriteBox.isSelected()
				|| this.skipBox.isSelected());
		EntryTable model = this.getImportModel();
		String filter = "";
		// Text matching is used only when filtering is on and the field is non-empty; an empty
		// field is treated like no filter and passes an empty string.
		if (this.filterBox.isSelected()
				&& !this.filterField.getText().isEmpty()) {
			filter = this.filterField.getText();
			model.applyFilter(code, filter, this.exactRadio.isSelected());
		} else {
			model.applyFilter(code, filter, this.skipBox.isSelected());
		}
		// Visibility is refreshed before the status so the counts match the filtered table.
		model.updateVisibility();
		this.updateStatus();
		this.updating = false;
	}

	private void updateStatus() {
		// Counts come back as an array indexed by ItemState.index(), for example
		// count[NEW.index()] holds the number of new entries.
		int[] count = this.getImportModel().countByStatus(
				EntryTable.exportSettings.loaded);
		int newCount = count[ItemState.NEW.index()];
		int outdatedCount = count[ItemState.OUTDATED.index()];
		int deletedCount = count[ItemState.DELETED.index()];
		// When no entry is new, outdated or deleted, a single message replaces the per-state text.
		if (newCount + outdatedCount + deletedCount == 0) {
			this.statusLabel.setText(Messages2
					.get(strings[61]));
		} else {
			String newText = "";
			String outdatedText = "";
			String deletedText = "";
			if (newCount > 0) {
				// Each state picks its plural message for counts above one and its singular
				// message for exactly one; states with a count of zero add nothing.
				newText = newCount > 1 ? newCount + Messages2.get(strings[62])
						: newCount + Messages2.get(strings[12]);
			}
			if (outdatedCount > 0) {
				outdatedText = outdatedCount > 1 ? outdatedCount + Messages2.get(strings[30])
						: outdatedCount + Messages2.get(strings[4]);
			}
			if (deletedCount > 0) {
				deletedText = deletedCount > 1 ? deletedCount + Messages2.get(strings[50])
						: deletedCount + Messages2.get(strings[41]);
			}
			String text = newText + outdatedText + deletedText;
			text = text.substring(0, text.length() - 2);
			this.statusLabel.setText(text);
		}
	}

	final void setAutoApply(boolean applyFilter) {
		// The argument is handed straight to the model's refresh; this dialog adds no logic of its
		// own.
		this.getImportModel().refresh(applyFilter);
	}

	final void checkPath() {
		// Holding the flag makes any applyFilter triggered while the path is applied return early;
		// the flag is reset to false afterwards, not to its earlier value.
		this.updating = true;
		// A missing path is only logged, leaving exportSettings, the path field and the loaded
		// flag untouched.
		if (this.getSession().getPath().toFile().exists()) {
			this.applyPath();
		} else {
			Log.logger
					.warn(strings[8]
							+ this.getSession().getPath());
		}
		this.updating = false;
	}

	private void applyPath() {
		Path path = this.getSession().getPath();
		// These settings are static on EntryTable, so every user of the shared model sees this
		// path and load state.
		EntryTable.exportSettings.path = path;
		this.pathField.setText(path.toString());
		this.pathField.setToolTipText(path.toString());
		Log.logger.info(strings[14]
				+ this.getSession().getPath());
		EntryTable.exportSettings.loaded = true;
		// Takes the overwrite box's state at this moment; later clicks on the box do not call this
		// method.
		EntryTable.exportSettings.keepExisting = !this.overwriteBox.isSelected();
	}

	public void confirm() {
		// Deleted entries are removed from the model before closing, so they are gone for later
		// users of the shared table.
		this.getImportModel().removeDeleted();
		this.dispose();
	}

	public CompletableFuture<Boolean> importAsync() {
		Log.logger
				.error(strings[10]);
		// Returns the model's future without waiting; callers get the refresh result as a Boolean
		// when it completes.
		return this.app.getEntryTable().refreshVisible();
	}

	@Override
	public void dispose() {
		// Unregisters first so no message reaches a dialog whose components are being torn down.
		this.app.removeListener(this);
		super.dispose();
	}

	@Override
	public void onMessage(Message payload) {
		// The filter is reapplied before the model is cleared, so the order of these two calls
		// must stay as is.
		this.applyFilter();
		this.getImportModel().clearModel();
	}

	/**
	 * Hands each item to ItemProcessor together with this dialog, the current session and the app.
	 */
	@Deprecated
	public void processItems(List<AxisItem> items) {
		for (AxisItem item : items) {
			ItemProcessor.process(this, item, this.getSession(), this.app);
		}
	}

	/**
	 * Blocks until the user closes the dialog, because the constructor makes it modal.
	 */
	public static void show(AppContext4 context) {
		new ProjectImportDialog(context).setVisible(true);
	}

	@Override
	public boolean handleKey(KeyEvent event) {

		// Reports every key as handled without looking at the event.
		return true;
	}

	/**
	 * Filled once by the static initializer; holds titles, messages, log text, icon names and
	 * layout constraints referred to by index.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table from two packed blobs of length-prefixed chunks.
		String[] decoded = new String[63];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// The first chunk length is fixed; each later length is read from the character that
		// follows the chunk before it.
		int chunkLength = 8;
		int offset = -1;
		int salt = 76;
		boolean lastBlob = false;
		while (true) {
			offset++;
			// Stops reading a blob once the next chunk would run past its end.
			if (offset + chunkLength > blobLength) break;
			char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position in the chunk and is combined
				// with the blob's salt before the XOR.
				switch (index % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 127;
						break;
					case 4:
						mask = 15;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 62;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			// Interning shares equal strings with other literals and keeps lookups by identity
			// consistent.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < blobLength) {
				chunkLength = blob.charAt(offset);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// After the first blob, the second is read with its own starting chunk length and
			// salt; lastBlob ends the loop after it.
			blob = "";
			blobLength = blob.length();
			chunkLength = 40;
			offset = -1;
			salt = 59;
			lastBlob = true;
		}
		// The array has 63 slots; indexes not filled by the blobs stay null.
		strings = decoded;
	}
}
