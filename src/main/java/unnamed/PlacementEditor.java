package unnamed;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An always-on-top table of the placements of a camera sequence: per step its number, the body it places
 * and the layer it follows. A click on a cell opens the step's, the body's or the layer's menu or list.
 */
public class PlacementEditor extends JFrame {

	private static final long serialVersionUID = 1L;

	final Project2 project;
	final Camera2 selection;
	/**
	 * Names to objects for the rows; a later body or layer with the same name replaces the earlier
	 * one.
	 */
	final HashMap<String, Body> items = new HashMap<>();
	final HashMap<String, Layer> layersByName = new HashMap<>();
	final JTable table;

	public PlacementEditor(Project2 project, Camera2 selection) {
		this.project = project;
		this.selection = selection;
		setAlwaysOnTop(true);
		setTitle(selection.getName());
		// Headers are "#" and two blank titles.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "#", "", "" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// No cell can be edited, so clicks never start an editor.
				return false;
			}
		};
		// Steps are numbered from 1 in sequence order.
		int number = 0;
		for (SceneNode step : selection.getNodes()) {
			number++;
			Body body = step.getTarget();
			Layer layer = step.getLayer();
			if (body != null)
				items.put(body.getName(), body);
			if (layer != null)
				layersByName.put(layer.getName(), layer);
			// A missing body or layer shows as empty text.
			model.addRow(new Object[] { Integer.valueOf(number), body == null ? "" : body.getName(),
					layer == null ? "" : layer.getName() });
		}
		table = new JTable(model);
		table.addMouseListener(new TableCellPopupListener(this));
		setContentPane(new JScrollPane(table));
		addWindowFocusListener(new ToggleFocusListener(this, project));
		// Sized to the table once the content is set.
		pack();
	}
}
