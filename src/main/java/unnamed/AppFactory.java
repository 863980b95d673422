package unnamed;

import java.util.ServiceLoader;
import java.util.function.Supplier;

/**
 * Finds an application type installed as a service (META-INF/services/unnamed.AppContext4) that replaces
 * the standard one.
 */
public class AppFactory
{
	private AppFactory()
	{
	}

	/**
	 * @param args command line arguments
	 * @return a factory of the installed application, or null if none is installed
	 */
	public static Supplier<?> create(String[] args)
	{
		// Takes the first provider in class path order. The application is not instantiated until
		// get() is called on the result.
		return ServiceLoader.load(AppContext4.class).stream().findFirst().orElse(null);
	}
}
