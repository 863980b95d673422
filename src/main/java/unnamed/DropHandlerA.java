package unnamed;

import java.io.File;

/** Files dropped on MainWindow8's path panel: the first one becomes the tree folder, which is loaded. */
class DropHandlerA implements FileDropTarget.Listener {

	private final MainWindow8 window;

	DropHandlerA(MainWindow8 window) {
		this.window = window;
	}

	@Override
	public void filesDropped(File[] files) {
		// The path is set first so that validation checks the dropped path.
		window.setPathFromFiles(files, window.pathField);
		window.validatePath(window.pathField, window.pathLabel);
	}
}
