/*
 * Stores and reads records in a database table through SqlExecutor and ConnectionManager. Table
 * arguments, column names, SQL fragments and log texts all come from a static string array that is
 * built once at class load. The static block also sets columnPairs, which every table operation
 * shares. The read paths turn each row into a PropertyMap through readRecord. exists prepares the
 * table before checking it.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {
	private static final String name;
	/**
	 * Six entries, read as three pairs; loadRecordById takes the even-indexed entry of each pair
	 * (0, 2, 4) as a column name.
	 */
	private static String[] columnPairs;
	private static final String[] texts;

	static {
		// Holds at most 20 chunks; the methods below read indices up to 19.
		String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk is 12 characters long; each later length is the character stored just
		// before its chunk.
		char chunkLength = '\f';
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and
		// steps past each length character afterwards.
		int offset = -1;
		int seed = 94;
		boolean lastBlock = false;

		// each chunk is preceded by its length and XOR-encoded with the seed and a 7-step key
		while (true) {
			// Stops once the remaining characters cannot hold a whole chunk.
			if (offset + 1 + chunkLength > packed.length()) break;
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength)
					.toCharArray();
			int pos = 0;
			do {
				int step;
				switch (pos % 7) {
				case 0:
					step = 76;
					break;
				case 1:
					step = 117;
					break;
				case 2:
					step = 106;
					break;
				case 3:
					step = 74;
					break;
				case 4:
					step = 40;
					break;
				case 5:
					step = 110;
					break;
				default:
					step = 74;
					break;
				}
				// The key repeats every 7 positions and depends on the current block's seed.
				chars[pos] = (char) (chars[pos] ^ (seed ^ step));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// When data remains, the character at the new offset is the next chunk's length.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// After the first block runs out, the state resets for a second block with seed 103;
			// lastBlock limits decoding to these two blocks.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\f';
			offset = -1;
			seed = 103;
			lastBlock = true;
		}

		texts = decoded;
		name = texts[16];

		String[] i1 = new String[0x6];
		{
			i1[0x0] = texts[9];
			i1[0x1] = texts[0];
			i1[0x2] = texts[1];
			i1[0x3] = texts[12];
			i1[0x4] = texts[3];
			i1[0x5] = texts[11];
		}

		columnPairs = i1;
	}

	public static void clearTable(ConnectionManager connectionManager,
			String tableName) {
		SqlExecutor.clearTable(connectionManager, tableName, texts[18],
				texts[13], columnPairs, texts[15]);
	}

	public static boolean exists(ConnectionManager connectionManager,
			String tableName) {
		// The table is prepared before it is checked; texts[9] is also columnPairs[0].
		SqlExecutor.prepareTable(connectionManager, tableName, texts[17],
				texts[16], columnPairs, new String[] { texts[9] });
		return SqlExecutor.checkTable(connectionManager, tableName, texts[17],
				texts[16], columnPairs, texts[10]);
	}

	public static boolean saveRecord(ConnectionManager connectionManager,
			String tableName, PropertyMap record) {
		return SqlExecutor.insert(connectionManager, tableName, texts[16],
				columnPairs, record);
	}

	public static List<PropertyMap> loadRecords(
			ConnectionManager connectionManager, String tableName,
			boolean desc) {
		// Stays null when the select yields no result set; a read error leaves a partly filled
		// list.
		List<PropertyMap> records = null;
		ResultSet rs = SqlExecutor.select(connectionManager, tableName,
				texts[17], texts[16], columnPairs, desc, texts[9]);
		if (rs != null) {
			records = new ArrayList<PropertyMap>();
			try {
				while (rs.next()) {
					records.add(readRecord(rs));
				}
			} catch (Exception e) {
				Log.logger.fatal(texts[2] + e.getMessage());
			}
			// Closing is tried even after a read failure.
			try {
				rs.close();
			} catch (Exception e) {
				Log.logger.fatal(texts[14] + e.getMessage());
			}
		}
		return records;
	}

	public static boolean updateRecord(ConnectionManager connectionManager,
			String tableName, Entity record) {
		boolean success = false;
		// Four parameters are bound in order, with the id in both the first and fourth places.
		PreparedStatement ps = (PreparedStatement) connectionManager
				.getStatement(tableName, StatementType.UPDATE_DE);
		if (ps != null) {
			success = true;
			try {
				int i = 1;
				ps.setInt(i++, record.getId());
				ps.setString(i++, record.getName());
				int size = 0;
				// Size defaults to 0 without a conversion result; the cast to int truncates sizes
				// above Integer.MAX_VALUE.
				ConversionResult conversionResult = record.getConversionResult(false);
				if (conversionResult != null) {
					size = (int) conversionResult.getSize();
				}
				ps.setInt(i++, size);
				ps.setInt(i++, record.getId());
				ps.executeUpdate();
			} catch (Exception e) {
				Log.logger.fatal(texts[7] + e.getMessage());
				success = false;
			}
		}
		return success;
	}

	/**
	 * Reads columns 1 to 3 by position; if a read throws, the map returned may be partly filled.
	 */
	public static PropertyMap readRecord(ResultSet rs) {
		if (rs == null)
			return null;
		PropertyMap record = null;
		try {
			record = new PropertyMap();
			record.put(texts[9], Integer.valueOf(rs.getInt(1)));
			record.put(texts[6], rs.getString(2));
			record.put(texts[3], Integer.valueOf(rs.getInt(3)));
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
		return record;
	}

	public static PropertyMap loadRecordById(
			ConnectionManager connectionManager, String tableName, int id) {
		PropertyMap record = null;
		ResultSet rs = null;
		Statement statement = connectionManager.getStatement(tableName,
				StatementType.SIMPLE);

		// With six columnPairs entries, the loop runs for i = 0, 1, 2 and appends entries 0, 2 and
		// 4, with texts[4] before every one but the first.
		int i = 0;
		String sql = texts[8];
		while (i < columnPairs.length / 2) {
			if (i != 0) {
				sql += texts[4] + columnPairs[0x2 * i];
			} else {
				sql += columnPairs[0x2 * i];
			}
			i++;
		}
		sql = sql + texts[19] + id;
		try {
			rs = statement.executeQuery(sql);
		} catch (Exception e) {
			Log.logger.fatal(texts[5] + e.getMessage());
		}
		if (rs == null)
			return null;
		try {
			// When no row matches, an empty PropertyMap comes back rather than null.
			record = new PropertyMap();
			// the last matching row wins
			while (rs.next()) {
				record = readRecord(rs);
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		return record;
	}

	public static boolean importWorkbook(ConnectionManager connectionManager,
			String tableName, XSSFWorkbook workbook) {
		return SqlExecutor.importWorkbook(connectionManager, tableName,
				texts[17], texts[16], columnPairs, workbook);
	}
}
