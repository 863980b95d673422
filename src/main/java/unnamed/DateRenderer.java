/*
 * Shows a Date cell in a short format with the full date as tooltip; other values get the fallback
 * text and their string form.
 */
package unnamed;

import annotations.Nullable2;

import java.util.Date;
import java.util.Objects;

import javax.swing.table.DefaultTableCellRenderer;

public class DateRenderer extends DefaultTableCellRenderer {
	@Override
	public void setValue(@Nullable2 Object value) {

		int flag = StringUtil.getFlag();
		if (value instanceof Date) {
			Date date = (Date) value;
			setText(DateUtils.newShortFormat().format(date));
			setToolTipText(date.toString());
			// When the flag is zero, the date text is replaced by the fallback branch below.
			if (flag != 0) {
				return;
			}
		}

		setText(fallbackText);
		setToolTipText(Objects.toString(value));
	}

	private static final String fallbackText = "".intern();
}
