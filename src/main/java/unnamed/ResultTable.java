package unnamed;

import java.util.List;

/** The result table of the tag import window: the rows of its data source, kept to the filter panel's text. */
public class ResultTable extends ParseFlags implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final DataSource source;
	private Object viewState;

	public ResultTable(DataSource source, TagLabelTree model, PropertyMap settings, boolean expanded, int rowHeight,
			PropertyMap colors, PropertyMap widths, List<?> sections, PropertyMap treeSettings) {
		super(model, settings, expanded, rowHeight, colors, widths, toSections(sections), treeSettings);
		this.source = source;
		// The source gets this table before the first fill, so it can reach the table from then
		// on.
		source.setTable(this);
		// Rows are filled at once, so a new table shows the source's rows from the start.
		showRows();
	}

	public DataSource getSource() {
		return source;
	}

	/** Shows the source's rows anew, kept to the filter. */
	public void showRows() {
		// Rebuilds from the source's root with the current expanded flag.
		refreshRows(source.getRoot(), expanded, false);
	}

	/** Takes the view state of the document (how its tables show). */
	public void applyViewState(Object viewState) {
		this.viewState = viewState;
		// Only stores the state and repaints; the rows are not rebuilt.
		repaint();
	}

	public Object getViewState() {
		return viewState;
	}
}
