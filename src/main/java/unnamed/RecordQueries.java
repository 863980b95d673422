/*
 * Stores AxisItem records as rows of a caller-named table through SqlExecutor, sharing one column
 * list built at class load from the string table. No connection or table state is kept here, since
 * every method takes a ConnectionManager and a table name. saveDefaultFields or clearRecord set up
 * the table; saveRecord, saveItem and the update and save-entity methods write rows; deleteRecords
 * removes rows in batches; and queryRecords and loadRecords read them back. readRow turns a row
 * into a PropertyMap, and formatField renders one item field as text.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries
{
    /**
     * Column list passed to every SqlExecutor call here and to readRow; it is set once at the end
     * of the static block.
     */
    private static String[] columnNames;

    private static final String[] stringTable;

    // Decodes the string table and builds the column list from it
    static
    {
        String __str__ = "";
        String[] __arr__ = new String[50];
        int index = 0;
        int length = __str__.length();
        int lengthBuffer = 8;
        int position = -1;
        int shiftR = 93;
        boolean lastBlock = false;
        // Chunk reader as in the first block: the first chunk is 8 long, each later length is the
        // char after the previous chunk, and the table has room for 50 chunks.
        while (true) {
            if (position + 1 + lengthBuffer > __str__.length()) break;
            position++;
            char[] strMemBuffer = __str__.substring(position, position + lengthBuffer).toCharArray();
            int i = 0;
            do
            {
                int var_key;
                switch (i % 7)
                {
                    case 0:
                        var_key = 58 -33;
                        break;
                    case 1:
                        var_key = 63 + 13;
                        break;
                    case 2:
                        var_key = 91 + 21;
                        break;
                    case 3:
                        var_key = 62 - 20;
                        break;
                    case 4:
                        var_key = 86 +12;
                        break;
                    case 5:
                        var_key = 100 + 25;
                        break;
                    default:
                        var_key = 77 + 8;
                        break;
                }
                // The key for each index cycles through seven values given by the constant sums
                // above, combined with shiftR (93 for the first block, 10 for the second).
                strMemBuffer[i] = (char) ((strMemBuffer[i]) ^ (shiftR ^ var_key));
                i++;
            } while (i < strMemBuffer.length);
            __arr__[index++] = new String(strMemBuffer).intern();
            if ((position += lengthBuffer) < length) {
                lengthBuffer = __str__.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // continue with the second encoded block
            __str__ = "";
            length = __str__.length();
            lengthBuffer = 32;
            position = -1;
            shiftR = 60 - 50;
            lastBlock = true;
        }
        stringTable = __arr__;
        // This needs stringTable to be set first, and the array order is the column order handed
        // to every table call.
        columnNames = new String[] {
                stringTable[37], stringTable[28], stringTable[35], stringTable[34], stringTable[17], stringTable[34], stringTable[12], stringTable[31], stringTable[7], stringTable[30], stringTable[45], stringTable[40], stringTable[41], stringTable[36], stringTable[4], stringTable[42], stringTable[22], stringTable[23], stringTable[24], stringTable[11], stringTable[29], stringTable[26], stringTable[32], stringTable[9], stringTable[0], stringTable[23]
        };
    }

    /**
     * Creates the table keyed on entry 15, then adds eight indexes, one per column. Only the last
     * createIndex result is returned, so the results of the earlier calls do not affect the return
     * value.
     */
    public static boolean saveDefaultFields(ConnectionManager connMgr, String tableName) {

        SqlExecutor.createTable(connMgr, tableName, stringTable[6], stringTable[21], columnNames, new String[]{stringTable[15]});
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[44]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[46]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[3]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[14]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[8]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[5]);
        SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[20]);
        return SqlExecutor.createIndex(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[1]);
    }

    /**
     * Calls createKeyedTable with the same schema arguments and key column as saveDefaultFields,
     * but adds no indexes.
     */
    public static void clearRecord(ConnectionManager connMgr, String tableName)
    {
        SqlExecutor.createKeyedTable(connMgr, tableName, stringTable[6], stringTable[21], columnNames, stringTable[15]);
    }

    public static boolean saveRecord(ConnectionManager connMgr, String tableName, PropertyMap pm)
    {
        return SqlExecutor.insertRow(connMgr, tableName, stringTable[21], columnNames, pm);
    }

    /**
     * A null item inserts nothing and returns false; otherwise the item's toProperties map is
     * inserted as in saveRecord.
     */
    public static boolean saveItem(ConnectionManager connMgr, String tableName, AxisItem item)
    {
        if (item == null)
        {
            return false;
        }
        return SqlExecutor.insertRow(connMgr, tableName, stringTable[21], columnNames, item.toProperties());
    }

    /**
     * Wraps the single id in a list so it goes through the same batching and selection check as
     * deleteRecords.
     */
    public static int deleteRecord(ConnectionManager connMgr, String tableName, int id, ItemSelection selection)
    {
        return deleteRecords(connMgr, tableName, CollectionUtil.listOf(new Integer[]{Integer.valueOf(id)}), selection);
    }

    // Deletes the ids in batches and clears the selection if the selected item is among them
    public static int deleteRecords(ConnectionManager connMgr, String tableName, List<Integer> ids, ItemSelection selection)
    {
        if (CollectionUtil.isEmpty(ids))
        {
            return 0;
        }
        int selectedId = -1;
        if (selection.getSelected(false) != null)
        {
            selectedId = (int) selection.getSelected(false).getId();
        }
        List<List<String>> batches = new ArrayList<>();
        List<String> batch = new ArrayList<>();
        batches.add(batch);
        for (Integer id : ids)
        {
            // The selection is cleared as soon as its id is seen in the list, before any row is
            // deleted.
            if (id.intValue() == selectedId)
            {
                selection.setSelected(null, true);
            }
            // A new batch starts only once the current one holds more than 10000 ids, so a batch
            // carries up to 10001. For example, 25000 ids split into batches of 10001, 10001 and
            // 4998.
            if (batch.size() > 10000)
            {
                batch = new ArrayList<>();
                batches.add(batch);
            }
            batch.add(String.valueOf(id));
        }
        int deleted = 0;
        for (List<String> idBatch : batches)
        {
            // Each batch is one update call, and the total is the sum of the counts those calls
            // return.
            deleted += ConnectionManager.executeUpdate2(connMgr, tableName, stringTable[48], idBatch);
        }
        // The log reports how many ids were requested, not the deleted count that is returned.
        Log.logger.debug(stringTable[27] + ids.size() + stringTable[49]);
        return deleted;
    }

    /**
     * Updates by the key column (entry 15) with pm's values across the shared column list.
     */
    private static boolean updateRecord(ConnectionManager connMgr, String tableName, PropertyMap pm)
    {
        return SqlExecutor.updateRow(connMgr, tableName, stringTable[19], columnNames, stringTable[15], pm);
    }

    public static boolean updateItem(ConnectionManager connMgr, String tableName, AxisItem item)
    {
        if (item == null)
        {
            return false;
        }
        // Checked only when assertions are enabled; otherwise an item with id 1 is updated like
        // any other.
        assert item.getId() != 1L;
        if (item.getId() == 1L)
        {
            assert Boolean.TRUE;
        }
        return updateRecord(connMgr, tableName, item.toProperties());
    }

    /**
     * Selects rows whose column entry 10 equals refCollection as an INT; includeDeleted is passed
     * through unchanged.
     */
    public static ResultSet queryRecords(ConnectionManager connMgr, String tableName, int refCollection, boolean includeDeleted)
    {
        return SqlExecutor.selectWhere(connMgr, tableName, stringTable[18], stringTable[21], columnNames, stringTable[10], Integer.valueOf(refCollection), ColumnType.INT, includeDeleted, stringTable[15]);
    }

    public static List<PropertyMap> loadRecords(ConnectionManager connMgr, String tableName, int refCollection)
    {
        List<PropertyMap> outList = null;
        Workspace.prepare();
        ResultSet results = queryRecords(connMgr, tableName, refCollection, true);
        // A null result set yields null rather than an empty list, so callers must handle both.
        if (results != null)
        {
            outList = new ArrayList<PropertyMap>();
            // Any read failure, including a missing value in column entry 44, is logged and ends
            // the loop; the rows read so far are still returned.
            try
            {
                while (results.next())
                {
                    // Each row becomes an item plus the integer in column entry 44, which
                    // formatField fills with the parent id, stored under entries 2 and 39.
                    PropertyMap pm = readRow(results);

                    AxisItem item = AxisItem.fromProperties(pm);

                    if (item.isActive())
                    {
                        item = item;
                    }

                    PropertyMap m = new PropertyMap();
                    m.put(stringTable[2], item);
                    m.put(stringTable[39], Integer.valueOf(((Integer) pm.get(stringTable[44])).intValue()));
                    outList.add(m);
                }
            } catch (Exception e) {
                Log.logger.fatal(stringTable[38] + e.getMessage());
            }
            // Closing is in its own try so the result set is closed even after a read failure.
            try
            {
                results.close();
            } catch (Exception e) {
                Log.logger.fatal(stringTable[47] + e.getMessage());
            }
        }
        return outList;

    }

    public static PropertyMap readRow(ResultSet results)
    {
        return SqlExecutor.readRow(results, columnNames);
    }

    /**
     * Turns one item field into text for the named column. It returns null when the item has no
     * session or the column matches none of the names below, and null text fields come back as
     * empty strings.
     */
    public static String formatField(AxisItem item, String columnName)
    {
        String s = null;
        Session2 session = Settings2.sessionOf(item);
        if (session == null)
        {
            Log.logger.error(stringTable[33] + item.getName() + stringTable[25]);
            return null;
        }
        if (columnName.equals(stringTable[46])) {
            s = item.getTag();
            if (s == null) {
                s = "";
            }
        } else if (columnName.equals(stringTable[10])) {
            // Unlike the other columns, this value comes from the item's session group, not from
            // the item itself.
            s = String.valueOf(session.getGroup().getIndex());
        } else if (columnName.equals(stringTable[3])) {
            s = item.getDescription();
            if (s == null) {
                s = "";
            }
        } else if (columnName.equals(stringTable[15])) {
            s = String.valueOf(item.getId());
        } else if (columnName.equals(stringTable[13])) {
            s = item.getName();
            if (s == null) {
                s = "";
            }
        } else if (columnName.equals(stringTable[1])) {
            s = String.valueOf(item.getWeight());
        } else if (columnName.equals(stringTable[20])) {
            // falls back to the creation time when there is no modification time
            s = new Timestamp(item.getModified() == null ? item.getCreated().getTime() : item.getModified().getTime()).toString();
        } else if (columnName.equals(stringTable[14])) {
            s = String.valueOf(item.getRank());
        } else if (columnName.equals(stringTable[5])) {
            s = item.getKind().getCode();
        } else if (columnName.equals(stringTable[43])) {
            // The colour is written as space-separated red, green and blue; for example, 255, 128
            // and 0 give "255 128 0".
            s = new StringBuilder(String.valueOf(item.getColor().getRed())).append(" ").append(item.getColor().getGreen()).append(" ").append(item.getColor().getBlue()).toString();
        } else if (columnName.equals(stringTable[8])) {
            s = new Timestamp(item.getCreated().getTime()).toString();
        } else if (columnName.equals(stringTable[16])) {
            s = String.valueOf(item.isActive() ? 1 : 0);
        } else if (columnName.equals(stringTable[44])) {
            s = String.valueOf(item.getParent() != null ? item.getParent().getId() : 0);
        }
        return s;
    }

    /**
     * Applies the same field values to every listed item in one updateRows call keyed on column
     * entry 15. Null or empty items return false without reading valMap.
     */
    public static boolean saveEntities(ConnectionManager connMgr, String tableName, List<AxisItem> items, PropertyMap valMap)
    {
        if ((items == null) || (items.size() == 0)) { return false; }

        // Names and values go into parallel arrays in valMap's iteration order, and String.valueOf
        // turns a null value into the text "null".
        String[] fieldNames = new String[valMap.size()];
        String[] fieldValues = new String[valMap.size()];
        int index = 0;
        for (Object element : valMap.entries())
        {
            Map.Entry entry = (Map.Entry) element;
            String key = (String) entry.getKey();
            String valAsString = String.valueOf(entry.getValue());
            fieldNames[index] = key;
            fieldValues[index] = valAsString;
            ++index;
        }

        String[] ids = new String[items.size()];
        index = 0;
        for (AxisItem item : items)
        {
            ids[index++] = String.valueOf(item.getId());
        }
        return SqlExecutor.updateRows(connMgr, tableName, stringTable[6], stringTable[21], columnNames, fieldNames, fieldValues, stringTable[15], ids);
    }

    /**
     * item must be non-null, since saveEntities reads its id.
     */
    public static boolean saveEntityWith(ConnectionManager connMgr, String tableName, AxisItem item, PropertyMap valMap)
    {
        List<AxisItem> items = new ArrayList<>();
        items.add(item);
        return saveEntities(connMgr, tableName, items, valMap);
    }

    /**
     * Writes the table through the executor into the given workbook, using the shared column list.
     */
    public static boolean exportWorkbook(ConnectionManager connMgr, String tableName, XSSFWorkbook workbook)
    {
        return SqlExecutor.exportTable(connMgr, tableName, stringTable[6], stringTable[21], columnNames, workbook);
    }

}
