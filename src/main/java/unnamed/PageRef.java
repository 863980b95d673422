package unnamed;

/** A row of a gallery's page table: the page it stands for. */
public class PageRef implements PairTableModel.Row {

	private final Page page;
	private final String key;

	public PageRef(Page page, String key) {
		this.page = page;
		this.key = key;
	}

	public Page getPage() {
		return page;
	}

	public String getKey() {
		return key;
	}

	/** Columns after the label: the page's name and whether it is marked. */
	@Override
	public Object getCell(int column) {
		return column == 1 ? page.name : column == 2 ? Boolean.valueOf(page.marked) : null;
	}

	@Override
	public String toString() {
		return page.label == null ? "" : page.label;
	}
}
