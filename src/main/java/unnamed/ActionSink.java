package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * The controller of a tree-table window of the application: the window, the filter its tree shows
 * items through, and its table, which is redrawn when an item shown changes.
 */
public class ActionSink {

	private final App owner;
	private JFrame window;
	private Filter filter;
	private JTable table;

	public ActionSink(App owner, JFrame window) {
		this.owner = owner;
		this.window = window;
	}

	public App getOwner() {
		return owner;
	}

	public JFrame getWindow() {
		return window;
	}

	public void setWindow(JFrame window) {
		this.window = window;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	/** The item changed: the table shows it again. */
	public void update(ConstraintItem item) {
		if (table != null)
			table.repaint();
	}
}
