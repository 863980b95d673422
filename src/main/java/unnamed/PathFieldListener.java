package unnamed;

import java.io.File;

/**
 * Files dropped on MainWindow2's folder field: the first one becomes the folder to process.
 */
class PathFieldListener implements FileDropTarget.Listener {
    private final MainWindow2 owner;

    PathFieldListener(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void filesDropped(File[] files) {
        // The whole array goes on; picking the first file is left to the owner.
        owner.onFilesDropped(files);
    }
}
