package unnamed;

/**
 * The default implementation of the {@link OptionSet} interface.
 *
 */
public final class DisplayOptions implements OptionSet {

    /** Whether metric display is on, and the display mode (global settings). */
    public static boolean enabled;
    public static int mode;

    /** The limit option used. */
    private int limit;

    /** The offset option used. */
    private int offset;

    /** The active option used. */
    private boolean active;

    /**
     * Constructs a new DisplayOptions object.
     *
     */
    public DisplayOptions() {
        this(4, 0, true);
    }

    /**
     * Constructs a new DisplayOptions object.
     *
     * @param limit the {@code limit} option.
     * @param offset the {@code offset} option.
     * @param active the {@code active} option.
     */
    public DisplayOptions(int limit, int offset, boolean active) {
        this.setLimit(limit);
        this.setOffset(offset);
        this.setActive(active);
    }

    /**
     * Copy constructor.
     *
     * @param optionSet a valid {@link OptionSet} instance.
     */
    public DisplayOptions(OptionSet optionSet) {
        this.setLimit(optionSet.getLimit());
        this.setOffset(optionSet.getOffset());
        this.setActive(optionSet.getActive());
    }

    @Override
    public int getLimit() {
        return this.limit;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int getOffset() {
        return this.offset;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean getActive() {
        return this.active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The template description to use when {@code toString} is 
     * invoked on this class.
     */
    private static final String label;
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            int mask;
            switch(index % 7) {
            case 0:
                mask = 108;
                break;
            case 1:
                mask = 78;
                break;
            case 2:
                mask = 96;
                break;
            case 3:
                mask = 35;
                break;
            case 4:
                mask = 85;
                break;
            case 5:
                mask = 77;
                break;
            default:
                mask = 51;
                break;
            }
            chars[index] = (char) (chars[index] ^ (38 ^ mask));
            index++;
        } while(index < chars.length);
        label = new String(chars).intern();
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public OptionSet findMatch() {
        OptionSet match = this;
        OptionSet[] optionSets = OptionPreset.values();
        for(int i = 0, l = optionSets.length; i < l; i++) {
            OptionSet entry = optionSets[i];
            boolean limitMatch = entry.getLimit() == this.getLimit();
            boolean offsetMatch = entry.getOffset() == this.getOffset();
            boolean activeMatch = entry.getActive() == this.getActive();
            if(limitMatch && offsetMatch && activeMatch) {
                match = entry;
                break;
            }
        }
        return match;
    }

}
