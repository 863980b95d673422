/*
 * Exercises EntryTable's tracking of files on disk: an entry begins NEW, turns OUTDATED when its
 * file becomes newer than the entry's date, and DELETED when the file is gone. Other tests check
 * the filter and the per-state counts, which actions an origin allows, and how rows render.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The entry table's states of subscribed files, and its filter and counts. */
class EntryTableTest {

	@TempDir
	Path dir;

	/**
	 * Reuses the AppContext4 an earlier test already made, creating one only if there is none.
	 */
	private static EntryTable newTable() {
		AppContext4 app = AppContext4.getInstance() != null ? AppContext4.getInstance() : new AppContext4();
		return new EntryTable(app, AppEnvironment.getInstance());
	}

	@Test
	void subscribedFileIsNewThenOutdatedThenDeleted() throws Exception {
		EntryTable table = newTable();
		Path file = Files.writeString(dir.resolve("plan.txt"), "v1");

		FileEntry entry = table.addEntry(file, EntryOrigin.Subscriptions);
		assertEquals(ItemState.NEW, entry.getState());
		// addEntry only builds the entry; addOrUpdate puts it into the table, after which it is
		// found by its absolute path.
		table.addOrUpdate(entry);
		assertSame(entry, table.findByPath(file.toAbsolutePath()));

		// imported once, then the file changes on disk
		entry.getImportEnd(false);
		// The file's time is set 60 s after the entry's date, so the next addEntry finds the same
		// entry and marks it outdated.
		Files.setLastModifiedTime(file, FileTime.fromMillis(entry.getDate(false).getTime() + 60_000));
		assertSame(entry, table.addEntry(file, EntryOrigin.Subscriptions));
		assertEquals(ItemState.OUTDATED, entry.getState());

		Files.delete(file);
		// With the file gone, the same call marks the entry deleted instead.
		table.addEntry(file, EntryOrigin.Subscriptions);
		assertEquals(ItemState.DELETED, entry.getState());
		// countByStatus returns one count per state, indexed by the state's index.
		assertEquals(1, table.countByStatus(false)[ItemState.DELETED.index()]);
	}

	@Test
	void sameDateUnderValidationIsUpToDateAndNewerIsOutdated() throws Exception {
		EntryTable table = newTable();
		Path file = Files.writeString(dir.resolve("doc.txt"), "x");
		FileEntry stored = FileEntry.create(file, EntryOrigin.Subscriptions);
		FileEntry read = FileEntry.create(file, EntryOrigin.Subscriptions);
		// Both copies start as PENDING; comparing two equal dates then sets the stored one to
		// UP_TO_DATE.
		stored.setState(HolderState.PENDING, true);
		read.setState(HolderState.PENDING, true);

		table.compareVersions(read, stored);
		assertEquals(ItemState.UP_TO_DATE, stored.getState());

		// A time a minute in the future makes a fresh read newer than the stored entry.
		Files.setLastModifiedTime(file, FileTime.fromMillis(new Date().getTime() + 60_000));
		table.compareVersions(FileEntry.create(file, EntryOrigin.Subscriptions), stored);
		assertEquals(ItemState.OUTDATED, stored.getState());
	}

	@Test
	void fileNameColumnShowsTheFileNameWithoutASession() {
		String session = EntryTable.getSessionId();
		// With no session id the renderer shows just the file name of a path; the old id is put
		// back afterwards.
		EntryTable.setSessionId(null);
		try {
			PathCellRenderer renderer = new PathCellRenderer();
			renderer.setValue(Path.of("plans", "site.txt"));
			assertEquals("site.txt", renderer.getText());
		} finally {
			EntryTable.setSessionId(session);
		}
	}

	@Test
	void filterHidesRowsAndLeavesThemOutOfTheCounts() throws Exception {
		EntryTable table = newTable();
		for (String name : new String[] { "alpha.txt", "beta.txt" }) {
			FileEntry e = table.addEntry(Files.writeString(dir.resolve(name), name), EntryOrigin.Subscriptions);
			table.addOrUpdate(e);
		}
		// Only alpha.txt passes the filter; beta.txt becomes filtered and unchecked and is left
		// out of the counts, leaving one NEW entry.
		table.applyFilter("", "alpha.txt", true);
		table.updateVisibility();
		int[] counts = table.countByStatus(true);
		assertEquals(1, counts[ItemState.NEW.index()]);
		assertTrue(table.getEntry(0).isChecked());
		assertTrue(table.getEntry(1).isFiltered());
		assertFalse(table.getEntry(1).isChecked());
	}

	@Test
	void autoloadedFilesCannotBeIgnoredUnlessDeleted() throws Exception {
		Path file = Files.writeString(dir.resolve("auto.txt"), "a");
		FileEntry entry = FileEntry.create(file, EntryOrigin.AutoloadFiles);
		entry.setState(ItemState.NEW);
		// An autoloaded file that still exists cannot be ignored; once it is deleted it can.
		assertFalse(EntryTable.canApply(entry, EntryAction.IGNORE));
		entry.setState(ItemState.DELETED);
		assertTrue(EntryTable.canApply(entry, EntryAction.IGNORE));
	}

	@Test
	void rowsShowTheStateAndTheFileName() throws Exception {
		EntryTable table = newTable();
		table.addOrUpdate(table.addEntry(Files.writeString(dir.resolve("levels.csv"), "1"), EntryOrigin.Subscriptions));
		// Row 0 is rendered through the table's own renderers, so the test sees text and tooltip
		// as the table would show them.
		javax.swing.JLabel state = (javax.swing.JLabel) table.table.prepareRenderer(
				table.table.getCellRenderer(0, ColumnId2.stateColumn.index()), 0, ColumnId2.stateColumn.index());
		javax.swing.JLabel name = (javax.swing.JLabel) table.table.prepareRenderer(
				table.table.getCellRenderer(0, ColumnId2.fileNameColumn.index()), 0, ColumnId2.fileNameColumn.index());
		assertEquals(ItemState.NEW.getTitle(), state.getText());
		assertEquals("levels.csv", name.getText());
		// The name cell shows the bare name, while its tooltip carries the full absolute path.
		assertEquals(dir.resolve("levels.csv").toAbsolutePath().toString(), name.getToolTipText());
	}
}
