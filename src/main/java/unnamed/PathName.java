package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The file name (last element) of a path given as text.
 */
public class PathName
{
	private final String name;

	private PathName(String name)
	{
		this.name = name;
	}

	public static PathName of(String path)
	{
		// Null, empty text or a root such as "/" give an empty name; an invalid path throws
		// InvalidPathException.
		Path fileName = path == null || path.isEmpty() ? null : Paths.get(path).getFileName();
		return new PathName(fileName == null ? "" : fileName.toString());
	}

	@Override
	public String toString()
	{
		return name;
	}
}
