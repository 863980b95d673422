package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A project opened for a run: its path and its configuration. The last one loaded is the current one.
 */
public class ProjectHost
{
	/**
	 * Replaced by every successful load; a failed load keeps the previous one.
	 */
	private static ProjectHost current;

	private final Path path;
	private final AppConfig project;

	public ProjectHost(Path path, AppConfig project)
	{
		this.path = path;
		this.project = project;
	}

	/**
	 * Loads a project and makes it the current one.
	 * @param path project file, or the folder holding it (AppConfig.DEFAULT_FILE)
	 * @param type configuration type, created from the values and the file
	 * @param defaults values that the file does not set
	 * @return the host, or null if the project cannot be read
	 */
	public static <T extends AppConfig> ProjectHost load(Path path, Class<T> type, Properties defaults)
	{
		Path file = Files.isDirectory(path) ? path.resolve(AppConfig.DEFAULT_FILE) : path;
		if(!Files.isRegularFile(file))
			return null;
		// The defaults are only looked up for keys the file lacks; they are not copied into the
		// values.
		Properties values = new Properties(defaults);
		try(InputStream in = Files.newInputStream(file)) {
			values.load(in);
			// The type needs a public constructor taking the values and the file, or loading gives
			// null. The host keeps the given path, which may be the folder, while the
			// configuration gets the file.
			current = new ProjectHost(path, type.getConstructor(Properties.class, Path.class).newInstance(values, file));
			return current;
		} catch (IOException | ReflectiveOperationException e) {
			// A failure inside the constructor is logged by its own cause rather than by the
			// reflection wrapper.
			Log.logger.error(Log.describe(e instanceof InvocationTargetException ? e.getCause() : e));
			return null;
		}
	}

	/** @return the project loaded last, or null */
	public static ProjectHost getCurrent()
	{
		return current;
	}

	public Path getPath()
	{
		return path;
	}

	public AppConfig getProject()
	{
		return project;
	}
}
