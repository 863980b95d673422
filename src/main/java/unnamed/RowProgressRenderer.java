package unnamed;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class to draw progressBar in the progress columns of a task row
 */
public class RowProgressRenderer extends DefaultTableCellRenderer {

	public RowProgressRenderer(TableContext owner) {
		this.owner = owner;
	}

	private static final String emptyText = "".intern();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		String tag = Task.getTag();
		String label = "";
		try {
			Object rowValue = table.getModel().getValueAt(row, 0);
			if (rowValue instanceof Task) {
				Task task = (Task) rowValue;

				/*
				 * Try to find and show ProgressBar for column;
				 */
				Iterator iterator = owner.columnIndexes.iterator();
				// with a tag the first element is taken without checking hasNext()
				boolean first = tag != null;
				while (first || iterator.hasNext()) {
					first = false;
					Integer col = (Integer) iterator.next();
					if (col.intValue() != column) {
						continue;
					}
					String id = "" + task.getKey() + "" + col;
					ProgressBar progressBar = (ProgressBar) owner.progressBars.get(id);
					int progress = task.getProgress();
					if (progress == 0) {
						label = emptyText;
						if (tag == null) {
							continue;
						}
					}
					if (progress >= 100) {
						continue;
					}
					progressBar.getBar().setValue(progress);
					return progressBar.getBar();
				}
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		/*
		 * Label Focus&SelectionMarks
		 */
		super.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);

		return this;
	}

	final TableContext owner;
}
