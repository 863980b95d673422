package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The folders a tool can be started with, given on its command line as NAME=path (e.g. FOLDER_OUTPUT_PATH=/data/out). */
public enum PathKind {
	FOLDER_INPUT_PATH,
	FOLDER_OUTPUT_PATH;

	/** The folders named by the arguments; arguments of another form are left out. */
	public static Map<PathKind, String> parseArgs(String[] args) {
		Map<PathKind, String> result = new EnumMap<>(PathKind.class);
		if (args == null)
			return result;
		for (String arg : args) {
			int eq = arg == null ? -1 : arg.indexOf('=');
			// Skips null arguments, those without '=', and those starting with '=' (empty name).
			if (eq <= 0)
				continue;
			// The name is trimmed and matched ignoring case; a later argument of the same kind
			// replaces an earlier one, and the value may be empty.
			String name = arg.substring(0, eq).trim();
			for (PathKind kind : values())
				if (kind.name().equalsIgnoreCase(name))
					result.put(kind, arg.substring(eq + 1).trim());
		}
		return result;
	}
}
