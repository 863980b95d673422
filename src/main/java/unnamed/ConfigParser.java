/*
 * Turns line-based text records into lists, arrays and nested PropertyMap trees, matching keys
 * against a label table that the static initializer builds once at class load. The line parsers
 * split each line into items and each item into a key and a value. They keep only values whose key
 * equals a given label, and several of them change their first-pass bounds check according to
 * ParseFlags. parseSections and parseTree read a single string into nested maps. createConfig,
 * called directly or through buildConfig, puts their results and the raw inputs into one config
 * map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigParser {
    
    /**
     * Filled by the static initializer; every parser reads it by fixed index, so those indexes
     * depend on the order in which the chunks are unpacked.
     */
    private static final String[] LABELS;
    
    /**
     * Entries 0, 25 and 19 of LABELS, assigned after the table is filled.
     */
    public static final String FIRST_LABEL;
    public static final String LAST_LABEL;
    public static final String MIDDLE_LABEL;

    static {
        // labels are stored encrypted in two packed parts of length-prefixed chunks
        String[] decoded = new String[26];
        // Next free slot in decoded; more than 26 chunks across both parts would throw
        // ArrayIndexOutOfBoundsException.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk is 9 characters long; each later length is read from the character that
        // follows the previous chunk.
        int chunkLength = '\t';
        int key = 19;
        // Starts at -1 because each pass increments pos before taking the substring, which also
        // skips the length character in front of every later chunk.
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            if (pos + 1 + chunkLength > packedLength) break;
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position, so characters 0 and 7 both use
                // 91 and character 1 uses 115.
                switch (index % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                // With key 19 at index 0 the XOR value is 19 ^ 91 = 72.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The first time a part ends, the loop switches to the second part; the second time,
            // it stops.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = ""
                    .length();
            // The second part starts again at pos -1, with a first chunk length of 21 and key 122.
            chunkLength = '\u0015';
            pos = -1;
            key = 122;
        }
        LABELS = decoded;
        FIRST_LABEL = LABELS[0];
        LAST_LABEL = LABELS[25];
        MIDDLE_LABEL = LABELS[19];
    }

    private ConfigParser() {
    }
    
    /**
     * Collects the values of items keyed by LABELS[9], in line and item order. Each line has its
     * tabs removed, is trimmed and is split into items. An item needs at least two pieces: the
     * trimmed first piece is the key, and the remaining pieces are joined back without a separator
     * and trimmed to form the value.
     */
    public static List<String> extractEntries(final String[] dotKeys) {
        int flag = ParseFlags.mode();
        List<String> dots = new ArrayList<>();
        int line = 0;
        boolean first = true;
        // with the flag unset the first line is read before the bounds check
        while ((first && flag == 0) || line < dotKeys.length) {
            first = false;
            int index = 0;
            String[] dot = dotKeys[line].replace("\t", "").trim().split("");
            while (index < dot.length) {
                String[] dottedPair = dot[index].trim().split("");
                if (dottedPair.length >= 2) {
                    String key = dottedPair[0].trim();
                    String value = dottedPair[1];
                    if (dottedPair.length > 2) {
                        for (int i = 2; i < dottedPair.length; i++) {
                            value += "" + dottedPair[i];
                        }
                    }
                    value = value.trim();
                
                    // The value is looked up in Messages under LABELS[23] followed by the value.
                    // If it is found, the message text is added first and the raw value follows
                    // only when the flag is zero, so one item can yield two entries. If it is not
                    // found, only the raw value is added.
                    if (LABELS[9].equals(key)) {
                        final String dottedKey = LABELS[23] + value;
                        if (Messages.exists(dottedKey)) {
                            dots.add(new Messages(dottedKey).toString());
                            if (flag == 0) {
                                dots.add(value);
                            }
                        } else {
                            dots.add(value);
                        }
                    }
                }
                index++;
            }
            
            line++;
            
        }
        return dots;
    }
    
    /**
     * Uses the same splitting as extractEntries, but keeps items keyed by LABELS[17] and adds
     * their values with no Messages lookup.
     */
    public static List<String> extractValues(final String[] dotKeys) {
        int flag = ParseFlags.mode();
        List<String> values = new ArrayList<>();
        int line = 0;
        boolean first = true;
        // with the flag unset the first line is read before the bounds check
        while ((first && flag == 0) || line < dotKeys.length) {
            first = false;
            int index = 0;
            String[] dot = dotKeys[line].replace("\t", "").trim().split("");
            while (index < dot.length) {
                String[] items = dot[index].trim().split("");
                if (items.length >= 2) {
                    String key = items[0].trim();
                    StringBuilder sb = new StringBuilder();
                    sb.append(items[1]);
                    if (items.length > 2) {
                        for (int i = 2; i < items.length; i++) {
                            sb.append("" + items[i]);
                        }
                    }
                    String value = sb.toString().trim();
                    if (LABELS[17].equals(key)) {
                        values.add(value);
                    }
                }
                index++;
            }
            
            line++;
            
        }
        return values;
    }
    
    /**
     * Copies extractValues' list into an array of equal size, trimming each element. With the flag
     * zero, an empty list makes the first pass call next() on an exhausted iterator, which throws
     * NoSuchElementException.
     */
    public static String[] extractValueArray(final String[] dotValues) {
        int flag = ParseFlags.mode();
        List<String> dotValueList = extractValues(dotValues);
        String[] values = new String[dotValueList.size()];
        int valueIndex = 0;
        Iterator<String> iterator = dotValueList.iterator();
        boolean first = true;
        // with the flag unset the first element is taken before hasNext is checked
        while ((first && flag == 0) || iterator.hasNext()) {
            first = false;
            values[valueIndex] = iterator.next().trim();
            valueIndex++;
        }
        return values;
    }
    
    /**
     * Array form of extractEntries. It reads altMode and uses the inverse first-pass test, so an
     * empty list with a nonzero flag throws NoSuchElementException.
     */
    public static String[] extractEntryArray(final String[] dotValues) {
        int flag = ParseFlags.altMode();
        List<String> dotvalueList = extractEntries(dotValues);
        String[] entries = new String[dotvalueList.size()];
        int entryIndex = 0;
        Iterator<String> iterator = dotvalueList.iterator();
        boolean first = true;
        // with the flag set the first element is taken before hasNext is checked
        while ((first && flag != 0) || iterator.hasNext()) {
            first = false;
            entries[entryIndex] = iterator.next().trim();
            entryIndex++;
        }
        return entries;
        
    }
    
    /**
     * Maps a count type to an Integer. Items are split on LABELS[4], and only those with exactly
     * two parts are read. A LABELS[16] item records the type, which resets on each line. A
     * LABELS[21] item is parsed with Integer.parseInt and stored under the latest type in that
     * line, or under null if no type came first. Other keys are skipped.
     */
    public static PropertyMap parseCounts(final String[] dots) {
        int flag = ParseFlags.mode();
        PropertyMap counts = new PropertyMap();
        int line = 0;
        boolean first = true;
        // with the flag unset the first line is read before the bounds check
        while ((first && flag == 0) || line < dots.length) {
            first = false;
            String[] dotItems = dots[line].replace("\t", "").trim().split("");
            String countType = null;
            int count = -1;
            for (int index = 0; index < dotItems.length; index++) {
                String[] items = dotItems[index].trim().split(LABELS[4]);
                if (items.length == 2) {
                    String key = items[0].trim();
                    String value = items[1].trim();

                    if (LABELS[16].equals(key)) {
                        countType = value;
                        // The flag decides whether a type item stops here or also goes on to the
                        // parse-and-store step.
                        if (flag != 0) {
                            continue;
                        }
                    } else if (!LABELS[21].equals(key)) {
                        continue;
                    }
                    count = Integer.parseInt(value);
                    counts.put(countType, Integer.valueOf(count));
                }
            }
           
            line++;
           
        }
        return counts;
    }
    
    /**
     * Works like parseCounts but reads altMode. A LABELS[16] item sets the key, and a LABELS[1]
     * item stores its string value under that key without numeric parsing.
     */
    public static PropertyMap parseObjects(final String[] dots) {
        int flag = ParseFlags.altMode();
        PropertyMap data_color = new PropertyMap();
        int line = 0;
        boolean first = true;
        // with the flag set the first line is read before the bounds check
        while ((first && flag != 0) || line < dots.length) {
            first = false;
            String[] dotItems = dots[line].replace("\t", "").trim().split("");
            String dataColor = null;
            for (int index = 0; index < dotItems.length; index++) {
                String[] items = dotItems[index].trim().split("");
                if (items.length == 2) {
                    String key = items[0].trim();
                    String value = items[1].trim();
                    if (LABELS[16].equals(key)) {
                        dataColor = value;
                        // Here a type item goes on to the store only when the flag is nonzero, the
                        // opposite of parseCounts.
                        if (flag == 0) {
                            continue;
                        }
                    } else if (!LABELS[1].equals(key)) {
                        continue;
                    }
                    data_color.put(dataColor, value);
                }
            }
            
            line++;
            
        }
        return data_color;
    }
    
    /**
     * Returns null for null input. Newlines become spaces and tabs are dropped, then the text is
     * split into groups, pairs and pieces. Pieces after the first are joined and trimmed as the
     * value, and a pair without a value is ignored.
     */
    public static ArrayList<PropertyMap> parseSections(final String string) {
        if (string == null) {
            return null;
        }
        ArrayList<PropertyMap> cats = new ArrayList<>();
        String s =  string.replace("\n", " ").replace("\t", "");
        PropertyMap currentMap = null;
        String[] catGroups = s.split("");
        for (int group = 0; group < catGroups.length; group++) {
            String[] cat = catGroups[group].split("");
            for (int pairs = 0; pairs < cat.length; pairs++) {
                String[] items = cat[pairs].split("");
                String key = items[0].trim();
                String value = null;
                if (items.length > 1) {
                    String strValue = items[1];
                    for (int i = 2; i < items.length; i++) {
                        strValue += "" + items[i];
                    }
                    value = strValue.trim();
                }
                if (value != null) {
                    // Opens a section: a new map holding an empty PropertyMap under LABELS[8] and
                    // the value under LABELS[15]. The map is appended to the result and becomes
                    // current.
                    if (LABELS[2].equals(key)) {
                        String charact = value;
                        PropertyMap anotherMap = new PropertyMap();
                        anotherMap.put(LABELS[8], new PropertyMap());
                        cats.add(anotherMap);
                        anotherMap.put(LABELS[15], charact);

                        currentMap = anotherMap;
                    } else if (LABELS[3].equals(key)) {
                        String[] dotValues = value.split("");
                        for (int kPos = 0; kPos < dotValues.length; kPos++) {
                            String[] values = dotValues[kPos].trim().split("");
                            String dot = values[0].trim();
                            String label_value = null;

                            if (values.length > 1) {
                                label_value = values[1].trim();
                            }
                            if (label_value != null) {
                                // Requires an earlier section in the string whose map holds a
                                // PropertyMap under LABELS[12]; otherwise this line throws
                                // NullPointerException or ClassCastException.
                                PropertyMap entries = (PropertyMap) currentMap.get(LABELS[12]);
                                entries.put(dot, label_value);
                            }
                        }
                    }
                }
            }
        }
        return cats;
    }
    
    /**
     * Returns null for null input and otherwise maps each node name to a node map. Pieces are
     * split into a key and a value as in parseSections, but newlines and tabs are left in place.
     */
    public static PropertyMap parseTree(final String string) {
        if (string == null) {
            return null;
        }
        PropertyMap map = new PropertyMap();
        String key;
        PropertyMap currentMap = null;
        String[] trees = string.split("");
        for (int index = 0; index < trees.length; index++) {
            String[] tree = trees[index].split("");
            key = tree[0].trim();
            String value = null;
            
            if (tree.length > 1) {
                String strValue = tree[1];
                for (int i = 2; i < tree.length; i++) {
                    strValue += "" + tree[i];
                }
                value = strValue.trim();
            }
            
            if (value != null) {
                // Adds name/value sub-entries to the current node's LABELS[12] map, so a
                // LABELS[18] node must come earlier or currentMap is null.
                if (LABELS[20].equals(key)) {
                    String[] dotValues = value.split("");
                    for (int kPos = 0; kPos < dotValues.length; kPos++) {
                        String[] values = dotValues[kPos].trim().split("");
                        String dot = values[0].trim();
                        String label_value = null;
                        if (values.length > 1) {
                            label_value = values[1].trim();
                        }
                        if (label_value != null) {
                            PropertyMap entries = (PropertyMap) currentMap.get(LABELS[12]);
                            entries.put(dot, label_value);
                        }
                    }
                } else if (LABELS[18].equals(key)) {
                    PropertyMap child = new PropertyMap();
                    child.put(LABELS[12], new PropertyMap());
                    map.put(value, child);

                    currentMap = child;
                } else if (LABELS[10].equals(key)) {
                    currentMap.put(LABELS[22], value);
                }
            }
        }
        
        return map;
    }
    
    /**
     * Passes the strings stored under LABELS 7, 6, 11 and 24 to createConfig; a non-String value
     * under any of them throws ClassCastException.
     */
    public static PropertyMap buildConfig(final PropertyMap summary) {
        final String CHARAC_DATA = (String) summary.get(LABELS[7]);
        final String DOT_DATA  = (String) summary.get(LABELS[6]);
        final String TREE_DATA = (String) summary.get(LABELS[11]);
        final String NODE_DATA = (String) summary.get(LABELS[24]);
        return createConfig(CHARAC_DATA, DOT_DATA, TREE_DATA, NODE_DATA);
    }

    /**
     * Skips any input that StringUtil.isEmpty rejects. Characteristics are split into an array,
     * matrix data goes to PropertyMap.add as is, and the two tree strings go through parseSections
     * and parseTree respectively.
     */
    public static PropertyMap createConfig(final String characteristics, final String matrixData, 
                                            final String newickTree, final String newickData) {
        PropertyMap config = new PropertyMap();
        if (!StringUtil.isEmpty(characteristics)) {
            config.put(LABELS[5], characteristics.split(""));
        }
        if (!StringUtil.isEmpty(matrixData)) {
            config.add(matrixData);
        }
        if (!StringUtil.isEmpty(newickTree)) {
            ArrayList<PropertyMap> tableData = parseSections(newickTree);
            config.put(LABELS[14], tableData);
        }
        if (!StringUtil.isEmpty(newickData)) {
            PropertyMap treeData = parseTree(newickData);
            config.put(LABELS[13], treeData);
        }
        return config;
    }
    
}
