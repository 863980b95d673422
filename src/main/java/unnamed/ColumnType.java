package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The type a value is compared as in a query (SqlExecutor.select). */
public enum ColumnType {
	STRING,
	INT;

	/** Sets the value as parameter {@code index} of the statement. */
	void bind(PreparedStatement statement, int index, Object value) throws SQLException {
		// Null is bound as SQL NULL of the matching type.
		if (value == null)
			statement.setNull(index, this == INT ? java.sql.Types.INTEGER : java.sql.Types.VARCHAR);
		else if (this == INT)
			statement.setInt(index, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
		else
			statement.setString(index, value.toString());
	}
}
