/*
 * Holds one process-wide configuration in static state: a source PropertyMap, nine optional group
 * maps named first through ninth, and a private image cache. load copies entries from the source
 * into the groups, creating each group only when one of its trigger keys is present. Each value is
 * built in one of four ways: splitting text per character, handing text to the group's parse
 * method, ConfigParser.parseSections, or ConfigParser.parseTree. load then fills the image cache
 * through ResourceLocator and FileCopier. The per-group getters return null, the default size of
 * 18, or true when their group was never created; every key comes from the strings table built in
 * the first static block, which must run before the second.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ConfigLoader
{
    /**
     * Lookup table of 89 key strings, indexed by fixed positions everywhere in the class; the
     * first static block fills it slot by slot in the order its chunks appear.
     */
    private static final String[] strings;
    /**
     * Filled only at the end of load and read by loadImage; created in the second static block, so
     * load can use it without a null check.
     */
    private static PropertyMap imageCache;
    /**
     * Last map passed to load; before any load it is the empty map created in the second static
     * block.
     */
    public static PropertyMap source;
    /**
     * first through ninth stay null until load meets a trigger key for that group; the getters
     * treat null as an absent group rather than throwing.
     */
    public static PropertyMap first;
    public static PropertyMap second;
    public static PropertyMap third;
    public static PropertyMap fourth;
    public static PropertyMap fifth;
    public static PropertyMap sixth;
    public static PropertyMap seventh;
    public static PropertyMap eighth;
    public static PropertyMap ninth;
    /**
     * The five key constants are assigned in the second static block from fixed slots of strings,
     * so they are only valid after the table is filled.
     */
    public static final String firstKey;
    public static final String secondKey;
    public static final String thirdKey;
    public static final String fourthKey;
    public static final String fifthKey;
    /**
     * Returned by every get...Count method when its group is null or has no count entry.
     */
    public static final int defaultSize = 18;
    
    static {
        // Decodes the obfuscated string table: two blobs of length-prefixed chunks, each XOR-masked with its own seed
        final String[] decoded = new String[89];
        // count is the next free slot in decoded; it rises by one per chunk, so strings appear in
        // the table in the same order as their chunks.
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // chunkLength starts as the length of the first chunk; every later length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u001f';
        // position starts at -1 because the loop increments it before cutting, so the first chunk
        // begins at index 0.
        int position = -1;
        // Each blob has its own seed, and the seed is combined with the cycling mask for every
        // character.
        int seed = 19;
        boolean secondBlob = false;
        while (true) {
            // Stops when the next chunk would run past the end of the current blob, which also
            // covers a blob too short for even one chunk.
            if (position + 1 + chunkLength > blobLength) break;
            // Steps over the length character, or over the -1 start position. For example, with
            // chunkLength 3 the first chunk is indices 0 to 2; position then becomes 3, the length
            // character sits at 3, and this increment moves the next cut to start at 4.
            ++position;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index within the chunk; for
                // example index 9 gives 9 % 7 = 2 and uses the case-2 mask, the same as index 2.
                switch (index % 7) {
                    case 0: {
                        mask = 39;
                        break;
                    }
                    case 1: {
                        mask = 115;
                        break;
                    }
                    case 2: {
                        mask = 105;
                        break;
                    }
                    case 3: {
                        mask = 47;
                        break;
                    }
                    case 4: {
                        mask = 20;
                        break;
                    }
                    case 5: {
                        mask = 76;
                        break;
                    }
                    default: {
                        mask = 103;
                        break;
                    }
                }
                // Each character is XORed with seed XOR mask; the same pair of values applied
                // again would restore the input, since XOR is its own inverse.
                chars[index] = (char)(chars[index] ^ (seed ^ mask));
                ++index;
            } while (index < chars.length);
            // Interned so equal strings from the table share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves position to the length character right after this chunk; if it lies inside the
            // blob, that character becomes the next chunk length.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Ends after the second blob is used up, so the loop handles exactly two blobs.
            if (secondBlob) {
                break;
            }
            // Switches to the second blob with its own first-chunk length and seed; position goes
            // back to -1 for the same reason it started there.
            blob = "";
            blobLength = "".length();
            chunkLength = '-';
            position = -1;
            seed = 62;
            secondBlob = true;
        }
        // Assigned only after the whole loop, so the final field holds the finished table.
        strings = decoded;
    }
    
    /**
     * Casts whatever the cache holds under name to BufferedImage; entries exist only after load
     * has run, and a non-image value would raise ClassCastException.
     */
    public static BufferedImage loadImage(final String name) {
        return (BufferedImage)imageCache.get(name);
    }
    
    /**
     * Runs the groups in a fixed order, first to ninth. Within a group it runs the split step,
     * then parse, then sections, and for the first three groups also a tree step. Each step is
     * gated by its own containsKey test, and the value it reads is taken from a separate slot of
     * the strings table.
     */
    public static void load(final PropertyMap source) {
        // Replaces the shared source first, so every later step and any other reader of source
        // sees the new map.
        ConfigLoader.source = source;
        // A group map is created only when one of its trigger keys is present; a group with no
        // trigger keys stays null and its getters report absence.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[71])) {
            if (ConfigLoader.first == null) {
                ConfigLoader.first = new PropertyMap();
            }
            // Since Java 8, split with an empty pattern yields one string per character, so "abc"
            // becomes {"a", "b", "c"}; the array is stored under strings[24], the key most
            // get...Values methods read. A null stored value would throw NullPointerException
            // here.
            ConfigLoader.first.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[37])).split(""));
        }
        // The group is created here as well, since this step may be the first one to trigger for
        // the group.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[13])) {
            if (ConfigLoader.first == null) {
                ConfigLoader.first = new PropertyMap();
            }
            // The text goes to the group's own parse method, so whatever it adds lands in the same
            // map as the split values.
            ConfigLoader.first.parse((String)ConfigLoader.source.get(ConfigLoader.strings[49]));
        }
        // Sections step: the group is created even when the sections text turns out to be null. In
        // that case nothing is stored under strings[88], and getFirstList then returns whatever
        // the map holds for that key.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[58])) {
            if (ConfigLoader.first == null) {
                ConfigLoader.first = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[21]);
            // parseSections runs only on non-null text, so a trigger key with no matching text
            // leaves an empty group rather than failing.
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.first.put(ConfigLoader.strings[88], sections);
            }
        }
        // The parsed tree is stored under strings[64], the key read by getSecondMap, getThirdMap,
        // getFifthMap, getEighthMap and getNinthMap.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[25])) {
            final PropertyMap tree = ConfigParser.parseTree((String)ConfigLoader.source.get(ConfigLoader.strings[30]));
            ConfigLoader.first.put(ConfigLoader.strings[64], tree);
        }
        // The second group repeats the first group's four steps with its own trigger and value
        // keys, but stores under the same result keys, strings[24], strings[88] and strings[64].
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[35])) {
            if (ConfigLoader.second == null) {
                ConfigLoader.second = new PropertyMap();
            }
            ConfigLoader.second.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[75])).split(""));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[69])) {
            if (ConfigLoader.second == null) {
                ConfigLoader.second = new PropertyMap();
            }
            ConfigLoader.second.parse((String)ConfigLoader.source.get(ConfigLoader.strings[15]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[87])) {
            if (ConfigLoader.second == null) {
                ConfigLoader.second = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[26]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.second.put(ConfigLoader.strings[88], sections);
            }
        }
        // The tree step for the second group writes into second as it stands after the three steps
        // above.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[51])) {
            final PropertyMap tree = ConfigParser.parseTree((String)ConfigLoader.source.get(ConfigLoader.strings[60]));
            ConfigLoader.second.put(ConfigLoader.strings[64], tree);
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[6])) {
            if (ConfigLoader.third == null) {
                ConfigLoader.third = new PropertyMap();
            }
            ConfigLoader.third.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[41])).split(""));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[55])) {
            if (ConfigLoader.third == null) {
                ConfigLoader.third = new PropertyMap();
            }
            ConfigLoader.third.parse((String)ConfigLoader.source.get(ConfigLoader.strings[27]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[8])) {
            if (ConfigLoader.third == null) {
                ConfigLoader.third = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[9]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.third.put(ConfigLoader.strings[88], sections);
            }
        }
        // The third group's tree step is the last parseTree call in load; groups four to nine have
        // no tree step.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[76])) {
            final PropertyMap tree = ConfigParser.parseTree((String)ConfigLoader.source.get(ConfigLoader.strings[16]));
            ConfigLoader.third.put(ConfigLoader.strings[64], tree);
        }
        // Groups four to nine each run only the split, parse and sections steps, in that order.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[34])) {
            if (ConfigLoader.fourth == null) {
                ConfigLoader.fourth = new PropertyMap();
            }
            ConfigLoader.fourth.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[56])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[56])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[0])) {
            if (ConfigLoader.fourth == null) {
                ConfigLoader.fourth = new PropertyMap();
            }
            ConfigLoader.fourth.parse((String)ConfigLoader.source.get(ConfigLoader.strings[82]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[10])) {
            if (ConfigLoader.fourth == null) {
                ConfigLoader.fourth = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[32]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.fourth.put(ConfigLoader.strings[88], sections);
            }
        }
        // The fifth group follows the same three-step pattern, storing split values under
        // strings[24] and sections under strings[88].
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[40])) {
            if (ConfigLoader.fifth == null) {
                ConfigLoader.fifth = new PropertyMap();
            }
            ConfigLoader.fifth.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[22])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[22])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[84])) {
            if (ConfigLoader.fifth == null) {
                ConfigLoader.fifth = new PropertyMap();
            }
            ConfigLoader.fifth.parse((String)ConfigLoader.source.get(ConfigLoader.strings[28]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[57])) {
            if (ConfigLoader.fifth == null) {
                ConfigLoader.fifth = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[1]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.fifth.put(ConfigLoader.strings[88], sections);
            }
        }
        // The sixth group uses the same result keys as the others, even though getSixthName reads
        // a different name key.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[33])) {
            if (ConfigLoader.sixth == null) {
                ConfigLoader.sixth = new PropertyMap();
            }
            ConfigLoader.sixth.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[62])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[62])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[44])) {
            if (ConfigLoader.sixth == null) {
                ConfigLoader.sixth = new PropertyMap();
            }
            ConfigLoader.sixth.parse((String)ConfigLoader.source.get(ConfigLoader.strings[67]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[59])) {
            if (ConfigLoader.sixth == null) {
                ConfigLoader.sixth = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[52]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.sixth.put(ConfigLoader.strings[88], sections);
            }
        }
        // The seventh group has the same three steps as the fifth.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[17])) {
            if (ConfigLoader.seventh == null) {
                ConfigLoader.seventh = new PropertyMap();
            }
            ConfigLoader.seventh.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[79])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[79])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[31])) {
            if (ConfigLoader.seventh == null) {
                ConfigLoader.seventh = new PropertyMap();
            }
            ConfigLoader.seventh.parse((String)ConfigLoader.source.get(ConfigLoader.strings[78]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[20])) {
            if (ConfigLoader.seventh == null) {
                ConfigLoader.seventh = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[19]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.seventh.put(ConfigLoader.strings[88], sections);
            }
        }
        // The eighth group follows the same pattern, with its own trigger and value keys.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[68])) {
            if (ConfigLoader.eighth == null) {
                ConfigLoader.eighth = new PropertyMap();
            }
            ConfigLoader.eighth.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[83])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[83])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[11])) {
            if (ConfigLoader.eighth == null) {
                ConfigLoader.eighth = new PropertyMap();
            }
            ConfigLoader.eighth.parse((String)ConfigLoader.source.get(ConfigLoader.strings[42]));
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[14])) {
            if (ConfigLoader.eighth == null) {
                ConfigLoader.eighth = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[38]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.eighth.put(ConfigLoader.strings[88], sections);
            }
        }
        // The ninth group stores its split values under strings[24], while getNinthValues reads
        // strings[36].
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[53])) {
            if (ConfigLoader.ninth == null) {
                ConfigLoader.ninth = new PropertyMap();
            }
            ConfigLoader.ninth.put(ConfigLoader.strings[24], ((String)ConfigLoader.source.get(ConfigLoader.strings[86])).split(""));
            ((String)ConfigLoader.source.get(ConfigLoader.strings[86])).split("");
        }
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[23])) {
            if (ConfigLoader.ninth == null) {
                ConfigLoader.ninth = new PropertyMap();
            }
            ConfigLoader.ninth.parse((String)ConfigLoader.source.get(ConfigLoader.strings[45]));
        }
        // This is the last group step; the image loads below run whatever groups were triggered.
        if (ConfigLoader.source.containsKey(ConfigLoader.strings[12])) {
            if (ConfigLoader.ninth == null) {
                ConfigLoader.ninth = new PropertyMap();
            }
            final String sectionsText = (String)ConfigLoader.source.get(ConfigLoader.strings[63]);
            if (sectionsText != null) {
                final ArrayList<PropertyMap> sections = ConfigParser.parseSections(sectionsText);
                ConfigLoader.ninth.put(ConfigLoader.strings[88], sections);
            }
        }
        // The five image loads run on every call, whatever group keys are present. Each one reads
        // a path from source, resolves it with ResourceLocator.resolvePrefixedUrl, reads it with
        // FileCopier.readImage, and puts the result into the cache under its own fixed key, which
        // loadImage looks up by name.
        ConfigLoader.imageCache.put(ConfigLoader.strings[39], FileCopier.readImage(ResourceLocator.resolvePrefixedUrl((String)ConfigLoader.source.get(ConfigLoader.strings[5]))));
        ConfigLoader.imageCache.put(ConfigLoader.strings[47], FileCopier.readImage(ResourceLocator.resolvePrefixedUrl((String)ConfigLoader.source.get(ConfigLoader.strings[80]))));
        ConfigLoader.imageCache.put(ConfigLoader.strings[61], FileCopier.readImage(ResourceLocator.resolvePrefixedUrl((String)ConfigLoader.source.get(ConfigLoader.strings[46]))));
        ConfigLoader.imageCache.put(ConfigLoader.strings[48], FileCopier.readImage(ResourceLocator.resolvePrefixedUrl((String)ConfigLoader.source.get(ConfigLoader.strings[73]))));
        ConfigLoader.imageCache.put(ConfigLoader.strings[29], FileCopier.readImage(ResourceLocator.resolvePrefixedUrl((String)ConfigLoader.source.get(ConfigLoader.strings[70]))));
    }
    
    /**
     * Returns the per-character array stored by load's split step, or null when the first group
     * was never created.
     */
    public static String[] getFirstValues() {
        if (ConfigLoader.first == null) {
            return null;
        }
        return (String[])ConfigLoader.first.get(ConfigLoader.strings[24]);
    }
    
    /**
     * The count comes from a text entry under strings[54]; for example "24" gives 24, a missing
     * entry or a null group gives 18, and non-numeric text throws NumberFormatException from
     * Integer.parseInt.
     */
    public static int getFirstCount() {
        if (ConfigLoader.first == null) {
            return defaultSize;
        }
        if (ConfigLoader.first.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.first.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    /**
     * Returns false only when the group exists, holds strings[18], and that value equals
     * strings[2] ignoring case; otherwise it returns true.
     */
    public static boolean isFirstDefault() {
        if (ConfigLoader.first == null) {
            return true;
        }
        // The trailing && true does not change the result; short-circuiting skips the cast and
        // compare when the key is absent.
        return (!ConfigLoader.first.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.first.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    /**
     * The name entry under strings[4] is put there by no step in load, so it can only come from
     * the group's parse step or other code holding the map.
     */
    public static String getFirstName() {
        if (ConfigLoader.first == null) {
            return null;
        }
        return (String)ConfigLoader.first.get(ConfigLoader.strings[4]);
    }
    
    /**
     * Returns the section list built by ConfigParser.parseSections in load and stored under
     * strings[88].
     */
    public static ArrayList<PropertyMap> getFirstList() {
        if (ConfigLoader.first == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.first.get(ConfigLoader.strings[88]);
    }
    
    /**
     * Reads the entry under strings[72]; load's tree step for this group stores under strings[64].
     */
    public static PropertyMap getFirstMap() {
        if (ConfigLoader.first == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.first.get(ConfigLoader.strings[72]);
    }
    
    /**
     * The second group's getters follow the same rules as the first group's: null, 18 or true when
     * the group is absent.
     */
    public static String[] getSecondValues() {
        if (ConfigLoader.second == null) {
            return null;
        }
        return (String[])ConfigLoader.second.get(ConfigLoader.strings[24]);
    }
    
    /**
     * For example, a second group whose strings[54] entry is "10" gives 10.
     */
    public static int getSecondCount() {
        if (ConfigLoader.second == null) {
            return defaultSize;
        }
        if (ConfigLoader.second.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.second.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    /**
     * As with isFirstDefault, case is ignored, so values differing only in letter case give the
     * same result.
     */
    public static boolean isSecondDefault() {
        if (ConfigLoader.second == null) {
            return true;
        }
        return (!ConfigLoader.second.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.second.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getSecondName() {
        if (ConfigLoader.second == null) {
            return null;
        }
        return (String)ConfigLoader.second.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getSecondList() {
        if (ConfigLoader.second == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.second.get(ConfigLoader.strings[88]);
    }
    
    /**
     * Returns the tree stored by load's parseTree step for the second group.
     */
    public static PropertyMap getSecondMap() {
        if (ConfigLoader.second == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.second.get(ConfigLoader.strings[64]);
    }
    
    /**
     * The third group's getters mirror the second group's, including a tree map under strings[64].
     */
    public static String[] getThirdValues() {
        if (ConfigLoader.third == null) {
            return null;
        }
        return (String[])ConfigLoader.third.get(ConfigLoader.strings[24]);
    }
    
    public static int getThirdCount() {
        if (ConfigLoader.third == null) {
            return defaultSize;
        }
        if (ConfigLoader.third.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.third.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    public static boolean isThirdDefault() {
        if (ConfigLoader.third == null) {
            return true;
        }
        return (!ConfigLoader.third.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.third.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getThirdName() {
        if (ConfigLoader.third == null) {
            return null;
        }
        return (String)ConfigLoader.third.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getThirdList() {
        if (ConfigLoader.third == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.third.get(ConfigLoader.strings[88]);
    }
    
    public static PropertyMap getThirdMap() {
        if (ConfigLoader.third == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.third.get(ConfigLoader.strings[64]);
    }
    
    /**
     * The fourth group has no tree step in load and no map getter.
     */
    public static String[] getFourthValues() {
        if (ConfigLoader.fourth == null) {
            return null;
        }
        return (String[])ConfigLoader.fourth.get(ConfigLoader.strings[24]);
    }
    
    public static int getFourthCount() {
        if (ConfigLoader.fourth == null) {
            return defaultSize;
        }
        if (ConfigLoader.fourth.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.fourth.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    public static boolean isFourthDefault() {
        if (ConfigLoader.fourth == null) {
            return true;
        }
        return (!ConfigLoader.fourth.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.fourth.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getFourthName() {
        if (ConfigLoader.fourth == null) {
            return null;
        }
        return (String)ConfigLoader.fourth.get(ConfigLoader.strings[4]);
    }
    
    /**
     * Reads sections from strings[77], while load stores the fourth group's sections under
     * strings[88].
     */
    public static ArrayList<PropertyMap> getFourthList() {
        if (ConfigLoader.fourth == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.fourth.get(ConfigLoader.strings[77]);
    }
    
    /**
     * The fifth group's getters return the same kinds of values as the first group's.
     */
    public static String[] getFifthValues() {
        if (ConfigLoader.fifth == null) {
            return null;
        }
        return (String[])ConfigLoader.fifth.get(ConfigLoader.strings[24]);
    }
    
    public static int getFifthCount() {
        if (ConfigLoader.fifth == null) {
            return defaultSize;
        }
        if (ConfigLoader.fifth.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.fifth.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    public static boolean isFifthDefault() {
        if (ConfigLoader.fifth == null) {
            return true;
        }
        return (!ConfigLoader.fifth.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.fifth.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getFifthName() {
        if (ConfigLoader.fifth == null) {
            return null;
        }
        return (String)ConfigLoader.fifth.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getFifthList() {
        if (ConfigLoader.fifth == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.fifth.get(ConfigLoader.strings[88]);
    }
    
    public static PropertyMap getFifthMap() {
        if (ConfigLoader.fifth == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.fifth.get(ConfigLoader.strings[64]);
    }
    
    /**
     * The sixth group has no map getter.
     */
    public static String[] getSixthValues() {
        if (ConfigLoader.sixth == null) {
            return null;
        }
        return (String[])ConfigLoader.sixth.get(ConfigLoader.strings[24]);
    }
    
    public static int getSixthCount() {
        if (ConfigLoader.sixth == null) {
            return defaultSize;
        }
        if (ConfigLoader.sixth.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.sixth.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    public static boolean isSixthDefault() {
        if (ConfigLoader.sixth == null) {
            return true;
        }
        return (!ConfigLoader.sixth.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.sixth.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    /**
     * Reads the sixth group's name from strings[3], while the other groups use strings[4].
     */
    public static String getSixthName() {
        if (ConfigLoader.sixth == null) {
            return null;
        }
        return (String)ConfigLoader.sixth.get(ConfigLoader.strings[3]);
    }
    
    public static ArrayList<PropertyMap> getSixthList() {
        if (ConfigLoader.sixth == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.sixth.get(ConfigLoader.strings[88]);
    }
    
    /**
     * The seventh group has no map getter.
     */
    public static String[] getSeventhValues() {
        if (ConfigLoader.seventh == null) {
            return null;
        }
        return (String[])ConfigLoader.seventh.get(ConfigLoader.strings[24]);
    }
    
    public static int getSeventhCount() {
        if (ConfigLoader.seventh == null) {
            return defaultSize;
        }
        if (ConfigLoader.seventh.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.seventh.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    /**
     * Returns false only when the group holds strings[85] and its strings[18] entry equals
     * strings[66] ignoring case. If strings[85] is present but strings[18] maps to null, the call
     * throws NullPointerException.
     */
    public static boolean isSeventhDefault() {
        if (ConfigLoader.seventh == null) {
            return true;
        }
        return (!ConfigLoader.seventh.containsKey(ConfigLoader.strings[85]) || !((String)ConfigLoader.seventh.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[66])) && true;
    }
    
    public static String getSeventhName() {
        if (ConfigLoader.seventh == null) {
            return null;
        }
        return (String)ConfigLoader.seventh.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getSeventhList() {
        if (ConfigLoader.seventh == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.seventh.get(ConfigLoader.strings[88]);
    }
    
    /**
     * The eighth group's getters use the same keys as the first group's, apart from the map key.
     */
    public static String[] getEighthValues() {
        if (ConfigLoader.eighth == null) {
            return null;
        }
        return (String[])ConfigLoader.eighth.get(ConfigLoader.strings[24]);
    }
    
    public static int getEighthCount() {
        if (ConfigLoader.eighth == null) {
            return defaultSize;
        }
        if (ConfigLoader.eighth.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.eighth.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    public static boolean isEighthDefault() {
        if (ConfigLoader.eighth == null) {
            return true;
        }
        return (!ConfigLoader.eighth.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.eighth.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getEighthName() {
        if (ConfigLoader.eighth == null) {
            return null;
        }
        return (String)ConfigLoader.eighth.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getEighthList() {
        if (ConfigLoader.eighth == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.eighth.get(ConfigLoader.strings[88]);
    }
    
    public static PropertyMap getEighthMap() {
        if (ConfigLoader.eighth == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.eighth.get(ConfigLoader.strings[64]);
    }
    
    /**
     * Reads strings[36], a different key from the strings[24] slot where load stores split values.
     */
    public static String[] getNinthValues() {
        if (ConfigLoader.ninth == null) {
            return null;
        }
        return (String[])ConfigLoader.ninth.get(ConfigLoader.strings[36]);
    }
    
    public static int getNinthCount() {
        if (ConfigLoader.ninth == null) {
            return defaultSize;
        }
        if (ConfigLoader.ninth.containsKey(ConfigLoader.strings[54])) {
            return Integer.parseInt((String)ConfigLoader.ninth.get(ConfigLoader.strings[54]));
        }
        return defaultSize;
    }
    
    /**
     * Same test as isFirstDefault, applied to the ninth group.
     */
    public static boolean isNinthDefault() {
        if (ConfigLoader.ninth == null) {
            return true;
        }
        return (!ConfigLoader.ninth.containsKey(ConfigLoader.strings[18]) || !((String)ConfigLoader.ninth.get(ConfigLoader.strings[18])).equalsIgnoreCase(ConfigLoader.strings[2])) && true;
    }
    
    public static String getNinthName() {
        if (ConfigLoader.ninth == null) {
            return null;
        }
        return (String)ConfigLoader.ninth.get(ConfigLoader.strings[4]);
    }
    
    public static ArrayList<PropertyMap> getNinthList() {
        if (ConfigLoader.ninth == null) {
            return null;
        }
        return (ArrayList<PropertyMap>)ConfigLoader.ninth.get(ConfigLoader.strings[88]);
    }
    
    /**
     * Returns the entry under strings[64] of the ninth group, or null when that group was never
     * created.
     */
    public static PropertyMap getNinthMap() {
        if (ConfigLoader.ninth == null) {
            return null;
        }
        return (PropertyMap)ConfigLoader.ninth.get(ConfigLoader.strings[64]);
    }
    
    static {
        // Static initializers run in textual order, so this block sees strings already filled by
        // the first block.
        firstKey = strings[74];
        fourthKey = strings[50];
        thirdKey = strings[81];
        secondKey = strings[43];
        fifthKey = strings[7];
        // source starts as an empty map, not null, so code reading it before any load does not hit
        // NullPointerException on the map itself.
        ConfigLoader.source = new PropertyMap();
        // The groups start null, which every getter reads as "not configured" until load creates
        // them.
        ConfigLoader.first = null;
        ConfigLoader.second = null;
        ConfigLoader.third = null;
        ConfigLoader.fourth = null;
        ConfigLoader.fifth = null;
        ConfigLoader.sixth = null;
        ConfigLoader.seventh = null;
        ConfigLoader.eighth = null;
        ConfigLoader.ninth = null;
        // Created here rather than in load, so images stored by one load remain in the cache for
        // later calls.
        ConfigLoader.imageCache = new PropertyMap();
    }
}
