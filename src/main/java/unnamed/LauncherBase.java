package unnamed;

/**
 * Start of a program: creates the application (GUI or console), runs it and hands the result on.
 */
public abstract class LauncherBase
{
	/**
	 * Creates the application fitting the arguments.
	 * @param args command line arguments
	 */
	protected abstract AppContext3 createOperation(String[] args);

	/**
	 * Runs the application.
	 * @return the result of the run
	 */
	protected abstract ExitCode execute(AppContext3 app, String[] args);

	/**
	 * Called with the result of the run.
	 */
	protected abstract void onResult(ExitCode result);

	/**
	 * Creates the application, runs it and reports the result.
	 * @param launcher the program's launcher
	 * @param args command line arguments
	 */
	protected static void execute(LauncherBase launcher, String[] args)
	{
		// The order is fixed: create, run, then report. The app is not checked for null, and an
		// exception skips onResult.
		AppContext3 app = launcher.createOperation(args);
		ExitCode result = launcher.execute(app, args);
		launcher.onResult(result);
	}
}
