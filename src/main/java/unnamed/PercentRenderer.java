package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * A renderer to draw a progress bar from a fraction or a percent value
 */
public class PercentRenderer extends DefaultTableCellRenderer {

	public PercentRenderer(AppController model) {

		this.model = model;

		progressBar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setOpaque(false);
	}

	private final JProgressBar progressBar = new JProgressBar(0, 100);

	private static final String[] labels = { "".intern(), "".intern() };

	@Override
	public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus,
			int row, int column) {

		int mode = model.getMode();
		int value = 0;
		String label = "";
		try {
			if (object instanceof Float) {
				value = Math.round(100.f * (float) object);
			} else if (object instanceof Integer) {
				value = (int) object;
			}

			label = labels[1];
			if (value < 0) {
				label = labels[0];
			}

			// a negative value only shows the bar while the mode is 0
			if ((value >= 0 || mode == 0) && value < 100) {

				progressBar.setValue(value);
				return progressBar;
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		/*
		 * Fallback to label focus & selection combi
		 */
		super.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);

		return this;
	}

	final AppController model;
}
