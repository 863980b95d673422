package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * The running application as the readers and panels see it: its workspace (whose view is the active
 * item), its settings and their values, and the project the readers work for.
 */
public class Application {

	private static final Application INSTANCE = new Application();

	private static Project activeProject;

	public static Application getInstance() {
		return INSTANCE;
	}

	/** What the user works on. */
	public Workspace getModel() {
		return Workspace.getInstance();
	}

	/** A value of the settings; null when it is not set. */
	public Object getValue(Object key) {
		return Settings2.getInstance().get(key);
	}

	public static PropertyMap getSettings() {
		return Settings2.getInstance();
	}

	/** The project the readers work for; the current session when none is given. */
	public static void setActiveProject(Project project) {
		// Null falls back to the session of the settings.
		activeProject = project;
	}

	/** The folder of the project worked for (else of the current session). */
	public static File getFile() {
		// An active project takes precedence over the settings' session.
		Session2 session = activeProject != null ? activeProject : Settings2.getInstance().getSession();
		Path dir = session == null ? null : session.getDirectory();
		// Without a session or a session directory, the working directory is returned.
		return dir == null ? new File(System.getProperty("user.dir")) : dir.toFile();
	}
}
