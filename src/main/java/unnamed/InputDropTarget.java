package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target of FileCompareFrame's input field: a dropped folder becomes the input folder.
 */
class InputDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;
	private final FileCompareFrame frame;

	InputDropTarget(FileCompareFrame frame) {
		this.frame = frame;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		File file = droppedFile(event);
		if (file != null) {
			frame.loadInputFile(file.getAbsolutePath());
		}
	}

	/** the first file of a drop, or null when the drop holds no files */
	static File droppedFile(DropTargetDropEvent event) {
		try {
			// The drop must be accepted before its transfer data is read.
			event.acceptDrop(DnDConstants.ACTION_COPY);
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			event.dropComplete(true);
			// Only the first of several dropped files is used.
			return files.isEmpty() ? null : (File) files.get(0);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			event.dropComplete(false);
			return null;
		}
	}
}
