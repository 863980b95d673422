/*
 * Holds application-wide settings as static fields with built-in defaults, and overwrites them
 * from a PropertyMap passed to load. A static initializer first rebuilds a table of 27 interned
 * key strings, and every later lookup reads its keys from that table by index. load then copies
 * values into the fields, splits one value into entries that it shares with AppState, and builds
 * the config map that the getters read. Until load has run, config stays null, so those getters
 * return null or their fallback values.
 */
package unnamed;

import geometry.ColorBuffer;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Static constants and allocated shared state for the unnamed application.
 */
public class Settings {

    /**
     ********************
     * Variable to hold the tolerance value
     *********************
     */
    public static final float tolerance = 0.15f;

    /**
     ********************
     * Variable to hold the scale value
     *********************
     */
    private static double scale = 3.0;

    /**
     ********************
     * Variable to hold the level value
     *********************
     */
    public static int level = 3;

    /**
     ********************
     * Variable to hold the ratio value
     *********************
     */
    private static double ratio = 0.3f;

    /**
     ********************
     * Variable to hold the margin value
     *********************
     */
    private static double margin = 0.45f;

    /**
     ********************
     * Variable to hold the capacity value
     *********************
     */
    public static int capacity = 15;

    /**
     ********************
     * Variable to hold the weight value
     *********************
     */
    public static double weight = 0.5d;

    /**
     ********************
     * Variable to hold the defaultLimit value
     *********************
     */
    public static final int defaultLimit = 20;

    /**
     ********************
     * Variable to hold the tint value
     *********************
     */
    public static Color tint = new Color(0.0f, 0.5f, 0.0f);

    /**
     ********************
     * Variable to hold the config value
     *********************
     */
    public static PropertyMap config = null;

    /**
     ********************
     * Variable to hold the source value
     *********************
     */
    public static PropertyMap source;

    /**
     ********************
     * Variable to hold the entries value
     *********************
     */
    public static String[] entries = null;

    /**
     ********************
     * Variable to hold the mode value
     *********************
     */
    public static String mode;

    /**
     ********************
     * Variable to hold the fallback value
     *********************
     */
    public static PropertyMap fallback = null;

    /**
     ********************
     * Variable to hold the stringTable value
     *********************
     */
    private static final String[] stringTable;

    /**
     * When non-null, load keeps each entry's whole trimmed text rather than cutting it at the
     * separator.
     */
    private static String[] pendingNames;

    static {
        setPendingNames(null);

        // Decodes the string table.
        String[] st = new String[27];
        // j is the next free table slot, dl the current string's length, chunk the length of the
        // next piece and i the index just before it.
        int j = 0;
        String s = "";
        int dl = s.length();
        char chunk = '\r';
        int i = -1;
        int key = 66;
        boolean secondPass = false;

        while (true) {
            // Stops once the next piece would run past the end. For example, with chunk 13 and i
            // at -1, the piece is characters 0 to 12 and needs dl of at least 13.
            if (i + 1 + chunk > dl) break;
            char[] ch = s.substring(++i, i + chunk).toCharArray();
            int k = 0;
            do {
                int sh;
                switch (k % 7) {
                    case 0:
                        sh = 96;
                        break;
                    case 1:
                        sh = 18;
                        break;
                    case 2:
                        sh = 80;
                        break;
                    case 3:
                        sh = 28;
                        break;
                    case 4:
                        sh = 50;
                        break;
                    case 5:
                        sh = 75;
                        break;
                    default:
                        sh = 5;
                        break;
                }
                // Each character is XORed with key ^ sh, where sh cycles through seven values by
                // its position within the piece.
                ch[k] ^= (key ^ sh);
                k++;
            } while (k < ch.length);

            st[j++] = new String(ch).intern();
            // After a piece, the character that follows gives the next piece's length, and the
            // next substring starts just past it.
            if ((i += chunk) < dl) {
                chunk = s.charAt(i);
                continue;
            }
            // Two source strings are read in turn, each with its own starting length and key; the
            // loop stops when the second one runs out.
            if (secondPass) {
                break;
            }
            s = "";
            dl = s.length();
            chunk = 18;
            i = -1;
            key = 114;
            secondPass = true;
        }

        stringTable = st;
        source = new PropertyMap();
        // This default mode stays in place unless load finds a mode key.
        mode = stringTable[17];
    }

    public static double getScale() {

        return scale;
    }

    public static double getRatio() {

        return ratio;
    }

    public static double getMargin() {

        return margin;
    }

