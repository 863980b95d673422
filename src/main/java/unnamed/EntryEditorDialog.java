/*
 * A modal dialog for editing a ConstraintItem's list of Item2 entries in a table. The constructor
 * builds the layout, copies the project's entries into the TableController and registers the
 * dialog with AppContext4. Add and remove change only the table until OK runs confirm, which
 * writes rows back to the project; Cancel and Escape close the dialog without writing. Selection
 * changes drive button enablement through updateButtonStates, any AppContext4 message clears the
 * table, and dispose unregisters the listener. Callers read isConfirmed after the modal setVisible
 * returns.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class EntryEditorDialog extends JDialog
    implements MessageListener, KeyHandler {

  private static final long serialVersionUID = 2627537664082565699L;

  private JLabel titleLabel;
  private JLabel countLabel;
  private final JPanel contentPanel;
  private JPanel upperContentPanel;
  private TableController entryTable;
  private JButton addButton;
  private JButton removeButton;
  /**
   * Refreshed by updateButtonStates on each settled selection change.
   */
  private Item2 selectedEntry;
  public boolean isConfirmed() {
    return confirmed;
  }

  private ConstraintItem project;

  /**
   * getSelectedRow gives -1 when nothing is selected. Add depends only on whether the project
   * allows editing, while remove also needs a non-null, editable selected row.
   */
  protected void updateButtonStates() {
    JXTable table = entryTable.getTable();
    int row = table.getSelectedRow();
    selectedEntry = entryTable.getRowModel().getRow(row);
    boolean allowEditing = selectedEntry!=null && project.isEditingAllowed() && selectedEntry.isEditable();
    addButton.setEnabled(project.isEditingAllowed());
    removeButton.setEnabled(allowEditing);
  }

  public static void main(String[] args) {
    EventQueue.invokeLater(new AppLauncher());

  }

  /**
   * Leaves the project untouched.
   */
  public void cancel() {
    confirmed = false;
    dispose();
  }

  /**
   * Table rows are matched to project entries by position. With 3 project entries and 5 rows, rows
   * 0 to 2 are copied onto entries 0 to 2 (only those that are editable), and rows 3 and 4 only
   * have their ids reserved. In non-strict mode the flags are reset first and copied rows also
   * reserve their ids. User-defined rows are counted over all rows, then the count and the cleared
   * modified flag are stored.
   */
  public void confirm() {
    boolean strict = Columns.isStrict();
    List<Item2> entries = entryTable.getRows();
    int nEntries = this.project.getEntryCount();
    int count = entries.size();
    int userDefinedCount=0;
    if (!strict) Config4.setFlags(new int[2]);

    for (int i = 0; i < count; i++) {
      Item2 entry = entries.get(i);
      if (i<nEntries) {
        Item2 editEntry = this.project.getEntry(i);
        if (editEntry.isEditable()) {
          editEntry.copyFrom( entry );
          if (!strict) this.project.reserveId(entry.getId());
        }        
      }
      else {
        this.project.reserveId(entry.getId());
      }
      if( entry.getType() == PivotType.USER_DEFINED ) 
    	  userDefinedCount++;
    }
    this.project.setUserDefinedCount(userDefinedCount);
    this.project.setCount( entryTable.getCount(), true );
    this.project.setModified( false );
    confirmed = true;
    dispose();
  }

  /**
   * Set only by cancel or confirm, and read through isConfirmed after the modal dialog closes.
   */
  private boolean confirmed;
  private JButton okButton;
  private JButton cancelButton;
  private JPanel buttonPanel;

  /**
   * Shared by the Escape key binding, so Escape behaves like the Cancel button.
   */
  ActionListener cancelAction = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent evt) {
      cancel();
    }
  };

  public EntryEditorDialog(@NonNull ConstraintItem project,
      @Nullable2 Window owner) {
    // APPLICATION_MODAL makes setVisible block the caller until dispose.
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    boolean strict = Columns.isStrict();

    this.contentPanel = new JPanel();

    this.confirmed = false;
    setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    setTitle(Messages2.getString(strings[11]));
    // Any exception while building is only logged, so the dialog may be shown partly built.
    try {
      this.project = project;

      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      this.getRootPane().registerKeyboardAction(cancelAction, stroke,
          JComponent.WHEN_IN_FOCUSED_WINDOW);

      this.setSize(666, 418);
      getContentPane().setLayout(new MigLayout(strings[30], strings[22], strings[29]));
      {
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[21]);
        contentPanel.setLayout(new MigLayout(strings[15], strings[12], strings[27]));
        {
          titleLabel = new JLabel(Messages2.getString(strings[18]));
          titleLabel.setFont(new Font(strings[6], Font.BOLD, 12));
          contentPanel.add(titleLabel, strings[17]);
        }
        {
          removeButton = new JButton(
              Messages2.getString(strings[28]));
          // Removes the selected row only when the project reports ENABLED edit mode for that
          // index; the count label is refreshed either way.
          removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              JXTable table = entryTable.getTable();
              int rowIndex = table.getSelectedRow();

              if (EntryEditorDialog.this.project
                  .getEditMode(rowIndex) == EditMode.ENABLED) {
                entryTable.getModel().removeRow(rowIndex);
              }

              updateCountLabel();
            }
          });
          removeButton.setIcon(
              IconLoader.loadIconFromDir(strings[10], strings[4], 24));
          contentPanel.add(removeButton, strings[25]);
        }
        {
          addButton = new JButton(" " +
              Messages2
                  .getString(strings[19]));
          addButton.setIcon(
              IconLoader.loadIconFromDir(strings[0], strings[23], 16));
          addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // Appends a blank entry, then selects the last view row and opens its name cell for
              // editing.
              entryTable.addRow(new Item2());
              updateCountLabel();

              JXTable table = entryTable.getTable();
              int rowCount = table.getRowCount();
              int nameColumn = Columns.nameColumn
                  .getIndex();
              // Columns can be hidden or moved, so the name column's model index is mapped to its
              // current view index before editing.
              nameColumn = table.convertColumnIndexToView(nameColumn);

              // With 4 rows after the add, lastRow is 3, and editCell pre-fills the name with the
              // prefix plus 4.
              int lastRow = rowCount - 1;
              entryTable.getTable().setRowSelectionInterval(lastRow, lastRow);
              editCell(table, lastRow, nameColumn);

            }

          });
          contentPanel.add(addButton, strings[13]);
        }
        {
          upperContentPanel = new JPanel();
          upperContentPanel.setBounds(0, 115, 584, 326);
          contentPanel.add(upperContentPanel, strings[7]);
          {
            upperContentPanel.setLayout(new MigLayout(strings[15],
                strings[29], strings[14]));

            JScrollPane scrollPane = new JScrollPane();
            upperContentPanel.add(scrollPane, strings[33]);
            entryTable = new TableController();
            scrollPane.setViewportView(entryTable.getTable());
          }
        }
        {
          countLabel = new JLabel(strings[31]);
          contentPanel.add(countLabel, strings[34]);
        }
      }
      entryTable.getTable().getSelectionModel()
          .addListSelectionListener(createSelectionListener());

      // Configure columns
      entryTable.hideColumn(Columns.idColumn.getIndex());
      entryTable.hideColumn(Columns.editModeColumn.getIndex());

      TableColumnModel colModel = entryTable.getTable().getColumnModel();
      colModel.getColumn(Columns.activeColumn.getIndex()).setPreferredWidth(10);
      colModel.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);
      colModel.getColumn(Columns.nameColumn.getIndex()).setPreferredWidth(100);
      colModel.getColumn(Columns.XColumn.getIndex()).setPreferredWidth(70);
      colModel.getColumn(Columns.YColumn.getIndex()).setPreferredWidth(70);
      colModel.getColumn(Columns.ZColumn.getIndex()).setPreferredWidth(70);
      colModel.getColumn(Columns.commentColumn.getIndex()).setPreferredWidth(200);

      // Lets the user sort by clicking column headers.
      this.entryTable.getTable().setAutoCreateRowSorter(true);

      setLocationRelativeTo(owner);

      // Entries are copied into the table in project order.
      Iterator<Item2> entryIterator = this.project.getEntries().iterator();
      // Unless strict, the first entry is read without checking hasNext
      boolean checkNext = strict;

      while (!checkNext || entryIterator.hasNext()) {
        Item2 entry = entryIterator.next();
        entryTable.addRow(entry);
        checkNext = true;
      }
      // The project's count is carried into the table; confirm writes the table's count back.
      entryTable.setCount(this.project.getCount());

      // Remove stays disabled until a selection enables it through updateButtonStates.
      removeButton.setEnabled(false);

      {
        buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, strings[2]);
        buttonPanel.setLayout(new MigLayout(strings[15], strings[16], strings[29]));
        {
          cancelButton = new JButton(
              Messages2.getString(strings[3]));
          cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
              cancel();
            }
          });
          cancelButton.setIcon(
              IconLoader.loadIconFromDir(strings[0], strings[26], 16));
          buttonPanel.add(cancelButton, strings[8]);
        }
        {
          okButton = new JButton(
              Messages2.getString(strings[1]));
          okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
              confirm();
            }
          });
          okButton.setIcon(
              IconLoader.loadIconFromDir(strings[0], strings[32], 16));
          buttonPanel.add(okButton, strings[5]);
        }
      }
      // Paired with the removal in dispose so the context does not keep a closed dialog.
      AppContext4.getInstance().addListener(this);
    } catch (Exception exception) {
      Log.logger.error(strings[20],
          exception.getMessage());
    }
  }

  /**
   * Adjusting events are skipped, so the buttons are updated once per settled selection.
   */
  private ListSelectionListener createSelectionListener() {
    return new ListSelectionListener() {
      @Override public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          updateButtonStates();
        }
      }
    };
  }

  /**
   * The cell is scrolled into view and selected before editing starts. If the editor is a text
   * field, it gets focus and is pre-filled with the prefix plus the 1-based row number, all
   * selected so typing replaces it.
   */
  private void editCell(JXTable table, int row, int column) {
    table.scrollRectToVisible(new Rectangle(table.getCellRect(row, column, true)));
    table.changeSelection(row, column, false, false);
    table.editCellAt(row, column);
    Component editor = table.getEditorComponent();
    if (editor instanceof JTextField) {
      editor.requestFocusInWindow();
      JTextField tf = (JTextField) editor;
      tf.setText(strings[9] + (row + 1));
      tf.selectAll();
    }
  }

  /**
   * Every message, whatever its content, empties the table.
   */
  @Override public void onMessage(Message message) {
    this.entryTable.clearRows();
  }

  private void updateCountLabel() {
    countLabel.setText(strings[24]
        + entryTable.getTable().getRowCount());
  }

  /**
   * Reports every key event as handled.
   */
  @Override public boolean handleKeyEvent(KeyEvent event) {
    return true;
  }

  /**
   * Unregisters from AppContext4 before the normal dispose, on every close path.
   */
  @Override public void dispose() {
    AppContext4.getInstance().removeListener(this);
    super.dispose();
  }
  /**
   * Filled by the static initializer below and indexed by position throughout the dialog.
   */
  private static final String[] strings;

  // Decodes the string table used by this dialog
  static {
    String[] decoded = new String[35];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int partLength = 16;
    int key = 76;
    boolean lastBlock = false;
    int pos = -1;
    while (true) {
      // Each pass unmasks one segment. Its length comes from the character after the previous
      // segment, and the second block restarts with its own length and key.
      if (pos + 1 + partLength > dataLength) break;
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      boolean checkEnd = chars.length > 1;
      int index = 0;
      while (true) {
        if (checkEnd && chars.length <= index)
          break;
        int mask;
        switch (index % 7) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 117;
          break;
        case 2:
          mask = 111;
          break;
        case 3:
          mask = 15;
          break;
        case 4:
          mask = 2;
          break;
        case 5:
          mask = 12;
          break;
        default:
          mask = 92;
          break;
        }
        // The mask repeats every 7 positions and is combined with the block key by XOR, which
        // undoes itself.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
        checkEnd = true;
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastBlock)
        break;
      data = "";
      dataLength = data.length();
      partLength = 13;
      key = 30;
      lastBlock = true;
      pos = -1;
    }
    strings = decoded;
  }
}
