package app.stitch;

import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.AppEnvironment;

/** What this system offers the application. */
public final class SystemCheck {

	private SystemCheck() {
	}

	/** True when the stitching tool is installed (its executable is there). */
	public static boolean isSupported() {
		String executable = AppEnvironment.getInstance().getExecutable();
		// False when no executable is configured, or the file is missing or not executable.
		return executable != null && Files.isExecutable(Paths.get(executable));
	}
}
