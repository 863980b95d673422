package unnamed;

import java.io.File;

/**
 * Files dropped on MainWindow2's input panel: the first one becomes the folder to process.
 */
class PathDropListener implements FileDropTarget.Listener {
    private final MainWindow2 owner;

    PathDropListener(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void filesDropped(File[] files) {
        owner.onFilesDropped(files);
    }
}
