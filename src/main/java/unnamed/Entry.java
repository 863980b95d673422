package unnamed;

/**
 * Key of a property of an item (usually a constant of a property enum). The property readers ask the key
 * which of their own key types it is.
 */
public interface Entry {

    /** This key as the given key type, or null when it is not one. */
    default <T> T as(Class<T> type) {
        // Null instead of a ClassCastException when the key is not of that type. unwrap and asType
        // give the same answer.
        return type.isInstance(this) ? type.cast(this) : null;
    }

    default <T> T unwrap(Class<T> type) {
        return as(type);
    }

    default <T> T asType(Class<T> type) {
        return as(type);
    }
}
