package unnamed;

import java.nio.file.Path;

/** A project open for editing: its own folder and the application's default folder for output. */
public interface EditableProject {

	/**
	 * The project's own folder, as opposed to the application-wide default folder.
	 */
	Path getScriptDir();

	Path getDefaultDir();
}
