/*
 * Maps ImageItem objects to rows of one database table and hands schema, insert, update, select,
 * delete and spreadsheet-export work to SqlExecutor, which finds the database by a connection key
 * held in ConnectionManager. The table, column and SQL text comes from a string table built once
 * in the static initializer, and every SqlExecutor call receives selectColumns as its column list.
 * toRecord and getColumnValue turn an item into column values, and deleteItem and updateItem wrap
 * their single item before calling the batch methods. ConnectionManager also keeps a guard array
 * that acts as shared state: toRecord may install one, and deleteItemsInline and updateItems take
 * different paths depending on whether it is null.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SchemaQueries {
    
    /**
     * The even positions hold the same ten strings entries that getColumnValue switches on, with
     * strings[28] first; the odd positions repeat decoded[22] four times.
     */
    private static String[] selectColumns;
    
    /**
     * Alias of strings[15]; the methods below read strings[15] directly rather than this field.
     */
    private static final String tableColumn;
    
    /**
     * Alias of strings[28], the entry used as the key column in creates, updates and lookups.
     */
    private static final String idColumn;
    private static final String[] strings;
    
    // Decodes the packed string table: each segment is XOR-ed with a block mask and a 7-step key.
    static {
        // Holds 36 entries and count advances once per decoded segment, so the two blocks together
        // must not yield more than 36 segments.
        final String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first segment of a block has a fixed width; after that, the character following
        // each segment gives the length of the next one.
        int segmentLength = 8;
        int position = -1;
        int mask = 69;
        boolean secondBlock = false;
        while (true) {
            // Ends the current block once the next segment would run past the end of packed.
            if (position + 1 + segmentLength > packed.length()) break;
            ++position;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: {
                        key = 113;
                        break;
                    }
                    case 1: {
                        key = 100;
                        break;
                    }
                    case 2: {
                        key = 27;
                        break;
                    }
                    case 3: {
                        key = 61;
                        break;
                    }
                    case 4: {
                        key = 25;
                        break;
                    }
                    case 5: {
                        key = 48;
                        break;
                    }
                    default: {
                        key = 54;
                        break;
                    }
                }
                // The key cycle is indexed from the start of each segment, so it restarts at every
                // segment, and the block mask is folded into every key.
                chars[index] = (char)(chars[index] ^ (mask ^ key));
                ++index;
            } while (index < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                // Worked trace: with position at -1 and width 8, the pre-increment reads
                // characters 0 to 7 and position becomes 8. The character at 8 is the next width
                // L, and the next pass skips it by pre-incrementing to 9, then reads 9 to 9+L.
                segmentLength = packed.charAt(position);
                continue;
            }
            // The secondBlock flag allows exactly one switch, to a second block with its own
            // starting width (12) and mask (17), so reaching the end of that block stops decoding.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = 12;
            position = -1;
            mask = 17;
            secondBlock = true;
        }
        strings = decoded;
        idColumn = strings[28];
        tableColumn = strings[15];
        selectColumns = new String[] { decoded[28], decoded[12], decoded[18], decoded[16], decoded[29], decoded[22], decoded[17], decoded[5], decoded[23], decoded[22], decoded[31], decoded[10], decoded[24], decoded[32], decoded[9], decoded[19], decoded[3], decoded[22], decoded[26], decoded[22] };
    }
    
    /**
     * Creates the table keyed on strings[28], then two indexes using strings[3] and strings[26];
     * only the second index call's result is returned, and the outcomes of the first two calls are
     * discarded.
     */
    public static boolean createTable(final ConnectionManager connectionManager, final String s) {
        SqlExecutor.createTable(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, new String[] { SchemaQueries.strings[28] });
        SqlExecutor.createIndex(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, SchemaQueries.strings[3]);
        return SqlExecutor.createIndex(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, SchemaQueries.strings[26]);
    }
    
    /**
     * Passes the same table arguments and column list as createTable, with strings[28] as the
     * final argument.
     */
    public static void alterTable(final ConnectionManager connectionManager, final String s) {
        SqlExecutor.alterTable(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, SchemaQueries.strings[28]);
    }
    
    public static int deleteItem(final ConnectionManager connectionManager, final String s, final ImageItem imageItem) {
        // Wraps the one item in a list so it follows the same placeholder and binding path as a
        // batch.
        return deleteItems(connectionManager, s, StringUtil.toList(new ImageItem[] { imageItem }));
    }
    
    @Deprecated
    public static int deleteItemsInline(final ConnectionManager connectionManager, final String s, final List<ImageItem> list) {
        // The guard is read before the empty check; an empty list returns 0 without touching the
        // connection.
        final int[] guard = ConnectionManager.getGuard();
        if (StringUtil.isEmpty(list)) {
            return 0;
        }
        final StringBuilder builder = new StringBuilder(SchemaQueries.strings[35]);
        final List<String> values = new ArrayList<>(list.size());
        final String placeholder = "?";
        boolean first = true;
        for (final ImageItem imageItem : list) {
            final String value = imageItem.getId();
            if (first) {
                first = false;
                builder.append(placeholder);
                values.add(value);
                // with the guard set, the first value is appended a second time
                if (guard == null) {
                    continue;
                }
            }
            // Each pass adds one placeholder and one bound value together, so the placeholder
            // count matches the parameter count.
            builder.append("" + placeholder);
            values.add(value);
        }
        builder.append("");
        int count = 0;
        // The connection is looked up by key s; try-with-resources closes only the statement, not
        // the connection.
        final Connection connection = connectionManager.connections.get(s);
        try (PreparedStatement statement = connection.prepareStatement(builder.toString())) {
            for (int i = 0; i < values.size(); i++) {
                statement.setString(i + 1, values.get(i));
            }
            count = statement.executeUpdate();
        }
        catch (Exception e) {
            Log.logger.fatal(SchemaQueries.strings[1] + e.getMessage());
        }
        return count;
    }
    
    public static int deleteItems(final ConnectionManager connectionManager, final String s, final List<ImageItem> list) {
        if (StringUtil.isEmpty(list)) {
            return 0;
        }
        final StringBuilder builder = new StringBuilder(SchemaQueries.strings[8]);
        final List<String> placeholders = new ArrayList<>(list.size());
        // Null items get no placeholder, so a list of [a, null, b] yields two placeholders joined
        // by the strings[21] separator.
        for (final ImageItem imageItem : list) {
            if (imageItem != null) {
                placeholders.add("");
            }
        }
        builder.append(String.join(SchemaQueries.strings[21], placeholders) + "");
        int count = 0;
        final String sql = builder.toString();
        final Connection connection = connectionManager.connections.get(s);
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // Each parameter index is the item's position in the list plus one, and null entries
            // are skipped.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    statement.setString(i + 1, list.get(i).getId());
                }
            }
            count = statement.executeUpdate();
        }
        catch (Exception e) {
            Log.logger.fatal(SchemaQueries.strings[14] + e.getMessage());
        }
        return count;
    }
    
    public static boolean updateItems(final ConnectionManager connectionManager, final String s, final ArrayList<ImageItem> list, final PropertyMap propertyMap) {
        final int[] guard = ConnectionManager.getGuard();
        if (StringUtil.isEmpty(list)) {
            return false;
        }
        // array and array2 are parallel key/value arrays, filled in PropertyMap's keyAt order.
        final String[] array = new String[propertyMap.size()];
        final String[] array2 = new String[propertyMap.size()];
        int i = 0;
        int n = 0;
        int n2;
        // The flag picks the first step: with no guard, the loop first checks n against the map
        // size; with a guard, it reads keyAt(0) right away.
        if (guard != null) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        // The nested loops exit only through the return below; n2 switches between copying one map
        // entry and checking whether more remain.
        while (true) {
            while (true) {
                if (n2 != 0) {
                    if (n < propertyMap.size()) {
                        n2 = 0;
                        continue;
                    }
                    final String[] array3 = new String[list.size()];
                    final Iterator<ImageItem> iterator = list.iterator();
                    int j = 0;
                    int n3;
                    if (guard != null) {
                        n3 = 0;
                    }
                    else {
                        n3 = 1;
                    }
                    while (true) {
                        if (n3 != 0) {
                            if (iterator.hasNext()) {
                                n3 = 0;
                                continue;
                            }
                            // Passes the key/value arrays, the key column strings[28] and the
                            // collected ids to SqlExecutor.updateWhere, and returns its result.
                            return SqlExecutor.updateWhere(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, array, array2, SchemaQueries.strings[28], array3);
                        }
                        else {
                            final ImageItem imageItem = iterator.next();
                            final String s2 = "";
                            // Ids are copied in list order and turned into strings by
                            // concatenation.
                            array3[j] = imageItem.getId() + s2;
                            ++j;
                            n3 = 1;
                        }
                    }
                }
                else {
                    final String key = (String)propertyMap.keyAt(n);
                    // Values are turned into strings by concatenation, so a null value becomes the
                    // text "null".
                    final String value = "" + propertyMap.get(key);
                    array[i] = key;
                    array2[i] = value;
                    ++i;
                    ++n;
                    n2 = 1;
                }
            }
        }
    }
    
    public static boolean updateItem(final ConnectionManager connectionManager, final String s, final ImageItem imageItem, final PropertyMap propertyMap) {
        final ArrayList<ImageItem> list = new ArrayList<>();
        list.add(imageItem);
        // Routes a single item through the batch path with a one-element list.
        return updateItems(connectionManager, s, list, propertyMap);
    }
    
    public static boolean saveItem(final ConnectionManager connectionManager, final String s, final ImageItem imageItem) {
        // Converts the item with toRecord and stores it through insertOrUpdate.
        return saveRecord(connectionManager, s, toRecord(imageItem));
    }
    
    public static boolean saveRecord(final ConnectionManager connectionManager, final String s, final PropertyMap propertyMap) {
        // Unlike the insert methods, this passes an extra strings[6] entry to insertOrUpdate after
        // the column list.
        return SqlExecutor.insertOrUpdate(connectionManager, s, SchemaQueries.strings[15], SchemaQueries.selectColumns, SchemaQueries.strings[6], propertyMap);
    }
    
    public static boolean insertRecord(final ConnectionManager connectionManager, final String s, final PropertyMap propertyMap) {
        // Passes strings[13] where insertItem passes strings[15] in the same argument position.
        return SqlExecutor.insert(connectionManager, s, SchemaQueries.strings[13], SchemaQueries.selectColumns, propertyMap);
    }
    
    public static boolean insertItem(final ConnectionManager connectionManager, final String s, final ImageItem imageItem) {
        return SqlExecutor.insert(connectionManager, s, SchemaQueries.strings[15], SchemaQueries.selectColumns, toRecord(imageItem));
    }
    
    public static ResultSet find(final ConnectionManager connectionManager, final String s, final String s2, final Object o, final ColumnType columnType, final boolean b) {
        // find and findMatching differ only in the second table argument (strings[20] versus
        // strings[34]); both pass strings[28] last.
        return SqlExecutor.select(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, s2, o, columnType, b, SchemaQueries.strings[28]);
    }
    
    public static ResultSet findMatching(final ConnectionManager connectionManager, final String s, final String s2, final Object o, final ColumnType columnType, final boolean b) {
        return SqlExecutor.select(connectionManager, s, SchemaQueries.strings[34], SchemaQueries.strings[15], SchemaQueries.selectColumns, s2, o, columnType, b, SchemaQueries.strings[28]);
    }
    
    public static boolean exists(final ConnectionManager connectionManager, final String s, final ImageItem imageItem) {
        // Counts the rows that findMatching returns for the item's id. A null result set gives
        // false, and an error during iteration is logged at debug level, leaving the rows counted
        // so far to decide the result.
        final ResultSet set = findMatching(connectionManager, s, SchemaQueries.strings[28], imageItem.getId(), ColumnType.STRING, false);
        int count = 0;
        if (set != null) {
            try {
                while (set.next()) {
                    ++count;
                }
            }
            catch (Exception ex) {
                Log.logger.debug(Log.describe(ex));
            }
        }
        return count != 0;
    }
    
    public static PropertyMap readRecord(final ResultSet set) {
        // Reads the row using the same column list the table was created with.
        return SqlExecutor.readRow(set, SchemaQueries.selectColumns);
    }
    
    public static String getColumnValue(final ImageItem imageItem, final String s) {
        String value = null;
        // The database is fetched for every name, even though only the strings[29] case uses it.
        final Database database = imageItem.getContext().getDatabase();
        // Switches on hashCode, then confirms with equals so that a colliding name cannot pick the
        // wrong branch; each case constant must stay equal to the hashCode of the strings entry it
        // checks. A name that matches no case returns null, while matched text fields turn null
        // into an empty string.
        switch (s.hashCode()) {
            case -1528310836: {
                if (s.equals(SchemaQueries.strings[24])) {
                    // The date becomes a JDBC Timestamp string; the index becomes its decimal
                    // text.
                    value = new Timestamp(imageItem.getDate().getTime()).toString();
                }
                break;
            }
            case -909688281: {
                if (s.equals(SchemaQueries.strings[31])) {
                    value = String.valueOf(imageItem.getIndex());
                }
                break;
            }
            case -757077946: {
                if (s.equals(SchemaQueries.strings[23])) {
                    value = imageItem.getDescription();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 2388619: {
                if (s.equals(SchemaQueries.strings[28])) {
                    value = imageItem.getId();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 47858183: {
                if (s.equals(SchemaQueries.strings[3])) {
                    value = imageItem.getFormat().toString();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 180211188: {
                if (s.equals(SchemaQueries.strings[17])) {
                    value = imageItem.getTitle();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 332622639: {
                if (s.equals(SchemaQueries.strings[9])) {
                    value = imageItem.getGroup().getLabel();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 460497107: {
                if (s.equals(SchemaQueries.strings[26])) {
                    value = imageItem.getSourceName();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 759388801: {
                if (s.equals(SchemaQueries.strings[18])) {
                    value = imageItem.getLocation().toString();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            case 1458602441: {
                if (s.equals(SchemaQueries.strings[29])) {
                    value = database.getName();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return value;
    }
    
    /**
     * Stores ten entries whose keys, apart from the id key strings[28], differ from the names
     * getColumnValue matches. Values keep their Java types, such as an Integer index and a
     * Timestamp date, and a null group label becomes an empty string.
     */
    public static PropertyMap toRecord(final ImageItem imageItem) {
        final Database database = imageItem.getContext().getDatabase();
        final PropertyMap propertyMap = new PropertyMap();
        propertyMap.put(SchemaQueries.strings[28], imageItem.getId());
        propertyMap.put(SchemaQueries.strings[4], imageItem.getLocation());
        propertyMap.put(SchemaQueries.strings[0], database.getIdentifier().toString());
        propertyMap.put(SchemaQueries.strings[33], imageItem.getTitle());
        propertyMap.put(SchemaQueries.strings[30], imageItem.getDescription());
        propertyMap.put(SchemaQueries.strings[27], Integer.valueOf(imageItem.getIndex()));
        propertyMap.put(SchemaQueries.strings[11], new Timestamp(imageItem.getDate().getTime()));
        String label = imageItem.getGroup().getLabel();
        if (label == null) {
            label = "";
        }
        propertyMap.put(SchemaQueries.strings[25], label);
        propertyMap.put(SchemaQueries.strings[2], imageItem.getFormat().toString());
        propertyMap.put(SchemaQueries.strings[7], imageItem.getSource());
        // When Config4.current() is null, this passes a new five-element array to
        // ConnectionManager.setGuard, which affects the null checks in deleteItemsInline and
        // updateItems.
        if (Config4.current() == null) {
            ConnectionManager.setGuard(new int[5]);
        }
        return propertyMap;
    }
    
    public static boolean exportToWorkbook(final ConnectionManager connectionManager, final String s, final XSSFWorkbook xssfWorkbook) {
        // Uses the same table arguments and column list as createTable, passes the workbook to
        // SqlExecutor.exportToWorkbook, and returns its result.
        return SqlExecutor.exportToWorkbook(connectionManager, s, SchemaQueries.strings[20], SchemaQueries.strings[15], SchemaQueries.selectColumns, xssfWorkbook);
    }
}
