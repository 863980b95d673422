package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.Objects;

import annotations.NotNull;

/**
 * A camera configuration: the locator, the current position, the compare mode,
 * the field-of-view and the owning window.
 *
 * <p>{@link #position} refers to a mutable {@link geometry.Point2} that
 * {@link #setPosition(geometry.Point2)} updates in place.</p>
 *
 * @param locator  source image item
 * @param position current position (mutable)
 * @param type     compare mode
 * @param fov      field-of-view
 * @param parent   owning window
 */
public record CameraSetup(
        @NotNull @NonNull ImageItem locator,
        @NotNull @NonNull geometry.Point2 position,
        @NotNull @NonNull CompareMode type,
        @NotNull @NonNull Double fov,
        @NotNull @NonNull PovWindow parent) {

    public void setPosition(final geometry.Point2 position) {
        this.position.set(position);
    }

    /**
     * Creates a camera setup with a new position and logs the calling method.
     */
    public CameraSetup(@NonNull PovWindow parent,
                       @NonNull ImageItem locator,
                       @NonNull Double fov,
                       @NonNull CompareMode compareMode) {
        this(Objects.requireNonNull(locator, messages[3]), new geometry.Point2(), compareMode, fov, parent);

        final StackTraceElement e = new Throwable().getStackTrace()[1];
        final String method = e.getMethodName();
        Log.logger.debug(messages[0] + this + messages[1] + method);
    }

    /**
     * Diagnostic string identifying the window and locator name.
     */
    @Override
    public String toString() {
        return messages[4] + parent.getTitle() + messages[2] + locator.getName();
    }

    /**
     * Returns the locator name if available.
     */
    public @Nullable2 String getLocatorName() {
        return locator != null ? locator.getName() : null;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(locator.getKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CameraSetup && sameAs((CameraSetup) obj);
    }

    public boolean sameAs(CameraSetup other) {
        if (other == null) return false;
        return locator == null ? other.locator == null : locator.isSameAs(other.locator);
    }


    public @NonNull ImageItem getLocator() {
        return locator;
    }

    public @NonNull geometry.Point2 getPosition() {
        return position;
    }

    public @NonNull CompareMode getType() {
        return type;
    }

    public @NonNull Double getFov() {
        return fov;
    }

    public @NonNull PovWindow getParent() {
        return parent;
    }

    private static int phase;
    private static final String[] messages;
    static {
        setPhase(85);
        String[] decoded = new String[5];
        int count = unpack("", 8, 39, decoded, 0);
        unpack("", 49, 120, decoded, count);
        messages = decoded;
    }

    /**
     * Decodes the length-prefixed segments of a packed constant into {@code out} from index
     * {@code count} on and returns the next free index.
     */
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int base = -1;
        while (true) {
            if (base + 1 + length > packed.length()) return count;
            base++;
            char[] arr = packed.substring(base, base + length).toCharArray();
            int ind = 0;
            do {
                solve(key, arr, ind);
                ind++;
            } while (ind < arr.length);
            out[count++] = new String(arr).intern();
            base += length;
            if (base >= packed.length()) {
                return count;
            }
            length = packed.charAt(base);
        }
    }

    private static void solve(int n, char[] arr, int ind) {
        arr[ind] ^= n ^ _decode(ind % 7);
    }

    private static int _decode(int mode) {
        switch (mode) {
            case 0:
                return 2;
            case 1:
                return 30;
            case 2:
                return 25;
            case 3:
                return 74;
            case 4:
                return 69;
            case 5:
                return 117;
            default:
                return 111;
        }
    }
    public static void setPhase(int p) {
        phase = p;
    }

    public static int getPhase() {
        return phase;
    }

    public static int phaseOffset() {
        return getPhase() == 0 ? 50 : 0;
    }
}
