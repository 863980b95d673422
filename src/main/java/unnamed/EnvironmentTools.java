package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Runs external commands of the environment.
 */
public class EnvironmentTools
{
	private EnvironmentTools()
	{
	}

	/**
	 * Runs a command with one option and returns what it printed.
	 * @param option the option, e.g. the one asking for the version
	 * @param command path of the program
	 * @return the output (standard and error), trimmed
	 */
	public static String query(String option, String command) throws IOException, InterruptedException
	{
		// Error output is merged into standard output, so one read drains both and the child
		// cannot stall on a full error pipe.
		Process process = new ProcessBuilder(command, option).redirectErrorStream(true).start();
		String output;
		try(InputStream in = process.getInputStream()) {
			// Reads until the process closes its output; only then does waitFor below run.
			output = new String(in.readAllBytes(), Charset.defaultCharset());
		}
		process.waitFor();
		return output.trim();
	}

	/**
	 * Runs a command made of the given words and waits for it.
	 * @return the exit value of the command
	 */
	public static int run(String... words) throws IOException, InterruptedException
	{
		Log.logger.debug(Arrays.toString(words));
		// With inheritIO the command writes straight to this process's console; nothing is
		// captured.
		Process process = new ProcessBuilder(words).inheritIO().start();
		return process.waitFor();
	}
}
