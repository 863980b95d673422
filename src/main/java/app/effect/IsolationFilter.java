/*
 * Filters elements of a target region by either keeping them (ISOLATE) or removing them (EXCLUDE),
 * with an optional float threshold; the filter is active unless its mode is NONE. getPredicate
 * picks either the parent predicate, when the threshold is exactly zero, or a Nullable2 built on
 * this filter, then negates it for EXCLUDE. syncParameterText exchanges mode and threshold with
 * the property map read for a ConstraintItem target. When loading, it resets to defaults and takes
 * values from the map; when writing, it builds a fresh two-key map from the current fields, and in
 * both cases it formats the result. The parameter keys and the type name come from a table filled
 * in the static block.
 */
package app.effect;

import java.util.Map;
import java.util.function.Predicate;

import annotations.NonNull;
import unnamed.ConstraintItem;
import unnamed.Element2;
import unnamed.ElementFilter;
import unnamed.PropertyMap;
import unnamed.ParamParser;
import unnamed.Session2;
import unnamed.Region;

public class IsolationFilter extends ElementFilter {

    protected float         threshold;

    protected FilterMode isolation;

    public IsolationFilter(@NonNull ConstraintItem rule) {
        // The rule-based constructors pass the rule itself as the target region and take their
        // session from it.
        this(rule, rule.getSession());
    }

    public IsolationFilter(@NonNull ConstraintItem rule, FilterMode isolation) {
        this(rule, rule.getSession(), isolation);
    }

    /**
     * A rule given only a threshold gets ISOLATE as its mode.
     */
    public IsolationFilter(@NonNull ConstraintItem rule, float threshold) {
        this(rule, rule.getSession(), FilterMode.ISOLATE, threshold);
    }

    public IsolationFilter(@NonNull Region target, @NonNull Session2 session) {
        this(target, session, FilterMode.ISOLATE);
    }

    public IsolationFilter(@NonNull Region target, @NonNull Session2 session, FilterMode isolation) {
        // A threshold of 0 makes getPredicate use the parent predicate.
        this(target, session, isolation, 0);
    }

    public IsolationFilter(@NonNull Region target, @NonNull Session2 session, FilterMode isolation, float threshold) {
        super(target, session);
        this.isolation = isolation;
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns the same field as getThreshold.
     */
    public float getThresholdValue() {
        return threshold;
    }

    @Override
    public boolean isInclusive() {
        // Only ISOLATE counts as inclusive; EXCLUDE and NONE do not.
        return (isolation == FilterMode.ISOLATE);
    }

    public void setIsolation(FilterMode isolation) {
        this.isolation = isolation;
    }

    public FilterMode getIsolation() {
        return isolation;
    }

    @Override
    public ElementFilter withTarget(Region newParent) {
        return new IsolationFilter(newParent, session, isolation, threshold);
    }

    @Override
    public Predicate<Element2> getPredicate() {
        // The float is compared exactly, so only a threshold of precisely 0 uses the parent
        // predicate; 0.3, for example, builds a Nullable2.
        Predicate<Element2> p = (threshold == 0) ? super.getPredicate() : new Nullable2(this);
        switch (getIsolation()) {
            case ISOLATE:
                return p;
            case EXCLUDE:
                return p.negate();
            default:
        }
        // Any mode other than ISOLATE or EXCLUDE, NONE included, returns null; isActive reports
        // false for NONE.
        return null;
    }

    @Override
    protected String syncParameterText(boolean mainStruct) {
        if (!(getTarget() instanceof ConstraintItem)) {
            // Targets that are not a ConstraintItem skip the parameter exchange and return an
            // empty string.
            return "";
        }
        PropertyMap p = Platform2.readParameters((ConstraintItem) getTarget(), getTypeName());
        if (!mainStruct) {
            // When loading, the defaults 0.3 and ISOLATE are set before the map is read, so a key
            // missing from the map leaves its default in place.
            threshold = .3f;
            isolation = FilterMode.ISOLATE;
        }
        if (p != null) {
            if (mainStruct) {
                // When writing, the map that was read is replaced by a new one holding two keys
                // with empty values, and the loop below fills them from the current fields; this
                // happens only if the read returned a map.
                p = new PropertyMap();
                p.putEntry(stringTable[2], "");
                p.putEntry(stringTable[4], "");
            }
            for (Map.Entry<String, String> e : p.stringEntries()) {
                String key = e.getKey();
                String val = e.getValue();
                // Only the lower-cased key is compared against the table; keys that match neither
                // entry are left unchanged.
                String lowerKey = key.toLowerCase();
                if (lowerKey.equals(stringTable[0])) {
                    // Loading uses the value as an index into FilterMode.values(), so a
                    // non-numeric or out-of-range value throws. Writing stores the current ordinal
                    // as text.
                    if (!mainStruct)
                        isolation = FilterMode.values()[Integer.parseInt(val)];
                    else
                        e.setValue("" + isolation.ordinal());
                } else if (lowerKey.equals(stringTable[1])) {
                    // Loading parses the value with Float.parseFloat; writing uses Java's
                    // float-to-string form, so 0.3f becomes "0.3".
                    if (!mainStruct)
                        threshold = Float.parseFloat(val);
                    else
                        e.setValue("" + threshold);
                }
            }
        }
        // p is still null here when readParameters returned null.
        return ParamParser.format(p);
    }

    @Override
    public String getTypeName() {
        return stringTable[3];
    }

    @Override
    public String getValueLabel(String s) {
        // The argument is ignored; the label depends only on the current mode.
        return isolation.getLabel();
    }

    @Override
    public boolean isActive() {
        return (isolation != FilterMode.NONE);
    }

    public FilterMode getIsolationMode() {
        return isolation;
    }

    @Override
    protected boolean copyFrom(ElementFilter cpy) {
        if (!super.copyFrom(cpy))
            return false;
        // Threshold and mode are copied only after the parent copy succeeds; any other source type
        // returns false.
        if (cpy instanceof IsolationFilter px) {
            this.threshold = px.threshold;
            this.isolation = px.isolation;
            return true;
        }
        return false;
    }

    /**
     * Entries 0 and 1 are matched as parameter keys, 2 and 4 are the keys put into a freshly
     * written map, and 3 is returned as the type name.
     */
    private static final String[] stringTable;

    static {
        // Decodes the length-prefixed, XOR-masked string blocks into the string table.
        String[] table = new String[5];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunk = 8;
        int pos = -1;
        int key = 1;
        boolean secondBlock = false;
        while (true) {
            // Stops when the next chunk would run past the data. Starting at pos -1 with a chunk
            // of 8, the first entry covers characters 0 to 7, and the character after it gives the
            // next chunk's length.
            if (pos + 1 + chunk > length) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                // Each character is XORed with the block key combined with a mask chosen by its
                // offset modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries fill the five-slot table in order; a sixth entry would throw
            // ArrayIndexOutOfBoundsException.
            table[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Once the first block is used up, parsing restarts on a second block with its own
            // starting chunk and key, and secondBlock ends the loop after it.
            data = "";
            length = data.length();
            chunk = '\u0013';
            pos = -1;
            key = 65;
            secondBlock = true;
        }
        stringTable = table;
    }
}
