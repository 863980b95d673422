package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * The controller of a tree-table window of the application: the window, the filter its tree shows
 * items through, and its table, which is redrawn when an item shown changes.
 */
public class ActionSink implements ContextListener {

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

	/** The rows of the window: a row for each item of the filter's tree. */
	public DataNode getRoot() {
		// A fresh root on every call, so the rows reflect the filter at that moment.
		DataNode root = new DataNode();
		AxisItem axis = filter == null ? null : filter.getRoot();
		if (axis != null)
			axis.forEachAxis(a -> {
				for (ConstraintItem item : a.getItems())
					root.add(item.buildTree(true));
			});
		// Called after all items are added.
		root.finish();
		return root;
	}

	/** An action of the application context: the table shows its items anew. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Tree and result tables reload their rows. Any other table is only repainted, and without
		// a table nothing happens.
		if (table instanceof TreeTable)
			((TreeTable) table).showRows();
		else if (table instanceof ResultTable)
			((ResultTable) table).showRows();
		else if (table != null)
			table.repaint();
	}

	/** The item changed: the table shows it again. */
	public void update(ConstraintItem item) {
		// The item is not used; the whole table is repainted.
		if (table != null)
			table.repaint();
	}
}
