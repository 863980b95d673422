package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel listing axis items, each drawn with its label and, when bordered, a border in its colour. */
public class AxisListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel<AxisItem> model = new DefaultListModel<>();
	private final JList<AxisItem> list = new JList<>(model);

	@SuppressWarnings("unchecked")
	public AxisListPanel(List<AxisItem> items, boolean bordered) {
		super(new BorderLayout());
		// One renderer draws every cell; it is given this panel and the bordered flag once, at
		// construction.
		list.setCellRenderer(new ListItemRenderer(this, bordered));
		setItems(items);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public void setItems(List<AxisItem> items) {
		// Replaces the whole contents; a null list leaves the panel empty.
		model.clear();
		if (items != null)
			items.forEach(model::addElement);
	}

	public JList<AxisItem> getList() {
		return list;
	}
}
