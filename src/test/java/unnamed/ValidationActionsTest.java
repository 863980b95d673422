/*
 * Follows a file entry from its origin through registration for validation to a verdict, and
 * checks what statusOf reports for entries outside that flow and for null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A subscribed file submitted for validation, and the verdict on it. */
class ValidationActionsTest {

	@TempDir
	Path dir;

	@Test
	void submittedFileIsInTheValidationProcessUntilValidated() throws Exception {
		// Creates an AppContext4 only when none is registered, so the context is shared with
		// earlier tests.
		if (AppContext4.getInstance() == null)
			new AppContext4();
		FileEntry entry = FileEntry.create(Files.writeString(dir.resolve("report.txt"), "r"), EntryOrigin.Subscriptions);
		assertEquals(EntryOrigin.Subscriptions, ValidationActions.statusOf(entry));

		AppContext4.current().settings().service().register(entry);
		// Registering with the settings service moves the entry into the validation process with a
		// pending state.
		assertEquals(EntryOrigin.ValidationProcess, ValidationActions.statusOf(entry));
		assertEquals(HolderState.PENDING, entry.getHolderState());

		Settings2 settings = AppContext3.getInstance().getSettings();
		assertTrue(settings.apply(entry, false));
		assertEquals(HolderState.VALIDATED, entry.getHolderState());
		assertFalse(settings.apply(entry, true), "a decided file waits for no verdict");
	}

	@Test
	void fileOfAnotherOriginKeepsItsOrigin() throws Exception {
		FileEntry entry = FileEntry.create(Files.writeString(dir.resolve("auto.txt"), "a"), EntryOrigin.AutoloadFiles);
		entry.setState(HolderState.PENDING, true);
		// A pending state does not change the reported origin of an autoload entry, and a null
		// entry reports NULL.
		assertEquals(EntryOrigin.AutoloadFiles, ValidationActions.statusOf(entry));
		assertEquals(EntryOrigin.NULL, ValidationActions.statusOf(null));
	}
}