    public static void load(final PropertyMap source) {
        // The pending names are read once, so a single load treats every entry the same way.
        final String[] pending = getPendingNames();
        Settings.source = source;
        if (Settings.source.has(stringTable[25])) {
            Settings.scale = (double) Settings.source.get(stringTable[18]);
        }
        // Each default is the field's current value, so a missing key leaves the earlier value
        // untouched.
        Settings.ratio = Settings.source.getDouble(stringTable[3], Settings.ratio);
        Settings.margin = Settings.source.getDouble(stringTable[13], Settings.margin);
        Settings.capacity = Settings.source.getInt(stringTable[12], Settings.capacity);
        Settings.weight = Settings.source.getDouble(stringTable[22], Settings.weight);

        if (Settings.source.has(stringTable[23])) {
            Settings.level = (int) Settings.source.get(stringTable[20]);
        }
        if (Settings.source.has(stringTable[16])) {
            // The fallback colour is used when the key holds no ColorBuffer; its components become
            // the new tint.
            final ColorBuffer b = Settings.source.getValue(stringTable[19], ColorBuffer.class, new ColorBuffer(0.0f, 0.5882353f, 0.0f));
            Settings.tint = new Color(b.getX(), b.getY(), b.getZ());
        }

        if (Settings.source.has(stringTable[7])) {
            Settings.mode = (String) Settings.source.get(stringTable[10]);
        }

        if (Settings.source.has(stringTable[14])) {
            final String[] loads = ((String) Settings.source.get(stringTable[2])).split("");
            Settings.entries = new String[loads.length];
            int v = 0;
            int n;
            if (pending != null) {
                Config4.apply(new int[1]);
                n = 0;
            } else {
                n = 1;
            }
            // n works as a phase flag. When it is 1, the loop checks the bound and exits at the
            // end; when it is 0, it processes entry v. With pending names set, n starts at 0, so
            // entry 0 is handled before any bound check.
            for (; ; ) {
                if (n != 0) {
                    if (v >= Settings.entries.length) {
                        break;
                    }
                    n = 0;
                    continue;
                }

                String val = loads[v].trim();
                // An entry that holds the marker keeps only the trimmed text before the first
                // separator, unless pending names are set.
                if (val.contains(stringTable[21])) {
                    final String[] lines = val.split(stringTable[11]);
                    Settings.entries[v] = lines[0].trim();
                    if (pending != null) {
                        Settings.entries[v] = val;
                    }
                } else {
                    Settings.entries[v] = val;
                }
                v++;
                n = 1;
            }

            // AppState receives the same array that Settings holds, not a copy.
            AppState.entries = Settings.entries;
            AppState.firstEntry = entries[0];
        }

        // config is rebuilt on every load from the newly stored source.
        Settings.config = ConfigParser.buildConfig(Settings.source);
    }

    public static String[] getLabels() {
        return (config == null) ? null : (String[]) config.get(stringTable[5]);
    }

    public static int getLimit() {
        // Gives 20 when there is no config or no limit key; otherwise it parses the stored string,
        // so "35" gives 35 and non-numeric text throws NumberFormatException.
        return (config == null) ? defaultLimit : ((config.has(stringTable[6])) ? Integer.parseInt((String) config.get(stringTable[8])) : defaultLimit);
    }

    public static boolean isActive() {
        // Returns false only when config has the key and its value equals the table string,
        // ignoring case. A null config or a missing key counts as active.
        return (config == null) || (!(config.has(stringTable[4]) && ((String) config.get(stringTable[15])).equalsIgnoreCase(stringTable[24])));
    }

    public static String getTitle() {
        return (config == null) ? null : ((String) config.get(stringTable[0]));
    }

    public static ArrayList<PropertyMap> getItems() {
        return (config == null) ? null : (ArrayList<PropertyMap>) config.get(stringTable[26]);
    }

    public static PropertyMap getOwner() {
        return (config == null) ? null : (PropertyMap) config.get(stringTable[9]);
    }

    public static String getName() {
        // Before any load, this reads the PropertyMap made in the static initializer.
        return (String) source.get(stringTable[1]);
    }

    private static int[] flags;

    /** How much the tools log: the level the settings give. */
    public static int getVerbosity() {
        // Returns 3 unless load found a level key.
        return level;
    }

    public static void setFlags(int[] flags) {
        Settings.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setPendingNames(String[] pendingNames) {
        Settings.pendingNames = pendingNames;
    }

    public static String[] getPendingNames() {
        return pendingNames;
    }

    /** The document mode the settings name; DEFAULT when they name none. */
    public Mode2 mode() {
        // Matches Mode2 constant names ignoring case. A null mode matches none, so it gives
        // DEFAULT.
        for (Mode2 m : Mode2.values())
            if (m.name().equalsIgnoreCase(mode))
                return m;
        return Mode2.DEFAULT;
    }

    /** The validation service of documents. */
    public EntryChecker service() {
        return Settings2.getInstance().getChecker();
    }

    /** The value of the type in the settings: the one kept under the type itself, else the first of that type; null for none. */
    public static <T> T lookup(PropertyMap settings, Class<T> type) {
        if (settings == null)
            return null;
        // Looks first at the value stored under the Class object itself, then scans all values in
        // the map's iteration order for the first instance of the type.
        Object value = settings.get(type);
        if (type.isInstance(value))
            return type.cast(value);
        for (Object v : settings.values())
            if (type.isInstance(v))
                return type.cast(v);
        return null;
    }

}
