/*
 * Presents a list of file entries as table rows, one column per ColumnId2 constant in declaration
 * order. The column index picks the constant and thus which entry getter fills the cell. Only the
 * selection column writes back, setting the entry's checked flag.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of an {@link EntryTable}: one file entry a row, in the columns of {@link ColumnId2}; only the selection can be edited. */
public class EntryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is held as given, not copied, so rows added or removed elsewhere show up once a
	 * change event is fired.
	 */
	private final List<FileEntry> entries;

	public EntryTableModel(List<FileEntry> entries) {
		this.entries = entries;
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return ColumnId2.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return ColumnId2.values()[column].name();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return ColumnId2.values()[column].getType();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ColumnId2.selectionColumn.columnIndex();
	}

	@Override
	public Object getValueAt(int row, int column) {
		// A view may still ask for a row that a shrunken list no longer has; such a cell reads as
		// null rather than throwing.
		if (row >= entries.size())
			return null;
		FileEntry e = entries.get(row);
		switch (ColumnId2.values()[column]) {
		case selectionColumn:
			return e.isChecked();
		case stateColumn:
			return e.getState();
		case fileNameColumn:
			return e.getPath();
		case nameColumn:
			return e.getName();
		case originColumn:
			return e.getLocation() == null ? "" : e.getLocation().getName();
		case dateColumn:
			return e.getDate(false);
		case idColumn:
			return e.getSourceId();
		case chargeColumn:
			return e.isRegistered(false);
		case projectNameColumn:
			return e.getSession() == null ? "" : e.getSession().getName();
		case projectIdColumn:
			return e.getSession() == null ? "" : e.getSession().getKey(false);
		case originUserColumn:
			return e.getAuthor();
		case importedIdColumn:
			AxisItem item = e.getItem(false);
			return item == null ? null : item.getId();
		case filteredColumn:
			return e.isFiltered();
		case ignoredColumn:
			return e.isIgnored();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == ColumnId2.selectionColumn.columnIndex() && row < entries.size()) {
			// Any value other than Boolean.TRUE, null included, clears the check.
			entries.get(row).setChecked(Boolean.TRUE.equals(value));
			fireTableCellUpdated(row, column);
		}
	}

	/** Forgets the rows shown: the view reads them again. */
	public void clear() {
		// The list itself is left untouched; only the listeners are told to read every row again.
		fireTableDataChanged();
	}
}
