package unnamed;

/**
 * Files dropped on MainWindow2's input panel: the first one becomes the folder to process.
 */
class PathDropListener extends PathFieldListener {

    PathDropListener(MainWindow2 owner) {
        // Drops here get the same handling as the folder field: the files go to the owner's
        // onFilesDropped.
        super(owner);
    }
}
