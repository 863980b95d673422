package unnamed;

import java.io.File;

/** Files dropped on MainWindow8's action panel: as on the path panel, the first one is loaded as the tree. */
class DropHandlerB implements FileDropTarget.Listener {

	private final MainWindow8 window;

	DropHandlerB(MainWindow8 window) {
		this.window = window;
	}

	@Override
	public void filesDropped(File[] files) {
		window.setPathFromFiles(files, window.pathField);
		window.validatePath(window.pathField, window.pathLabel);
	}
}
