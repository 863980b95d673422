package unnamed;

import javax.swing.RowFilter;

/** Shows the entries of an {@link EntryTable} that are not ignored and, when the table has a state filter, in that state. */
public class EntryRowFilter extends RowFilter<EntryTableModel, Object> {

	private final EntryTable table;

	public EntryRowFilter(EntryTable table) {
		this.table = table;
	}

	@Override
	public boolean include(Entry<? extends EntryTableModel, ? extends Object> row) {
		// The identifier is the model row index. Rows past the table's entry count are hidden
		// rather than read.
		int index = (Integer) row.getIdentifier();
		if (index >= table.getEntryCount())
			return false;
		FileEntry entry = table.getEntry(index);
		if (entry.isIgnored())
			return false;
		// A null state filter lets every state through.
		return table.statusFilter == null || entry.getState() == table.statusFilter;
	}
}
