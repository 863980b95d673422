package unnamed;

import java.nio.file.Path;

/**
 * How a name becomes a file name: the pattern holds "%s" for the name, or is a suffix added to it
 * (none: the name as it is). Sanitised names have the characters no file name may hold replaced.
 */
public class PathResolver {

	private final String pattern;

	public PathResolver(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	public String resolve(String name, boolean sanitize) {
		// Replaces each of \ / : * ? " < > | with '_': "a/b:c" becomes "a_b_c".
		String n = sanitize && name != null ? name.replaceAll("[\\\\/:*?\"<>|]", "_") : name;
		if (pattern == null || pattern.isEmpty())
			return n;
		// With "%s" the pattern is a format: "%s.txt" gives "name.txt"; without it the pattern is
		// appended, so ".txt" also gives "name.txt".
		return pattern.contains("%s") ? String.format(pattern, n) : n + pattern;
	}

	/** The path with its file name resolved. */
	public Path resolve(Path path, boolean sanitize) {
		// A null path or a root has no file name and comes back unchanged.
		if (path == null || path.getFileName() == null)
			return path;
		return path.resolveSibling(resolve(path.getFileName().toString(), sanitize));
	}

	@Override
	public String toString() {
		return pattern;
	}
}
