package unnamed;

import javax.swing.Icon;

/** A table view shown in a tab: its settings key, title, icon and help, the source of its rows and its table. */
public class TableView extends ViewInfo {

	private final String key;
	private final Icon icon;
	private final AppContext3 source;
	/**
	 * Null until setTable is called.
	 */
	private DataTable table;

	public TableView(String key, String title, Icon icon, String tooltip, AppContext3 source) {
		super(title, tooltip);
		this.key = key;
		this.icon = icon;
		this.source = source;
	}

	public String getKey() {
		return key;
	}

	public Icon getIcon() {
		return icon;
	}

	public AppContext3 getSource() {
		return source;
	}

	public DataTable getTable() {
		return table;
	}

	public void setTable(DataTable table) {
		this.table = table;
	}
}
