package unnamed;

import annotations.NonNull;

import annotations.NotNull;

/**
 * Immutable record of a sequence number, name, description, category and source {@link SceneObject}.
 *
 * <p>All reference components must be non-null; the constructor throws an
 * {@link IllegalArgumentException} otherwise.</p>
 *
 * @param sequence    sequence number
 * @param name        non-null name
 * @param description non-null description
 * @param category    non-null category
 * @param source      non-null source object
 * @see SceneObject
 */
public record SessionInfo(long sequence, @NotNull @NonNull String name, @NotNull @NonNull String description, @NotNull  @NonNull String category, @NotNull @NonNull SceneObject  source) {

    public SessionInfo(long sequence, @NonNull String name, @NonNull String description, @NonNull String category, @NonNull SceneObject source) {
        boolean guard = checkGuard();

        if (name == null || description == null || category == null || source == null)
            throw new IllegalArgumentException(failMessage);

        this.source = source;
        this.sequence = sequence;
        this.name = name;
        this.category = category;
        this.description = description;

        if(Config4.getInstance() != null) return;
        setGuardFlag(!guard);
    }

    public @NonNull String getName() {
        return name;
    }

    public @NonNull String getDescription() {
        return description;
    }

    public @NonNull String getCategory() {
        return category;
    }

    public @NonNull SceneObject getSource() {
        return source;
    }

    private static boolean guardFlag;
    private static final String failMessage;
    static {
        if(!checkGuard()) setGuardFlag(true);

        failMessage = decode("");
    }

    public static void setGuardFlag(boolean b) {
        guardFlag = b;
    }

    public static boolean isGuardFlag() {
        return guardFlag;
    }

    public static boolean checkGuard() {
        return !isGuardFlag();
    }

    /**
     * Reverses the XOR cipher applied to the string constant; the first character is always processed.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            chars[index] ^= 19 ^ mask(index % 7);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 100;
            case 1:
                return 24;
            case 2:
                return 25;
            case 3:
                return 30;
            case 4:
                return 47;
            case 5:
                return 73;
            default:
                return 56;
        }
    }
}
