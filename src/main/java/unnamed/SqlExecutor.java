package unnamed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The SQL of the record tables (SchemaQueries, RecordQueries, RecordStore), run on a connection of a
 * ConnectionManager, named by its key. A table is given by its schema (none: the default one), its name and
 * its columns as pairs of name and SQL type; values go in as parameters. Errors are logged and answered
 * with false (or no result set).
 */
public final class SqlExecutor {

	private SqlExecutor() {
	}

	// ----- tables

	/** Creates the table, with the key columns as its primary key, unless it exists. */
	public static boolean createTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String[] keys) {
		// Every method fetches the connection by its key and gives up quietly when there is none.
		Connection c = manager.getConnection(connection);
		if (c == null)
			return false;
		try {
			// An existing table counts as success and is left as it is, even if its columns
			// differ.
			if (tableExists(c, schema, table))
				return true;
			StringBuilder sql = new StringBuilder("CREATE TABLE ").append(qualified(schema, table)).append(" (");
			// Columns come as name and type pairs: {"ID", "INTEGER", "NAME", "VARCHAR(40)"} gives
			// "ID INTEGER, NAME VARCHAR(40)"; an odd last entry is dropped.
			for (int i = 0; i + 1 < columns.length; i += 2)
				sql.append(i == 0 ? "" : ", ").append(columns[i]).append(' ').append(columns[i + 1]);
			// Null or empty keys give a table without a primary key.
			if (keys != null && keys.length > 0)
				sql.append(", PRIMARY KEY (").append(String.join(", ", keys)).append(')');
			// The closing parenthesis comes after any key clause, ending the column list.
			return execute(c, sql.append(')').toString());
		} catch (SQLException e) {
			return fail("create table", table, e);
		}
	}

	/** Creates the table unless it exists (see {@link #createTable}). */
	public static boolean prepareTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String[] keys) {
		return createTable(manager, connection, schema, table, columns, keys);
	}

	/** Makes the table anew and empty, keyed by the column. */
	public static boolean createKeyedTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String key) {
		Connection c = manager.getConnection(connection);
		if (c == null)
			return false;
		try {
			// The old table is dropped first, so its rows are lost; a failing drop stops before
			// anything is created.
			if (tableExists(c, schema, table) && !execute(c, "DROP TABLE " + qualified(schema, table)))
				return false;
		} catch (SQLException e) {
			return fail("drop table", table, e);
		}
		// The single key column becomes the primary key.
		return createTable(manager, connection, schema, table, columns, new String[] { key });
	}

	/** Empties the table (see {@link #createKeyedTable}). */
	public static boolean clearTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String key) {
		return createKeyedTable(manager, connection, schema, table, columns, key);
	}

	/** Creates the index of the table on the column unless it exists. */
	public static boolean createIndex(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String column) {
		Connection c = manager.getConnection(connection);
		if (c == null)
			return false;
		// The index name is table and column joined by an underscore, e.g. RECORDS_ID for table
		// RECORDS and column ID; it is matched ignoring case.
		String index = table + "_" + column;
		try {
			// The table name is tried as given, upper and lower case, since a database may store
			// it in either case.
			if (tableExists(c, schema, table))
				for (String name : variants(table))
					try (ResultSet rs = c.getMetaData().getIndexInfo(null, null, name, false, false)) {
						while (rs.next())
							if (index.equalsIgnoreCase(rs.getString("INDEX_NAME")))
								return true;
					}
			// Also reached when the table does not exist; the statement then throws and the
			// failure is logged.
			return execute(c, "CREATE INDEX " + index + " ON " + qualified(schema, table) + " (" + column + ")");
		} catch (SQLException e) {
			return fail("create index", index, e);
		}
	}

	/** Creates the table keyed by the column, or adds the columns it lacks. */
	public static void alterTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String key) {
		Connection c = manager.getConnection(connection);
		if (c == null)
			return;
		try {
			// A missing table is created with all its columns, so nothing is added afterwards.
			if (!tableExists(c, schema, table)) {
				createTable(manager, connection, schema, table, columns, new String[] { key });
				return;
			}
			// Compared in upper case; columnsOf upper-cases the names the database reports.
			Set<String> present = columnsOf(c, schema, table);
			// Each missing column is added by its own statement; one that throws stops the rest
			// and is logged. Null names are skipped.
			for (int i = 0; i + 1 < columns.length; i += 2)
				if (columns[i] != null && !present.contains(columns[i].toUpperCase()))
					execute(c, "ALTER TABLE " + qualified(schema, table) + " ADD COLUMN " + columns[i] + " "
							+ columns[i + 1]);
		} catch (SQLException e) {
			fail("alter table", table, e);
		}
	}

	/** Whether the table exists and has the column. */
	public static boolean checkTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String column) {
		Connection c = manager.getConnection(connection);
		if (c == null || column == null)
			return false;
		try {
			// The column is matched ignoring case.
			return tableExists(c, schema, table) && columnsOf(c, schema, table).contains(column.toUpperCase());
		} catch (SQLException e) {
			return fail("check table", table, e);
		}
	}

	// ----- rows

	/** Inserts a row of the record's values (the columns the record holds). */
	public static boolean insert(ConnectionManager manager, String connection, String table, String[] columns,
			PropertyMap record) {
		Connection c = manager.getConnection(connection);
		if (c == null || record == null)
			return false;
		List<String> names = new ArrayList<>();
		// Only columns the record has a key for are written; the others get the table's defaults.
		for (int i = 0; i < columns.length; i += 2)
			if (record.containsKey(columns[i]))
				names.add(columns[i]);
		// With names ID and NAME this is INSERT INTO t (ID, NAME) VALUES (?, ?), bound in that
		// order. The table is used as given, so callers that need a schema pass it qualified, as
		// importWorkbook does.
		String sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < names.size(); i++)
				bind(ps, i + 1, record.get(names.get(i)));
			// True only when a row was written.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			return fail("insert into", table, e);
		}
	}

	/** Inserts a row (see {@link #insert}). */
	public static boolean insertRow(ConnectionManager manager, String connection, String table, String[] columns,
			PropertyMap record) {
		return insert(manager, connection, table, columns, record);
	}

	/** Sets the record's values in the row whose key column holds the record's key. */
	public static boolean updateRow(ConnectionManager manager, String connection, String table, String[] columns,
			String key, PropertyMap record) {
		Connection c = manager.getConnection(connection);
		if (c == null || record == null)
			return false;
		List<String> names = new ArrayList<>();
		// The key column is never set; it only picks the row.
		for (int i = 0; i < columns.length; i += 2)
			if (record.containsKey(columns[i]) && !java.util.Objects.equals(columns[i], key))
				names.add(columns[i]);
		// Nothing but the key to set: no statement is run and the answer is false.
		if (names.isEmpty())
			return false;
		// For names A and B: UPDATE t SET A = ?, B = ? WHERE KEY = ?, with the key value bound
		// last.
		try (PreparedStatement ps = c.prepareStatement("UPDATE " + table + " SET " + String.join(" = ?, ", names)
				+ " = ? WHERE " + key + " = ?")) {
			int i = 1;
			for (String name : names)
				bind(ps, i++, record.get(name));
			bind(ps, i, record.get(key));
			// Also false when no row holds the key.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			return fail("update", table, e);
		}
	}

	/** Updates the row of the record's key if there is one, else inserts the record. */
	public static boolean insertOrUpdate(ConnectionManager manager, String connection, String table,
			String[] columns, String key, PropertyMap record) {
		Connection c = manager.getConnection(connection);
		if (c == null || record == null)
			return false;
		// Counts the rows holding the key. A null key value binds as NULL, which equals nothing,
		// so such a record is always inserted.
		try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE " + key + " = ?")) {
			bind(ps, 1, record.get(key));
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getInt(1) > 0)
					return updateRow(manager, connection, table, columns, key, record);
			}
		} catch (SQLException e) {
			return fail("look up", table, e);
		}
		return insert(manager, connection, table, columns, record);
	}

	/** Sets the named columns to the values in every row whose key is one of the ids. */
	public static boolean updateWhere(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String[] names, String[] values, String key, String[] ids) {
		Connection c = manager.getConnection(connection);
		// No names or no ids leave nothing to update.
		if (c == null || names.length == 0 || ids.length == 0)
			return false;
		// For names A, B and two ids: UPDATE s.t SET A = ?, B = ? WHERE KEY IN (?, ?).
		String sql = "UPDATE " + qualified(schema, table) + " SET " + String.join(" = ?, ", names) + " = ? WHERE "
				+ key + " IN (" + String.join(", ", java.util.Collections.nCopies(ids.length, "?")) + ")";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			int i = 1;
			// Values are bound first, then ids; values must pair with names one for one, or every
			// later parameter shifts.
			for (String value : values)
				bind(ps, i++, value);
			for (String id : ids)
				bind(ps, i++, id);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			return fail("update", table, e);
		}
	}

	/** Sets columns in the rows of the ids (see {@link #updateWhere}). */
	public static boolean updateRows(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String[] names, String[] values, String key, String[] ids) {
		return updateWhere(manager, connection, schema, table, columns, names, values, key, ids);
	}

	// ----- queries

	/** The rows whose column holds the value (compared as the type), ordered by a column. */
	public static ResultSet select(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String column, Object value, ColumnType type, boolean descending, String order) {
		Connection c = manager.getConnection(connection);
		if (c == null)
			return null;
		try {
			// The statement stays open for the caller's result set; closeOnCompletion closes it
			// once that set is closed.
			PreparedStatement ps = c.prepareStatement(selectAll(schema, table, columns) + " WHERE " + column + " = ?"
					+ orderBy(order, descending));
			// Bound by the given type rather than by bind, so the comparison uses that type.
			type.bind(ps, 1, value);
			ps.closeOnCompletion();
			return ps.executeQuery();
		} catch (SQLException | RuntimeException e) {
			Log.logger.error("cannot select from " + table + ": " + e.getMessage());
			return null;
		}
	}

	/** The rows whose column holds the value (see {@link #select}). */
	public static ResultSet selectWhere(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, String column, Object value, ColumnType type, boolean descending, String order) {
		return select(manager, connection, schema, table, columns, column, value, type, descending, order);
	}

	/** All rows, ordered by a column. */
	public static ResultSet select(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, boolean descending, String order) {
		Connection c = manager.getConnection(connection);
		if (c == null)
			return null;
		try {
			Statement statement = c.createStatement();
			// Set before the query, so closing the result set also closes the statement.
			statement.closeOnCompletion();
			return statement.executeQuery(selectAll(schema, table, columns) + orderBy(order, descending));
		} catch (SQLException e) {
			Log.logger.error("cannot select from " + table + ": " + e.getMessage());
			return null;
		}
	}

	/** The current row of a result of {@link #select} as a record: the value of each column under its name. */
	public static PropertyMap readRow(ResultSet rs, String[] columns) {
		if (rs == null)
			return null;
		PropertyMap record = new PropertyMap();
		try {
			for (int i = 0; i < columns.length; i += 2)
				record.put(columns[i], rs.getObject(i / 2 + 1));
		} catch (SQLException e) {
			Log.logger.error("cannot read row: " + e.getMessage());
		}
		return record;
	}

	// ----- workbooks

	/** Writes the table to a sheet of the workbook named after it: a header of the column names, then the rows. */
	public static boolean exportToWorkbook(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, XSSFWorkbook workbook) {
		// No order column, so rows come in the database's own order.
		ResultSet rs = select(manager, connection, schema, table, columns, false, null);
		if (rs == null)
			return false;
		// POI makes the name legal for a sheet; an existing sheet of that name is written into,
		// else a new one is made. A null table gives a sheet with a default name.
		String sheetName = table == null ? null : WorkbookUtil.createSafeSheetName(table);
		Sheet sheet = sheetName == null ? workbook.createSheet()
				: workbook.getSheet(sheetName) != null ? workbook.getSheet(sheetName) : workbook.createSheet(sheetName);
		// Created once and shared by all date cells rather than one per cell.
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat((short) 22);
		// Row 0 holds the column names; data starts at row 1.
		Row header = sheet.createRow(0);
		for (int i = 0; i < columns.length; i += 2)
			header.createCell(i / 2).setCellValue(columns[i]);
		// Closing the result set here also closes its statement, through closeOnCompletion.
		try (rs) {
			int r = 1;
			while (rs.next()) {
				Row row = sheet.createRow(r++);
				for (int i = 0; i < columns.length; i += 2) {
					Object value = rs.getObject(i / 2 + 1);
					Cell cell = row.createCell(i / 2);
					// Numbers are written as doubles, so longs above 2^53 lose digits; a null
					// value leaves the cell blank.
					if (value instanceof Number)
						cell.setCellValue(((Number) value).doubleValue());
					else if (value instanceof Boolean)
						cell.setCellValue((Boolean) value);
					else if (value instanceof java.util.Date) {
						cell.setCellValue((java.util.Date) value);
						cell.setCellStyle(dateStyle);
					} else if (value != null)
						cell.setCellValue(value.toString());
				}
			}
			return true;
		} catch (SQLException e) {
			return fail("export", table, e);
		}
	}

	/** Writes the table to the workbook (see {@link #exportToWorkbook}). */
	public static boolean exportTable(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, XSSFWorkbook workbook) {
		return exportToWorkbook(manager, connection, schema, table, columns, workbook);
	}

	/**
	 * Inserts the rows of the workbook's sheet named after the table (else its first sheet): the first row names
	 * the columns, each further row is one record.
	 */
	public static boolean importWorkbook(ConnectionManager manager, String connection, String schema, String table,
			String[] columns, XSSFWorkbook workbook) {
		// Looked up by the same safe name the export gives the sheet, so an exported workbook
		// reads back.
		Sheet sheet = table != null && workbook.getSheet(WorkbookUtil.createSafeSheetName(table)) != null
				? workbook.getSheet(WorkbookUtil.createSafeSheetName(table))
				: workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : null;
		// The first row is the header; a workbook with no sheet, or a sheet without one, gives
		// false.
		if (sheet == null || sheet.getRow(sheet.getFirstRowNum()) == null)
			return false;
		Row header = sheet.getRow(sheet.getFirstRowNum());
		boolean done = true;
		// getLastRowNum is inclusive; rows with no cells are skipped.
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null)
				continue;
			PropertyMap record = new PropertyMap();
			// Header cells match column names ignoring case and outer spaces. Headers naming no
			// column are ignored, and columns missing from the header are left out of the insert.
			for (Cell name : header)
				for (int i = 0; i < columns.length; i += 2)
					if (columns[i] != null && columns[i].equalsIgnoreCase(name.toString().trim()))
						record.put(columns[i], valueOf(row.getCell(name.getColumnIndex())));
			// Each row is inserted on its own; a failed row makes the answer false but the
			// remaining rows are still tried.
			done &= insert(manager, connection, qualified(schema, table), columns, record);
		}
		return done;
	}

	// ----- helpers

	private static Object valueOf(Cell cell) {
		if (cell == null)
			return null;
		// A formula counts as the type of its cached result; the stored value is read, not
		// recomputed.
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell))
				return new Timestamp(cell.getDateCellValue().getTime());
			double d = cell.getNumericCellValue();
			// Whole numbers come back as long, e.g. 3.0 gives 3 and 3.5 stays 3.5; the bound keeps
			// the cast from saturating.
			return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) (long) d : (Object) d;
		case BOOLEAN:
			return cell.getBooleanCellValue();
		case STRING:
			return cell.getStringCellValue();
		// Blank and error cells give null.
		default:
			return null;
		}
	}

	/** Sets a value as a parameter, converted to the parameter's SQL type where the database tells it. */
	static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
		int type = Types.VARCHAR;
		try {
			// The parameter's SQL type for setNull and conversion; VARCHAR stays when the driver
			// gives no parameter metadata.
			type = ps.getParameterMetaData().getParameterType(index);
		} catch (SQLException e) {
			// the driver does not tell: a text parameter
		}
		if (value == null)
			ps.setNull(index, type);
		else if (value instanceof java.util.Date && !(value instanceof Timestamp))
			ps.setTimestamp(index, new Timestamp(((java.util.Date) value).getTime()));
		else if (value instanceof Number || value instanceof String || value instanceof Boolean
				|| value instanceof Timestamp)
			ps.setObject(index, value, type);
		else
			ps.setObject(index, value.toString(), type);
	}

	private static String qualified(String schema, String table) {
		// A null schema leaves the table unqualified, so the connection's default schema applies.
		return schema == null ? table : schema + "." + table;
	}

	private static String selectAll(String schema, String table, String[] columns) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2)
			names.add(columns[i]);
		// Names only, every other entry: {"ID", "INTEGER", "NAME", "TEXT"} selects ID, NAME in
		// that order, which readRow relies on.
		return "SELECT " + String.join(", ", names) + " FROM " + qualified(schema, table);
	}

	private static String orderBy(String column, boolean descending) {
		// No order column gives no ORDER BY; descending only counts when there is one.
		return column == null ? "" : " ORDER BY " + column + (descending ? " DESC" : "");
	}

	private static boolean execute(Connection c, String sql) throws SQLException {
		try (Statement statement = c.createStatement()) {
			// Any statement that does not throw counts as done; what execute returns is not looked
			// at.
			statement.execute(sql);
			return true;
		}
	}

	private static String[] variants(String name) {
		// E.g. Records gives Records, RECORDS and records; variants may repeat.
		return new String[] { name, name.toUpperCase(), name.toLowerCase() };
	}

	private static boolean tableExists(Connection c, String schema, String table) throws SQLException {
		if (table == null)
			return false;
		DatabaseMetaData meta = c.getMetaData();
		// Every pairing of table and schema case is tried; a null schema does not narrow the
		// search, so any schema matches.
		for (String name : variants(table))
			for (String s : schema == null ? new String[] { null } : variants(schema))
				try (ResultSet rs = meta.getTables(null, s, name, null)) {
					if (rs.next())
						return true;
				}
		return false;
	}

	/** The names of the table's columns, in upper case. */
	private static Set<String> columnsOf(Connection c, String schema, String table) throws SQLException {
		Set<String> names = new HashSet<>();
		DatabaseMetaData meta = c.getMetaData();
		for (String name : variants(table))
			try (ResultSet rs = meta.getColumns(null, schema == null ? null : schema.toUpperCase(), name, null)) {
				while (rs.next())
					names.add(rs.getString("COLUMN_NAME").toUpperCase());
			}
		return names;
	}

	private static boolean fail(String what, String table, SQLException e) {
		// Only the message is logged, not the stack trace.
		Log.logger.error("cannot " + what + " " + table + ": " + e.getMessage());
		return false;
	}
}
