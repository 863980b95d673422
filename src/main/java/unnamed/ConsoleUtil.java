package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Console helpers: running a tool and waiting for its exit code, and waiting for the user to press Enter. */
public final class ConsoleUtil {

	private ConsoleUtil() {
	}

	/** Runs the tool with the arguments (its output inherited); its exit code, or -1 when it cannot be run. */
	public static int runTool(String executable, String... args) {
		List<String> command = new ArrayList<>();
		command.add(executable);
		command.addAll(List.of(args));
		try {
			// The tool writes straight to this console; waitFor blocks until it exits.
			return new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return -1;
		} catch (InterruptedException e) {
			// The interrupt flag is restored, so callers still see the interrupt.
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/** Runs the command in the directory, its output (and errors) written to out; its exit code, or -1. */
	public static int run(Writer out, File directory, String[] command) {
		try {
			// Errors are merged into the output, so one reader drains both streams.
			Process p = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				// The output is read to its end before waitFor, so a process with much output does
				// not block on a full pipe.
				while ((line = r.readLine()) != null)
					out.write(line + "\n");
			}
			return p.waitFor();
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/** Shows the message and waits for a line on the input. */
	public static void prompt(InputStream in, String message) {
		if (message != null)
			System.out.println(message);
		try {
			// The line is read and dropped; the stream is left open.
			new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).readLine();
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
		}
	}

	public static void pause(InputStream in, String message) {
		prompt(in, message);
	}

	public static void process(InputStream in, String message) {
		prompt(in, message);
	}
}
