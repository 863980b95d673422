/*
 * Shows a file cell by its name alone and puts the full path or string in the tooltip.
 */
package unnamed;

import annotations.Nullable2;

import java.nio.file.Path;
import java.util.Objects;

import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.io.FilenameUtils;

public class PathCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public void setValue(@Nullable2 Object value) {
		String session = EntryTable.getSessionId();
		if (value instanceof Path) {
			Path path = (Path) value;
			setText(path.getFileName().toString());
			setToolTipText(path.toString());
			return;
		}
		if (value instanceof String) {
			String string = (String) value;
			// getBaseName drops both the directories and the extension, so "a/b/report.txt" shows
			// "report", while the Path branch keeps the extension.
			setText(FilenameUtils.getBaseName(string));
			setToolTipText(string);
			return;
		}
		setText(fallbackText);
		setToolTipText(Objects.toString(value));
	}

	private static final String fallbackText = "".intern();

}
