/*
 * Parses one licence log file into a list of column-keyed records and renders them as
 * separator-delimited text. The constructor checks that the path is a regular file with the
 * expected suffix, then calls loadRecords. loadRecords first derives firstPart, secondPart and
 * baseName from the file name, then reads the file line by line through parseLine. Each non-empty
 * map that parseLine returns is kept in records. toString later joins every record with the
 * name-derived fields and the file's absolute path, and message texts come from the strings table
 * filled once by the static initializer.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class used to parse licence request logs into appendable data
 * NOTE - Will only accept singular files to be parsed (ignores directory lookups)
 */
public class LicenceRecordParser {
    private String firstPart;
    private String secondPart;
    private String baseName;
    private File file;
    /**
     * Filled only by loadRecords, one map per accepted line; toString reads it in insertion order.
     */
    private ArrayList<Map<RecordColumn, String>> records;
    /**
     * Placed after every field in toString, including the last, so each output row ends with a
     * separator before its newline.
     */
    private char separator;

    /**
     * Log and match texts looked up by index; built once by the static initializer and shared by
     * all instances.
     */
    private static final String[] strings;

    static {
        final String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '!';
        int index = -1;
        int key = 27;
        boolean secondPool = false;
        while (true) {
            // Stops when the next chunk would run past the packed text; once both pools are done
            // the loop also exits through the break further down.
            if (index + 1 + chunkLength > packed.length()) break;
            ++index;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                // Each character is XORed with the pool key combined with one of seven masks
                // picked by its position modulo 7, so the mask pattern repeats every seven
                // characters.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                ++position;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just decoded; the character found there, if any, is the length
            // of the next chunk.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPool) {
                break;
            }
            // switch over to the second packed pool
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0013';
            index = -1;
            key = 99;
            secondPool = true;
        }
        strings = decoded;
    }

    public LicenceRecordParser(final File file, final char separator) {
        final String[] columnNames = RecordColumn.getNames();
        // Overwritten below by the constructor argument, which is the value toString actually
        // uses.
        this.separator = ';';
        // The suffix test is case-insensitive because the name is lowercased first; directories
        // fail isFile and are rejected here.
        if (file.isFile() && file.getName().toLowerCase().endsWith(LicenceRecordParser.strings[2])) {
            Log.logger.info(String.valueOf(LicenceRecordParser.strings[4]) + file.getName());
            this.file = file;
            this.records = new ArrayList<Map<RecordColumn, String>>();
        }
        else {
            // The message carries the rejected path, and callers scanning a directory catch this
            // to skip the file.
            throw new IllegalArgumentException(LicenceRecordParser.strings[0] + file);
        }
        this.firstPart = null;
        this.secondPart = null;
        this.baseName = null;
        this.separator = separator;
        // Must run after file and records are set, since loadRecords reads the file and appends to
        // records.
        this.loadRecords();
        // A non-null result from RecordColumn.getNames() ends construction here:
        // StateHelper.update gets a zeroed five-element array and the same exception as for a
        // rejected file is thrown.
        if (columnNames != null) {
            StateHelper.update(new int[5]);
            throw new IllegalArgumentException(LicenceRecordParser.strings[0] + file);
        }
    }

    /**
     * Loads the records from the source file into the records ArrayList
     */

    private void loadRecords() {
        final String[] columnNames = RecordColumn.getNames();
        // Splitting on the empty pattern yields one string per character, so for a name such as
        // abcd.log firstPart is a, secondPart is b and the rest feeds baseName; the name needs at
        // least two characters for split[1] to exist.
        final String[] split = this.file.getName().split("");
        this.firstPart = split[0];
        this.secondPart = split[1];
        // When there is no third character, or it matches strings[1], baseName stays null and
        // toString prints it as null.
        if (split.length <= 2 || split[2].trim().contains(LicenceRecordParser.strings[1])) {
            Log.logger.info(LicenceRecordParser.strings[6]);
        }
        else {
            final StringBuilder name = new StringBuilder();
            int index = 2;
            // when column names are present the first part is appended before any bounds check
            boolean checkBounds = columnNames == null;
            while (true) {
                if (checkBounds) {
                    if (index >= split.length) {
                        break;
                    }
                    checkBounds = false;
                }
                else {
                    // Both branches of the conditional add nothing, so this just concatenates the
                    // characters from the third one onward; for abcd.log the builder ends as
                    // cd.log.
                    name.append(String.valueOf(split[index]) + ((index == split.length - 1) ? "" : ""));
                    ++index;
                    checkBounds = true;
                }
            }
            this.baseName = name.toString();
            // Drops everything from the last '.' (character code 46), turning cd.log into cd; if
            // no '.' remains, lastIndexOf gives -1 and substring throws.
            this.baseName = this.baseName.substring(0, this.baseName.lastIndexOf(46));
            if (columnNames != null) {
                Log.logger.info(LicenceRecordParser.strings[6]);
            }
        }
        try {
            // The whole file is read with the platform default charset and split on \n only, so a
            // \r before each newline stays at the end of its line.
            final String[] lines = new String(Files.readAllBytes(this.file.toPath())).split("\n");
            final int length = lines.length;
            int index = 0;
            // The flag alternates one bounds check with one loop body, so with a null column-name
            // array this is a plain index loop over the lines.
            boolean checkBounds = columnNames == null;
            while (true) {
                if (checkBounds) {
                    if (index >= length) {
                        return;
                    }
                    checkBounds = false;
                }
                else {
                    final String s = lines[index];
                    // Empty lines are skipped before parsing, and lines parseLine rejects come
                    // back as empty maps and are not stored.
                    if (!s.isEmpty()) {
                        final Map<RecordColumn, String> line = this.parseLine(s);
                        if (!line.isEmpty()) {
                            this.records.add(line);
                        }
                    }
                    ++index;
                    checkBounds = true;
                }
            }
        }
        catch (IOException ex) {
            // A read failure is logged with the path and swallowed, so the constructor goes on
            // with whatever records were added before it.
            Log.logger.error(LicenceRecordParser.strings[7] + this.file.getAbsolutePath());
            ex.printStackTrace();
        }
    }

    /**
     * Parses a line from start to finish and places the various segments of each log entry onto a new HashMap
     * The HashMap is then returned and placed into the parent record ArrayList
     */

    @NonNull
    private Map<RecordColumn, String> parseLine(final String input) {
        final HashMap<RecordColumn,String> hashMap = new HashMap<RecordColumn, String>();
        final String[] columnNames = RecordColumn.getNames();
        // The empty-pattern split gives one element per character, so the switch counts
        // characters: three keep no duration, four or five put the last one in DURATION, and any
        // other count is logged and returns an empty map.
        final String[] split = input.split("");
        switch (split.length) {
            case 3:
                break;
            case 4:
            case 5:
                hashMap.put(RecordColumn.DURATION, split[split.length - 1].trim());
                break;
            default:
                Log.logger.error(String.valueOf(LicenceRecordParser.strings[3]) + input);
                return hashMap;
        }
        hashMap.put(RecordColumn.DATE_STARTED, split[0].trim());
        // The third element is split by the pattern in strings[5]; its first piece becomes
        // LICENCE, a second piece becomes DATE_ENDED, and further pieces are dropped.
        final String[] split2 = split[2].split(LicenceRecordParser.strings[5]);
        hashMap.put(RecordColumn.LICENCE, split2[0].trim());
        if (split2.length > 1) {
            hashMap.put(RecordColumn.DATE_ENDED, split2[1].trim());
            if (columnNames != null) {
                Log.logger.error(String.valueOf(LicenceRecordParser.strings[3]) + input);
            }
        }
        return hashMap;
    }

    /**
     * @return The details of every record contained in the "records"
     * ArrayList are formatted to a large String containing the information of the log entry split with the separator
     */

    @Override
    public String toString() {
        // Each record becomes one row of firstPart, secondPart, licence, start date, end date,
        // duration, baseName and absolute path, each followed by the separator; keys a record
        // lacks print as null through String.valueOf.
        final String[] columnNames = RecordColumn.getNames();
        final StringBuilder sb = new StringBuilder();
        final Iterator<Map<RecordColumn, String>> iterator = this.records.iterator();
        // With a null column-name array the first pass checks hasNext before calling next, so an
        // empty records list yields an empty string.
        boolean checkNext = columnNames == null;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return sb.toString();
                }
                checkNext = false;
                continue;
            }
            final Map<RecordColumn, String> map = iterator.next();
            sb.append(String.valueOf(this.firstPart) + this.separator);
            sb.append(String.valueOf(this.secondPart) + this.separator);
            sb.append(String.valueOf(map.get(RecordColumn.LICENCE)) + this.separator);
            sb.append(String.valueOf(map.get(RecordColumn.DATE_STARTED)) + this.separator);
            sb.append(String.valueOf(map.get(RecordColumn.DATE_ENDED)) + this.separator);
            sb.append(String.valueOf(map.get(RecordColumn.DURATION)) + this.separator);
            sb.append(String.valueOf(this.baseName) + this.separator);
            sb.append(String.valueOf(this.file.getAbsolutePath()) + this.separator);
            sb.append('\n');
            checkNext = true;
        }
    }
}
