package unnamed;

/**
 * The batch operations MainWindow2 runs over the documents of a folder.
 */
enum OperationType {
    /**
     * Reordering changes ordinal() and the order of values().
     */
    ADJUST,
    REINIT,
    CORRECT,
    ROTATE
}
