/*
 * Opens PublishDialog for a Project in the temporary folder, sets its private nameField through
 * reflection and presses publishButton. It then checks that the project took the new name and that
 * its file was written into the folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishDialogTest {

	@TempDir
	Path dir;

	/**
	 * getDeclaredField looks only at the runtime class, so the field must be declared on
	 * PublishDialog itself; setAccessible lets a private field be read.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	void editedMetadataIsSavedWithTheProject() throws Exception {
		Project project = new Project("old", dir);
		PublishDialog dialog = new PublishDialog(null, project);
		((JTextField) field(dialog, "nameField")).setText("Site A");
		// An empty task queued and waited for lets earlier event-thread work from the text change
		// finish first.
		javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the field tells the dialog on the event thread
		JButton publish = (JButton) field(dialog, "publishButton");
		assertTrue(publish.isEnabled());
		publish.doClick();
		assertEquals("Site A", project.getName());
		assertTrue(Files.exists(dir.resolve(project.getFileName())));
		dialog.dispose();
	}
}
