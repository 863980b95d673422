/*
 * A modal Swing dialog that lets the user pick an entry from a tree table built over the store's
 * workspace, shows details of the picked entry and hands it back to the caller. The caller
 * constructs it, calls initialize() to build the tree model and panels, then calls showDialog(),
 * which restores the saved path and row-height mode and blocks until the dialog is disposed. Mouse
 * releases on the table refresh the info panel, and so does an initial selection. Confirm and
 * cancel both save the mode to the preferences before closing, and showDialog returns the table's
 * selection only when the confirmed flag is set. UI text, layout constraints and resource names
 * are read from the strings table filled by the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Listens to mouse events on its own tree table, and as a KeyHandler it accepts every key event.
 */
public class SelectionDialog extends JDialog implements MouseListener, KeyHandler {
	private static final String ICON_NAME;
	private static final long serialVersionUID = 1L;
	/**
	 * Registered for Escape in initialize, so Escape goes through cancel and saves the mode and
	 * preferences just like the cancel button.
	 */
	ActionListener escapeAction = e -> cancel();
	private final AppContext4 store;
	private final ResourceLocator context;
	private final AppContext preferences;
	private JLabel iconLabel;
	private JLabel titleLabel;
	private JLabel pathLabel;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	private JRadioButton thirdRadio;
	@NonNull
	private Path selectedPath = AppPaths.EMPTY;
	/**
	 * Read by showDialog once setVisible returns. confirm sets it, and so does refreshInfo
	 * whenever a selection exists; cancel, showDialog's start and a failing refreshInfo clear it.
	 */
	private boolean confirmed = false;
	private FilterPanel filterPanel = null;
	private JPanel tablePanel = null;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JTextField pathField;
	@Nullable
	private InitialSelection initialSelection;
	@Nullable
	protected TreeTable treeTable = null;

