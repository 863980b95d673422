package unnamed;

/**
 * Types of the events of an event source and of model changes. ANYTHING matches every type.
 */
public enum EventType {
    ANYTHING,
    EDITION_START,
    EDITION_END,
    NAME_MODIFIED,
    SRC_LOCATOR_NAME_MODIFIED,
    ITEM_GROUP_MODIFIED,
    COMMENTS_MODIFIED,
    HYPERLINK_MODIFIED,
    CREATE_MODE_TERMINATED,
    STRUCTURE_MODIFIED,
    MATRIX_MODIFIED
}
