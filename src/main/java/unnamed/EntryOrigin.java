package unnamed;

/**
 * Where the entries of a session come from; each origin keeps its entries in a group of its own
 * (category and kind of that group).
 */
public enum EntryOrigin {
    /**
     * NULL means no origin. It has id 0 and an empty category and kind, so from(String) never
     * matches it by kind.
     */
    NULL(0, "", ""),
    Subscriptions(1, "files", "subscriptions"),
    ValidationProcess(2, "files", "validation"),
    AutoloadFiles(3, "files", "autoload"),
    ImportedFiles(4, "files", "imported"),
    TagElements(5, "elements", "tags"),
    DacElements(6, "elements", "dac");

    private final int id;
    private final String category;
    private final String kind;

    EntryOrigin(int id, String category, String kind) {
        this.id = id;
        this.category = category;
        this.kind = kind;
    }

    public int id() {
        return id;
    }

    /** The category of the origin's group. */
    public String getCategory() {
        return category;
    }

    /**
     * Gives the category, as getCategory does.
     */
    public String getSource() {
        return category;
    }

    /** The kind (and name) of the origin's group. */
    public String getKind() {
        return kind;
    }

    /** The origin with the id; NULL for an unknown id. */
    public static EntryOrigin from(int id) {
        for (EntryOrigin origin : values()) {
            // Ids are unique, so the first match is the only one. Any unlisted id, negative ones
            // included, gives NULL.
            if (origin.id == id) {
                return origin;
            }
        }
        return NULL;
    }

    /** The origin known by its name or its group's kind (any case); NULL for none. */
    public static EntryOrigin from(String name) {
        if (name != null) {
            for (EntryOrigin origin : values()) {
                // The constant name is tried before the kind, both in any case. "SUBSCRIPTIONS"
                // and "subscriptions" both give Subscriptions.
                if (origin.name().equalsIgnoreCase(name) || (!origin.kind.isEmpty() && origin.kind.equalsIgnoreCase(name))) {
                    return origin;
                }
            }
        }
        return NULL;
    }

    /** The origin whose group the item is: the group is named after the origin's kind. */
    public static EntryOrigin forAxis(AxisItem axis) {
        // Only constant names and kinds match, so a group named after a category, such as "files",
        // gives NULL.
        return axis == null ? NULL : from(axis.getName());
    }
}
