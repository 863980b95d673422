/*
 * Runs RecordStore.updateRecord against a Derby database created in the temporary folder, then
 * commits and reads the row back. The connection is placed straight into ConnectionManager's
 * connections map, with an UPDATE registered for StatementType.UPDATE_DE. The second test calls
 * RecordQueries.deleteRecords with no connection opened and checks that the selection is cleared
 * only when the ids include the selected item's id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordStoreTest {

	@TempDir
	Path dir;

	@Test
	void updateRecordWritesTheEntityRowOfAnEmbeddedDatabase() throws Exception {
		// Sends Derby's log into the temporary folder.
		System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
		String url = "jdbc:derby:" + dir.resolve("records");
		Connection connection = DriverManager.getConnection(url + ";create=true");
		// With auto-commit off, the update is saved only through commitConnection.
		connection.setAutoCommit(false);
		ConnectionManager manager = new ConnectionManager(null, "records", null);
		manager.connections.put("records", connection);
		Entity entity = new Entity(new AxisItem(null));
		try (Statement s = connection.createStatement()) {
			s.execute("CREATE TABLE RECORDS (ID INT PRIMARY KEY, NAME VARCHAR(64), SIZE INT)");
			// The row gets the entity's id, so the update's WHERE ID = ? finds it.
			s.execute("INSERT INTO RECORDS VALUES (" + entity.getId() + ", 'old', 0)");
		}
		// Four placeholders: the new id, name and size, then the id of the row to change.
		assertTrue(manager.putPreparedStatement("records", StatementType.UPDATE_DE,
				"UPDATE RECORDS SET ID = ?, NAME = ?, SIZE = ? WHERE ID = ?"));
		entity.setName("scan 1");
		// The name and the size 4096 are expected back from the row.
		entity.setConversionResult(new ConversionResult("scan 1", 4096));

		assertTrue(RecordStore.updateRecord(manager, "records", entity));
		assertTrue(ConnectionManager.commitConnection(connection, false));

		try (ResultSet rs = connection.createStatement().executeQuery("SELECT ID, NAME, SIZE FROM RECORDS")) {
			assertTrue(rs.next());
			assertEquals(entity.getId(), rs.getInt(1));
			assertEquals("scan 1", rs.getString(2));
			assertEquals(4096, rs.getInt(3));
		}
		manager.closeAllConnections();
		connection.close();
		try {
			// Shuts the embedded database down so its files are released.
			DriverManager.getConnection(url + ";shutdown=true");
		} catch (SQLException shutDown) {
			// Derby answers a database shut-down with an exception
		}
	}

	@Test
	void deletingRecordsClearsTheSelectionOnlyWhenTheSelectedItemIsAmongThem() {
		ConnectionManager manager = new ConnectionManager(null, "records", null);
		ItemSelection selection = new ItemSelection();
		AxisItem item = new AxisItem(null);
		selection.setSelected(item, false);

		// An id one past the item's does not match, so the selection is expected to stay.
		RecordQueries.deleteRecords(manager, "records", List.of((int) item.getId() + 1), selection);
		assertSame(item, selection.getSelected(false));

		// The list now holds the item's id, so the selection is expected to be cleared.
		RecordQueries.deleteRecords(manager, "records", List.of(0, (int) item.getId()), selection);
		assertNull(selection.getSelected(false));
	}
}
