package unnamed;

/** The parser of scene items for reading project files: the one set, or one for the active project. */
public final class Parsers {

	private static Parser current;

	private Parsers() {
	}

	public static Parser current() {
		if (current != null)
			return current;
		Project project = ActiveManager.getProject();
		// Without a set parser, each call builds a new empty one without site areas, or returns
		// null without an active project.
		return project == null ? null : new Parser(project, new Parser.Capabilities(false));
	}

	public static void setCurrent(Parser parser) {
		current = parser;
	}
}
