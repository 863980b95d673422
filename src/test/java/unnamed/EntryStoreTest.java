/*
 * Checks that the entry store keeps one library entry per project, found again by the context's
 * code, and that an entry stored without a project is found for any project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntryStoreTest {

	/**
	 * Builds a project configuration with the given name whose file lies in a folder of that name
	 * under dir.
	 */
	private static AppConfig project(Path dir, String name) {
		Properties values = new Properties();
		values.setProperty("name", name);
		return new AppConfig(values, dir.resolve(name).resolve(AppConfig.DEFAULT_FILE));
	}

	/** The project library keeps one entry per user and project: the start finds it again, another project has its own. */
	@Test
	void keepsOneEntryPerProject(@TempDir Path dir) {
		String home = System.getProperty("user.home");
		// The store's files go under the user's home, so it is pointed at the temporary folder and
		// restored in the finally block.
		System.setProperty("user.home", dir.toString());
		try {
			AppContext context = AppContext.getInstance();
			EntryStore store = new EntryStore(context.getHomePath(), context.getProductKey());
			AppConfig survey = project(dir, "Survey A");

			LibraryItem entry = store.getOrCreate(context, survey);
			assertSame(entry, store.getOrCreate(context, survey));
			assertSame(entry, store.findEntry(context.getCode(), survey));
			// The entry points at the project's file as the context gives it.
			assertEquals(context.getProjectFile(survey, false), entry.getEntryPath());

			AppConfig other = project(dir, "Survey B");
			assertNull(store.findEntry(context.getCode(), other));
			assertNotSame(entry, store.getOrCreate(context, other));
			assertEquals(2, store.getEntries().size());

			LibraryItem shared = store.put(new LibraryItem("shared entry", null));
			// The entry stored with no project is found by its own name even for a project it was
			// never stored with.
			assertSame(shared, store.findEntry("shared entry", survey), "an entry of no project serves every project");
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
