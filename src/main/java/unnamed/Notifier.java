package unnamed;

/**
 * Holds the licence edition the program runs as. The licence manager sets it when it reads a licence;
 * until then it is UNDEFINED. The feature table of the export frame sets each edition in turn to read
 * what it offers.
 */
public final class Notifier {

    /**
     * volatile: a write on one thread is seen by the next read on any other.
     */
    private static volatile ActivationState edition = ActivationState.UNDEFINED;

    private Notifier() {
    }

    public static ActivationState getEdition() {
        return edition;
    }

    public static ActivationState c() {
        return getEdition();
    }

    /** The licence manager's edition; null counts as UNDEFINED. */
    public static void update(ActivationState state) {
        // The edition is never null afterwards: null becomes UNDEFINED, so readers need no null
        // check.
        edition = state == null ? ActivationState.UNDEFINED : state;
    }

    /** Makes the edition the current one, so that what it offers can be read. */
    public static void notify(ActivationState state) {
        // Same as update. The edition stays until the next call.
        update(state);
    }
}
