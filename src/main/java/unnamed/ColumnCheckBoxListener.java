package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// An edition's check box in the feature matrix window shows or hides that edition's column
class ColumnCheckBoxListener implements ActionListener {
	private final ExportFrame frame;
	private final int column;

	ColumnCheckBoxListener(ExportFrame frame, int column) {
		this.frame = frame;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each click refreshes this edition's column widths; the check box state is not read here.
		frame.refreshColumnWidths(column, 70, 100);
	}
}
