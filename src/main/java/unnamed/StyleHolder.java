package unnamed;

/**
 * Holds the cursor whose styles are the defaults of an item tree.
 */
public class StyleHolder {

    private final Cursor2 cursor;

    public StyleHolder(Cursor2 cursor) {
        // The cursor is not copied, so changes to its styles show in the defaults.
        this.cursor = cursor;
    }

    public Cursor2 getCursor() {
        return cursor;
    }
}
