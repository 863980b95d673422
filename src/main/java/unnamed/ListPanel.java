package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel with a list; it keeps the values selected in the list. */
class ListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final JList<Object> list;
	/**
	 * Empty until the first selection event.
	 */
	private List<Object> selection = List.of();

	ListPanel(Object[] values) {
		super(new BorderLayout());
		list = new JList<>(values);
		list.addListSelectionListener(new SelectionChangeListener(this));
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** The list's selection changed: keep the values now selected. */
	void onSelectionChanged() {
		// getSelectedValuesList gives a new list, so the kept selection does not follow later
		// changes.
		selection = list.getSelectedValuesList();
	}

	List<Object> getSelection() {
		return selection;
	}
}
