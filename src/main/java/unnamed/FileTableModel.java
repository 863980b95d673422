package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/** The file table of the batch tools: one row (FileItem) per file or scan layer, one column per ColumnId. */
public class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<FileItem> items = new ArrayList<>();
	private final JTable table;
	private final Map<Integer, TableColumn> hidden = new HashMap<>();

	public FileTableModel() {
		// The table is built on this model, so its column indexes are ColumnId ordinals.
		table = new JTable(this);
		// The renderers are set while no column is hidden, so view and model indexes still agree
		// here.
		table.getColumnModel().getColumn(ColumnId.FILETYPE.index()).setCellRenderer(new EntryCellRenderer(this));
		table.getColumnModel().getColumn(ColumnId.STATUS.index()).setCellRenderer(new ProgressCellRenderer(this));
	}

	public JTable getTable() {
		return table;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return ColumnId.values().length;
	}

	@Override
	public String getColumnName(int column) {
		// Reordering ColumnId reorders the columns.
		return ColumnId.values()[column].getLabel();
	}

	@Override
	public Object getValueAt(int row, int column) {
		FileItem item = items.get(row);
		switch (ColumnId.values()[column]) {
		case FILETYPE:
			return item.getFileType();
		case FILEPATH:
			return item.getFilePath();
		case FILENAME:
			return item.getFileName();
		case FILEEXT:
			return item.getExtension();
		case ID:
			return item.getId();
		case POSITION:
			return item.getPosition();
		case OUTPUTNAME:
			return item.getOutputName();
		case STATE:
			return item.getState();
		case STATUS:
			return item.getStatus();
		// Any column not listed above shows the comment.
		default:
			return item.getComment();
		}
	}

	/** Takes the column (by model index) out of the view. */
	public void hideColumn(int modelIndex) {
		// The view columns are searched by model index, since view indexes shift once columns are
		// hidden or moved; an already hidden column is left as it is.
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			if (column.getModelIndex() == modelIndex) {
				// The column is kept so that addColumn can put the same column, with its renderer,
				// back.
				hidden.put(modelIndex, column);
				table.removeColumn(column);
				return;
			}
		}
	}

	/** Shows the column with that header again. */
	public void addColumn(String label) {
		ColumnId id = ColumnId.forLabel(label);
		if (id != null && hidden.containsKey(id.index()))
			table.addColumn(hidden.remove(id.index()));
	}

	public int getItemCount() {
		return items.size();
	}

	/** The row at that index; null past the end. */
	public FileItem getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public void addItem(FileItem item) {
		items.add(item);
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	public void removeRow(int index) {
		if (index >= 0 && index < items.size()) {
			items.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}

	public void clear() {
		items.clear();
		fireTableDataChanged();
	}

	/** Repaints the rows (from any thread). */
	public void refresh() {
		if (SwingUtilities.isEventDispatchThread())
			fireTableRowsUpdated(0, Math.max(0, items.size() - 1));
		else
			SwingUtilities.invokeLater(this::refresh);
	}

	public void update() {
		refresh();
	}

	/** Another row whose value in the column is the given one; null for none. */
	public FileItem findDuplicate(String value, int column, FileItem except) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i) != except && Objects.equals(Objects.toString(getValueAt(i, column), null), value))
				return items.get(i);
		return null;
	}

	/** The pages or frames the rows of those types count. */
	public int countFor(Collection<FileType> types) {
		int count = 0;
		for (FileItem item : items)
			if (types.contains(item.getType()))
				count += Math.max(1, item.getCount());
		return count;
	}
}
