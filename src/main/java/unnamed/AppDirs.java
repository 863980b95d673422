package unnamed;

import java.nio.file.Paths;

/** The application's directories: the root is the working directory unless the "app.root" property names one. */
public final class AppDirs {

	private final String path;

	private AppDirs(String path) {
		this.path = path;
	}

	public static AppDirs root() {
		// The property is read on each call; when it is unset, the root is the working directory
		// made absolute at that call.
		return new AppDirs(System.getProperty("app.root", Paths.get("").toAbsolutePath().toString()));
	}

	public String path() {
		return path;
	}
}
