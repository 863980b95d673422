package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Helpers for paths typed by the user and for output folders.
 */
public class PathUtil
{
	/** Path of a pending style sheet; null while there is none. */
	private static String path;

	private PathUtil()
	{
	}

	public static String getPath()
	{
		return path;
	}

	/** @return the absolute, normalized file, or null for null */
	public static File normalize(File file)
	{
		// Resolves against the working folder and drops "." and ".." by name only; links are not
		// followed.
		return file == null ? null : file.toPath().toAbsolutePath().normalize().toFile();
	}

	/** @return the path of the text, or null if the text is empty or no valid path */
	public static Path get(String text)
	{
		if(text == null || text.isBlank())
			return null;
		try {
			// Trimmed, so spaces around a typed path are ignored.
			return Paths.get(text.trim());
		} catch (InvalidPathException e) {
			return null;
		}
	}

	/** @return the folder below which output goes by default: the user's home */
	public static Path defaultDir()
	{
		return Paths.get(System.getProperty("user.home"));
	}

	/**
	 * @param dir folder to use
	 * @param create whether a missing folder is created
	 * @return true if the folder exists (or was created) and can be written
	 */
	public static boolean prepare(Path dir, boolean create)
	{
		if(!Files.exists(dir)) {
			if(!create)
				return false;
			try {
				// Creates missing parents too; a failure is logged and reported as false, not
				// thrown.
				Files.createDirectories(dir);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
				return false;
			}
		}
		// A file in place of the folder fails here as well.
		return Files.isDirectory(dir) && Files.isWritable(dir);
	}

	/** @return true if the folder holds nothing */
	public static boolean isEmptyDir(Path dir) throws IOException
	{
		try(Stream<Path> entries = Files.list(dir)) {
			// Stops at the first entry instead of listing all; throws if dir is not a folder.
			return entries.findFirst().isEmpty();
		}
	}

	/**
	 * Deletes a file or folder.
	 * @param recursive whether a folder is deleted with all it holds
	 */
	public static void delete(Path target, boolean recursive) throws IOException
	{
		if(recursive && Files.isDirectory(target)) {
			List<Path> all;
			try(Stream<Path> walk = Files.walk(target)) {
				// Reverse order puts children before their parents, so each folder is empty when
				// it is deleted; collected first so the walk is closed before deleting.
				all = walk.sorted(Comparator.reverseOrder()).toList();
			}
			for(Path p : all)
				Files.delete(p);
		} else {
			// A missing target is not an error; a non-empty folder throws here.
			Files.deleteIfExists(target);
		}
	}
}
