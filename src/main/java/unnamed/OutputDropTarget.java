/*
 * Dropping a file on FileCompareFrame's output field sets the report path; once both path fields
 * hold text, the run button is enabled.
 */
package unnamed;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;

/**
 * Drop target of FileCompareFrame's output field: a dropped file becomes the report file.
 */
class OutputDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;
	private final FileCompareFrame frame;

	OutputDropTarget(FileCompareFrame frame) {
		this.frame = frame;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		File file = InputDropTarget.droppedFile(event);
		if (file != null) {
			frame.setOutputPath(file.getAbsolutePath(), true);
			// This only enables the button; an empty field leaves it as it was.
			if (!frame.inputField.getText().equals("") && !frame.outputField.getText().equals("")) {
				frame.runButton.setEnabled(true);
			}
		}
	}
}
