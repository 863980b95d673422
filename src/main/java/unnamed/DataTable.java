package unnamed;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A data table of a tab panel: it shows a source's table model and keeps the rows that meet the filter
 * of its filter panel (the filter's columns are read by name from the row). The static part keeps the
 * marker the panels leave (none unless set).
 */
public class DataTable extends JXTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one marker is shared by all tables and panels.
	 */
	private static String marker;

	private Object options;

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}

	public void setData(TableModel model) {
		setModel(model);
	}

	/** The options of the columns; none by default. */
	public Object getOptions() {
		return options;
	}

	public void setOptions(Object options) {
		this.options = options;
	}

	@Override
	public void onFilterChanged(FilterEvent event) {
		// A null event or a null condition clears the filter and all rows show.
		final ConditionGroup condition = event == null ? null : event.getCondition();
		if (condition == null) {
			setRowFilter(null);
			return;
		}
		// The condition is captured once; a later filter change installs a new RowFilter.
		setRowFilter(new RowFilter<Object, Object>() {
			@Override
			public boolean include(Entry<? extends Object, ? extends Object> entry) {
				return condition.matches(new Evaluator() {
					@Override
					public Object evaluate(String column) {
						TableModel model = getModel();
						// Columns are looked up by name on every evaluation, in model order: the
						// first with the name wins, and an unknown name gives null.
						for (int c = 0; c < model.getColumnCount(); c++)
							if (model.getColumnName(c).equals(column))
								return entry.getValue(c);
						return null;
					}
				});
			}
		});
	}

	@Override
	public void onFilterCleared(FilterEvent event) {
		setRowFilter(null);
	}
}
