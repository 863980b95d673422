package unnamed;

import java.awt.GraphicsEnvironment;
import java.util.Map;

/**
 * The application without windows, used where there is no display: messages go to the console, the
 * project comes from the startup arguments, and the run reports the open project.
 */
public class ConsoleApp extends AppContext4
{
	/**
	 * @param args command line arguments
	 * @return true if the program runs without a display
	 */
	public static boolean isConsole(String[] args)
	{
		// The arguments are not looked at; only a headless environment decides.
		return GraphicsEnvironment.isHeadless();
	}

	/**
	 * @return the project named by the arguments, else the project loaded at start, or null
	 */
	@Override
	public ProjectHost openProject(Map<String, String> args, AppContext context, EntryStore entryStore)
	{
		ProjectHost host = super.openProject(args, context, entryStore);
		// When the arguments name no project, the one loaded at start is used; this can still be
		// null.
		return host != null ? host : ProjectHost.getCurrent();
	}

	@Override
	public ExitCode run(AppContext context, ProjectHost host, Map<String, String> args)
	{
		// Needs a host with a project; a null host fails here.
		AppConfig project = host.getProject();
		String line = project.getName() + " " + host.getPath().toAbsolutePath();
		Log.logger.info(line);
		// Printed to standard output as well as logged.
		System.out.println(line);
		return ExitCode.SUCCESS;
	}
}
