/*
 * Renders each AxisItem in a JList with one shared text field that shows the item's label centred.
 * When bordered is set, the field gets a matte border in the item's colour, with wider sides on a
 * selected row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

@SuppressWarnings("rawtypes")
class ListItemRenderer extends JPanel implements ListCellRenderer {
	
	public ListItemRenderer(AxisListPanel panel, boolean bordered) {
		owner = panel;
		this.bordered = bordered;
		textField = new JTextField();
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(textField);
	}
	
	private static final long serialVersionUID = 1L;
	


	final AxisListPanel owner;
	private JTextField textField;
	private boolean bordered;
	
	
	@Override
	public Component getListCellRendererComponent(JList list,                                                  
			Object value,                                                 
			int index,
			boolean isSelected,
			boolean cellHasFocus) {

		if (value instanceof AxisItem) {
			AxisItem item = (AxisItem) value;
			if (item != null) {
				if (bordered) {

				    int borderThickness = 2;
					// A selected row widens the left and right border from 2 to 10 pixels; top and
					// bottom stay 2.
					int borderLeft = (isSelected ? 10 : 2);
					int borderRight = (isSelected ? 10 : 2);

					textField.setBorder(BorderFactory.createMatteBorder(borderThickness, borderLeft, borderThickness, borderRight, item.getColor()));
				}
				textField.setText(item.getLabel());
			}
		}


		// The same panel is returned for every cell, so a value that is not an AxisItem leaves the
		// field as the last cell set it.
		return this;                       

	}

}