	/**
	 * Stores collaborators only, with null store, preferences or context rejected at once; no
	 * components exist until initialize is called.
	 */
	public SelectionDialog(@Nullable Window window, @NonNull AppContext4 store,
						   @NonNull AppContext preferences, @NonNull ResourceLocator context,
						   @Nullable InitialSelection initialSelection) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.context = Objects.requireNonNull(context);
		this.store = Objects.requireNonNull(store);
		this.preferences = Objects.requireNonNull(preferences);
		this.initialSelection = initialSelection;
	}

	/**
	 * buildTreeModel must run before the content panel is built, because the filter and table
	 * panels use treeTable. Returns this so the call can be chained before showDialog.
	 */
	public SelectionDialog initialize() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(SelectionDialog.class.getResource(strings[56])));
		this.setTitle(Messages.format(strings[62]));

		this.addWindowListener(new WindowCloseAdapter(this));

		final Workspace workspace = store.getWorkspace();
		final OwnerView model = buildTreeModel(workspace);
		KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, escStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Fixed 700x600 size; showDialog later recentres the dialog on its parent.
		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(
				strings[10], strings[53],
				strings[65]));
		getContentPane().add(createPathPanel(), strings[8]);
		getContentPane().add(createContentPanel(), strings[25]);

		// With an initial selection, the node for its key is looked up in the workspace and
		// selected, then refreshInfo fills the labels and may set confirmed.
		if (initialSelection != null) {
			TreeNode node = model.findNode(workspace.lookup(initialSelection.getKey()), null);
			treeTable.selectNode(node);
			refreshInfo();
		}

		return this;
	}

	private JPanel createPathPanel() {
		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new MigLayout(strings[59],
				strings[16],
				strings[63]));

		pathField = new JTextField();
		pathField.setEditable(false);
		pathPanel.add(pathField, strings[31]);

		JButton openFolderBtn = new JButton();
		openFolderBtn.setIcon(IconLoader.loadIconFromDir(ICON_NAME, strings[22], 24));
		openFolderBtn.setMaximumSize(new Dimension(30, 30));
		openFolderBtn.addActionListener(e -> Border2.open(getSelectedPath()));
		openFolderBtn.setToolTipText(Messages.format(strings[4]));

		pathPanel.add(openFolderBtn, strings[24]);

		return pathPanel;
	}

	private JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.setLayout(new MigLayout("", strings[68], strings[2]));

		contentPanel.add(createFilterPanel(), strings[39]);

		createTablePanel();
		contentPanel.add(tablePanel, strings[50]);
		contentPanel.add(createInfoPanel(), strings[15]);
		contentPanel.add(createModePanel(), strings[51]);

		return contentPanel;
	}

	private JPanel createFilterPanel() {
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new MigLayout(
				strings[10],
				strings[34],
				strings[1]));

		filterPanel = new FilterPanel(store, TreeTable.DEFAULT_FILTER);
		// The tree table is registered as a listener of the filter panel, so the table must
		// already be built.
		filterPanel.addListener(treeTable);
		leftPanel.add(filterPanel, strings[69]);
		return leftPanel;
	}

	private void createTablePanel() {
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(
				strings[10],
				strings[66],
				strings[53]));

		JScrollPane scrollPane = new JScrollPane(treeTable);
		// Horizontal scrolling matches the AUTO_RESIZE_OFF mode set on the table in
		// buildTreeModel.
		treeTable.setHorizontalScrollEnabled(true);
		tablePanel.add(scrollPane, strings[39]);

		// The table then has two mouse listeners: this one and the dialog itself, added in
		// buildTreeModel.
		treeTable.addMouseListener(new TableMouseListener2(this));
	}

	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(
				strings[10],
				strings[30],
				strings[13]));

		titleLabel = new JLabel(strings[28]);
		titleLabel.setFont(new Font(strings[49], Font.BOLD, 11));
		infoPanel.add(titleLabel, strings[36]);

		pathLabel = new JLabel(strings[3]);
		pathLabel.setFont(new Font(strings[45], Font.ITALIC, 10));
		infoPanel.add(pathLabel, strings[55]);

		iconLabel = new JLabel(Messages.format(strings[5]));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoPanel.add(iconLabel, strings[57]);

		infoPanel.add(createActionPanel(), strings[64]);
		return infoPanel;
	}

	private JPanel createActionPanel() {
		JPanel actionPanel = new JPanel();
		actionPanel.setLayout(new MigLayout(
				strings[67],
				strings[38],
				strings[6]));

		// Without an initial selection, only a cancel button is shown and its label differs. With
		// one, it gets an icon and a confirm button is added and made the default button for
		// Enter.
		JButton cancelButton = new JButton(Messages.format(hasInitialSelection() ? strings[48] : strings[11]));
		if (hasInitialSelection())
			cancelButton.setIcon(IconLoader.loadIconFromDir(strings[58], strings[54], 16));
		actionPanel.add(cancelButton, strings[12]);
		cancelButton.addActionListener(e -> SelectionDialog.this.cancel());
		cancelButton.setActionCommand(strings[41]);

		if (hasInitialSelection()) {
			JButton confirmButton = new JButton(Messages.format(strings[19]));
			confirmButton.setIcon(IconLoader.loadIconFromDir(ICON_NAME, strings[27], 16));
			actionPanel.add(confirmButton, strings[18]);
			confirmButton.addActionListener(e -> SelectionDialog.this.confirm());
			confirmButton.setActionCommand(strings[43]);
			getRootPane().setDefaultButton(confirmButton);
		}

		return actionPanel;
	}

	private JPanel createModePanel() {
		JPanel modePanel = new JPanel();
		modePanel.setLayout(new MigLayout(
				strings[70],
				strings[21],
				strings[37]));

		modePanel.add(new JLabel(Messages.format(strings[60])), strings[14]);

		// Each radio applies its row height as soon as it is chosen; the button group keeps
		// exactly one selected, starting with the first.
		firstRadio = new JRadioButton(Messages.format(strings[33]));
		firstRadio.addActionListener(e -> SelectionDialog.this.updateRowHeight());
		firstRadio.setSelected(true);
		modeGroup.add(firstRadio);
		modePanel.add(firstRadio, strings[23]);

		secondRadio = new JRadioButton(Messages.format(strings[17]));
		secondRadio.addActionListener(e -> SelectionDialog.this.updateRowHeight());
		modeGroup.add(secondRadio);
		modePanel.add(secondRadio, strings[7]);

		thirdRadio = new JRadioButton(Messages.format(strings[26]));
		thirdRadio.addActionListener(e -> SelectionDialog.this.updateRowHeight());
		modeGroup.add(thirdRadio);
		modePanel.add(thirdRadio, strings[46]);

		return modePanel;
	}

	final boolean hasInitialSelection() {
		return initialSelection != null;
	}

	/**
	 * Returns null when the dialog was not confirmed, or when setup threw; such an exception is
	 * logged and the dialog is never shown. setVisible blocks, because the dialog is
	 * application-modal, until confirm, cancel or a close disposes it.
	 */
	public final DialogResult showDialog() {
		DialogResult result = null;

		try {
			confirmed = false;
			restoreState();
			updatePathFromField();
			this.setLocationRelativeTo(getParent());
			AppContext3.getInstance().register(this);
			tablePanel.requestFocus();
			this.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(strings[29], e.getMessage());
		}

		if (confirmed)
			result = getResult();

		return result;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public DialogResult getResult() {
		return treeTable.getSelection();
	}

	@NonNull
	protected Path getSelectedPath() {
		// Built from the field text; an empty field gives an empty path.
		return Paths.get(pathField.getText());
	}

	/**
	 * A null text leaves the field unchanged and returns false.
	 */
	private boolean setPathText(@Nullable String text) {
		if (text == null)
			return false;

		pathField.setText(text);
		return true;
	}

	/**
	 * Returns true without reloading when the field already names selectedPath, and false when the
	 * path does not exist on disk. Otherwise it returns the result of applyPath, which is always
	 * true.
	 */
	public boolean updatePathFromField() {
		Path path = getSelectedPath();
		if (path.equals(selectedPath))
			return true;

		File file = path.toFile();
		if (file.exists()) {
			return applyPath(file.toPath());
		} else {
			return false;
		}
	}

	/**
	 * Shows the wait cursor while the path text is loaded; the return value is always true.
	 */
	public boolean applyPath(Path path) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		loadFromPath(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void restoreState() {
		try {
			loadPreferences();
			updateRowHeight();
		} catch (Exception e) {
			Log.logger.error(strings[52], e.getMessage());
		}
	}

	/**
	 * The first radio and the third radio each map to their own name; any other state, meaning the
	 * second radio, maps to the third name.
	 */
	private String getModeName() {
		return firstRadio.isSelected() ? strings[61]
				: thirdRadio.isSelected() ? strings[0] : strings[9];
	}

	private void saveMode() {
		String mode = getModeName();
		preferences.setMode(mode);
	}

	/**
	 * Row height is base plus half the base, using integer division: the first mode gives 16+8=24,
	 * the third 26+13=39, and the second 20+10=30.
	 */
	private void updateRowHeight() {
		final int height = 20;
		if (firstRadio.isSelected()) {
			treeTable.setRowHeight(16 + (16 / 2));
		} else if (thirdRadio.isSelected()) {
			treeTable.setRowHeight(26 + (26 / 2));
		} else {
			treeTable.setRowHeight(height + (height / 2));
		}
	}

	/**
	 * Loads the session's last path into the field, then selects the radio matching the stored
	 * mode; any unrecognised mode falls back to the second radio.
	 */
	private void loadPreferences() {
		Session2 session = ActiveManager.getInstance().getSession();

		applyPath(preferences.getLastPath(session));

		String mode = preferences.getMode();
		if (mode.equals(strings[20])) {
			firstRadio.setSelected(true);
		} else if (mode.equals(strings[32])) {
			thirdRadio.setSelected(true);
		} else {
			secondRadio.setSelected(true);
		}
	}

	@Override
	public void dispose() {
		AppContext3.getInstance().unregister(this);
		super.dispose();
	}

	@Override
	public boolean acceptKeyEvent(KeyEvent event) {
		return true;
	}

	/**
	 * dispose ends the blocking setVisible in showDialog. The filter reset and info refresh run
	 * afterwards, and refreshInfo can change confirmed again.
	 */
	final void confirm() {
		this.confirmed = true;
		String mode = getModeName();
		preferences.setMode(mode);
		Session2 session = ActiveManager.getInstance().getSession();
		preferences.save(session);
		dispose();
		filterPanel.reset();
		refreshInfo();
	}

	public void loadFromPath(Path path) {
		this.setPathText(store.getPathText(path));
	}

	/**
	 * Wraps the workspace root in an OwnerView with one owner column and one leaf column. The
	 * first call creates the table with row height 32+5=37, which updateRowHeight later overrides;
	 * later calls only swap the model and renderer into the existing table.
	 */
	private OwnerView buildTreeModel(Workspace workspace) {
		List<String> columnNames;
		final int rowHeight;
		final int maxValueLength = 500;
		final String[] ownerColumnNames = {strings[35]};
		final String title = strings[47];
		String[] leafColumnNames = {strings[44]};

		RootNode rootNode = workspace.getRootNode();
		final OwnerView model = new OwnerView(rootNode,
				Arrays.asList(ownerColumnNames),
				Arrays.asList(leafColumnNames));

		model.addTreeModelListener(new TreeListener());

		rowHeight = 32;
		columnNames = new ArrayList<>();
		columnNames.add(strings[40]);
		ColumnRenderer columnRenderer = new ColumnRenderer(columnNames, title, maxValueLength, rowHeight);
		if (this.treeTable == null) {
			this.treeTable = new TreeTable(model, columnRenderer, rowHeight + 5);
			treeTable.setSortable(true);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			treeTable.setRowHeight(rowHeight + 5);
			workspace.attach(treeTable);
			treeTable.setOptions(store.getOptions());
			treeTable.addMouseListener(this);
		} else {
			treeTable.setTreeTableModel(model);
			treeTable.setTreeCellRenderer(columnRenderer);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		}
		return model;
	}

	/**
	 * Unlike confirm, this resets the filter before disposing and does not refresh the info panel.
	 */
	final void cancel() {
		this.confirmed = false;
		saveMode();
		Session2 session = ActiveManager.getInstance().getSession();
		preferences.save(session);
		filterPanel.reset();
		this.dispose();
	}

	/**
	 * Hides the title, path and icon labels when nothing is selected, and leaves confirmed
	 * unchanged in that case. For a selection, the tooltip is the root path resolved against the
	 * selection's path: a root of /data and a path of a/b.txt give /data/a/b.txt, while an
	 * absolute selection path is used as it is. Any exception is logged at debug level and clears
	 * confirmed.
	 */
	private void refreshInfo() {
		Path rootPath;
		String tip;
		try {
			Session2 session = ActiveManager.getInstance().getSession();
			rootPath = preferences.getRootPath(session);

			if (StringUtil.isEmpty(selectedPath)) {
				selectedPath = rootPath;
			}

			DialogResult selection = getResult();
			boolean found = (selection != null);
			titleLabel.setVisible(found);
			pathLabel.setVisible(found);
			iconLabel.setVisible(found);

			if (found) {
				Path filePath = selection.getPath();
				tip = rootPath.resolve(filePath).toString();

				titleLabel.setText(selection.getName());
				pathLabel.setText(filePath.toString());
				pathLabel.setToolTipText(tip);
				iconLabel.setText("");
				iconLabel.setIcon(selection.getIcon());
				iconLabel.setToolTipText(tip);
				confirmed = true;
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			confirmed = false;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		refreshInfo();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Holds 71 entries, filled once in the static block; each index is known only from where it is
	 * used.
	 */
	private static final String[] strings;

	static {
		// Each piece is XORed character by character with key ^ mask, where the mask cycles by
		// position modulo 7, so position 8 uses the same mask as position 1. The first part starts
		// with length 5 and key 112, the second with length 25 and key 26. Each result is interned
		// and stored at the next index.
		String[] strList = new String[71];
		int strIndex = 0;

		// строки хранятся в двух частях, зашифрованных XOR; перед каждой следующей строкой стоит её длина
		String encoded = "";
		int encodedLength = encoded.length();
		int len = 5;
		int key = 112;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			// Stops when the next piece would run past the end of the text; pos++ steps over the
			// length character, or from -1 to 0 at the start of a part.
			if (pos + 1 + len > encodedLength) break;
			pos++;
			char[] chars = encoded.substring(pos, pos + len).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 95;
						break;
					case 4:
						mask = 35;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 18;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strList[strIndex++] = new String(chars).intern();
			// Moves past the piece; if text remains, the character there gives the next piece's
			// length.
			if ((pos += len) < encodedLength) {
				len = encoded.charAt(pos);
				continue;
			}
			// The end of the first part switches to the second; the end of the second ends the
			// loop.
			if (lastPart)
				break;
			encoded = "";
			encodedLength = encoded.length();
			len = 25;
			key = 26;
			lastPart = true;
			pos = -1;
		}
		strings = strList;
		// Assigned only after the table is filled, since the final field needs its value from it.
		ICON_NAME = strings[42];
	}
}
