/*
 * Holds the editor's entries as a list of Item2 and maps each column index to a Columns constant
 * by its position in Columns.values(), so NAMES, getColumnClass, getValueAt and setValueAt all
 * rely on that order. Positions are shown as Measure values in LengthUnit.current(), while edits
 * store plain floats into the item's position. Row changes fire the matching table events so
 * attached views refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of the entry editor: one entry a row, in the columns of {@link Columns}. */
public class RecordModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * One header per Columns constant, in the same order; getColumnName indexes it directly.
	 */
	private static final String[] NAMES = { "", "Id", "Name", "X", "Y", "Z", "Comment", "Edit" };

	private final List<Item2> rows = new ArrayList<>();
	/** The entry count of the item, written back when the editor is confirmed. */
	public int count;

	public List<Item2> getRows() {
		return rows;
	}

	public void clear() {
		// The size is taken before clearing so the deletion event covers the old rows; no event is
		// fired for an empty list.
		int n = rows.size();
		rows.clear();
		if (n > 0)
			fireTableRowsDeleted(0, n - 1);
	}

	public void add(Item2 item) {
		rows.add(item);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/** The entry of the row; null when there is no such row. */
	public Item2 get(int row) {
		// Unlike getValueAt, an out-of-range row gives null instead of throwing.
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	public Item2 getRow(int row) {
		return get(row);
	}

	public void removeRow(int row) {
		if (row < 0 || row >= rows.size())
			return;
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return Columns.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (Columns.values()[column]) {
		case activeColumn:
			return Boolean.class;
		case idColumn:
			return Long.class;
		case XColumn:
		case YColumn:
		case ZColumn:
			return Measure.class;
		case editModeColumn:
			return EditMode.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		Columns c = Columns.values()[column];
		// Id and edit mode are never editable; every other column follows the entry's own editable
		// flag.
		return rows.get(row).isEditable() && c != Columns.idColumn && c != Columns.editModeColumn;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Item2 item = rows.get(row);
		switch (Columns.values()[column]) {
		case activeColumn:
			return item.isActive();
		case idColumn:
			return item.getId();
		case nameColumn:
			return item.getName();
		case XColumn:
			return new Measure<>(LengthUnit.current(), item.getPosition().x);
		case YColumn:
			return new Measure<>(LengthUnit.current(), item.getPosition().y);
		case ZColumn:
			return new Measure<>(LengthUnit.current(), item.getPosition().z);
		case commentColumn:
			return item.getComment();
		default:
			// The edit mode column, and any column not listed above, shows whether the entry is
			// editable.
			return item.isEditable() ? EditMode.ENABLED : EditMode.READ_ONLY;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		Item2 item = rows.get(row);
		// Only the X, Y and Z cases use this; any value that is not a Number is stored as 0.
		float v = value instanceof Number ? ((Number) value).floatValue() : 0f;
		switch (Columns.values()[column]) {
		case activeColumn:
			item.setActive(Boolean.TRUE.equals(value));
			break;
		case nameColumn:
			item.setName(value == null ? "" : value.toString());
			break;
		case XColumn:
			item.getPosition().x = v;
			break;
		case YColumn:
			item.getPosition().y = v;
			break;
		case ZColumn:
			item.getPosition().z = v;
			break;
		case commentColumn:
			item.setComment(value == null ? "" : value.toString());
			break;
		default:
			// Id and edit mode columns are not written and fire no update event.
			return;
		}
		fireTableCellUpdated(row, column);
	}
}
