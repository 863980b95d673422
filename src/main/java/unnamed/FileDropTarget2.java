/*
 * Accepts a drop as a copy and reads it as a file list. If the first entry is a File and the
 * dialog has a path field, its absolute path is written into that field.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes an image file dropped on the import dialog's path field: its path goes into the field. */
class FileDropTarget2 extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final ImportDialog2 dialog;

	FileDropTarget2(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		try {
			event.acceptDrop(DnDConstants.ACTION_COPY);
			Object data = event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			// Data that is not a list counts as empty, so the drop still completes as successful
			// with the field unchanged.
			List<?> files = data instanceof List ? (List<?>) data : List.of();
			if (!files.isEmpty() && files.get(0) instanceof File && dialog.pathField != null)
				dialog.pathField.setText(((File) files.get(0)).getAbsolutePath());
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			event.dropComplete(false);
		}
	}
}
