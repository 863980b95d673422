package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class RecordQueriesTest {

	@Test
	void deletingRecordsClearsTheSelectionOnlyWhenTheSelectedItemIsAmongThem() {
		ConnectionManager manager = new ConnectionManager(null, "records", null);
		ItemSelection selection = new ItemSelection();
		AxisItem item = new AxisItem(null);
		selection.setSelected(item, false);

		RecordQueries.deleteRecords(manager, "records", List.of((int) item.getId() + 1), selection);
		assertSame(item, selection.getSelected(false));

		RecordQueries.deleteRecords(manager, "records", List.of(0, (int) item.getId()), selection);
		assertNull(selection.getSelected(false));
	}
}
