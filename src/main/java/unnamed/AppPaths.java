package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Paths of the program and helpers for files and folders: creating, clearing, listing, extensions.
 */
public final class AppPaths
{
	/** The empty path, for "no path". */
	public static final Path EMPTY = Paths.get("");
	public static final Path EMPTY_PATH = EMPTY;
	/** The folder the program runs in. */
	public static final Path ROOT = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
	/** The folder of log files when no project gives one. */
	public static final Path LOG_DIR = Paths.get(System.getProperty("java.io.tmpdir"));
	/** The folder output goes to when none is set: the user's home. */
	public static Path defaultDir = Paths.get(System.getProperty("user.home"));

	/** Path being worked on by a background task; null while there is none. */
	private static Path current;
	/** Drawing state of the sliders and previews; null in the normal state. */
	private static String state;

	private AppPaths()
	{
	}

	public static Path currentPath()
	{
		return current;
	}

	public static String getState()
	{
		return state;
	}

	public static void setState(String value)
	{
		state = value;
	}

	// folders

	/** Creates the folder with its parents; @return true if it exists afterwards */
	public static boolean createDirectories(Path dir)
	{
		return createDirectories(dir, true);
	}

	/**
	 * @param dir folder
	 * @param create whether a missing folder is created
	 * @return true if the folder exists afterwards
	 */
	public static boolean createDirectories(Path dir, boolean create)
	{
		if(Files.isDirectory(dir))
			return true;
		if(!create)
			return false;
		try {
			Files.createDirectories(dir);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	public static boolean ensureDirectory(Path dir)
	{
		return createDirectories(dir, true);
	}

	/**
	 * @param dir folder
	 * @param mustExist true if a missing folder is an error, false if it is created
	 * @return true if the folder exists afterwards
	 */
	public static boolean ensureDirectory(Path dir, boolean mustExist)
	{
		// The flag is inverted: mustExist true means a missing folder is reported as false and not
		// created.
		return createDirectories(dir, !mustExist);
	}

	/** Creates the folder of a file (with create true); @return true if it exists */
	public static boolean ensureParent(File file, boolean create)
	{
		File parent = file.getAbsoluteFile().getParentFile();
		// False for a path without a parent folder.
		return parent != null && createDirectories(parent.toPath(), create);
	}

	/** Creates the folder of the file at the path, if allowed. */
	public static boolean ensureParentDirectory(Path file, boolean mustExist)
	{
		Path parent = file.toAbsolutePath().getParent();
		return parent != null && ensureDirectory(parent, mustExist);
	}

	/** Creates the folder with its parents. */
	public static void createDirectoriesOrThrow(Path dir) throws IOException
	{
		Files.createDirectories(dir);
	}

	/** Makes sure a folder exists and can be written (with create true, creates it). */
	public static boolean ensureWritableDirectory(Path dir, boolean create)
	{
		return createDirectories(dir, create) && Files.isWritable(dir);
	}

	/**
	 * Makes a folder ready for output.
	 * @param overwrite whether the folder is emptied when it holds files
	 * @return true if the folder is there and empty, or was kept
	 */
	public static boolean prepareDirectory(Path dir, boolean overwrite)
	{
		try {
			// Only an existing folder is emptied. A failure part way may leave some files deleted
			// and returns false.
			if(overwrite && Files.isDirectory(dir))
				FileUtils.cleanDirectory(dir.toFile());
			return createDirectories(dir, true);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	public static boolean prepareDir(Path dir, boolean overwrite)
	{
		return prepareDirectory(dir, overwrite);
	}

	/**
	 * Creates a folder, or with clear true empties it.
	 */
	public static boolean resetDir(Path dir, boolean clear)
	{
		return prepareDirectory(dir, clear);
	}

	/** @return true for an existing, writable folder */
	public static boolean isValidDirectory(Path dir)
	{
		return dir != null && Files.isDirectory(dir) && Files.isWritable(dir);
	}

	/** @return true if the text is a path whose folder exists and can be written */
	public static boolean isValidPath(String path)
	{
		try {
			Path parent = Paths.get(path).toAbsolutePath().getParent();
			return parent != null && isValidDirectory(parent);
		} catch (InvalidPathException e) {
			// Text that cannot form a path counts as invalid instead of throwing.
			return false;
		}
	}

	// files

	/** Deletes a file or folder with its content; @return true if it is gone */
	public static boolean delete(File file)
	{
		// A null or missing file counts as already gone.
		if(file == null || !file.exists())
			return true;
		return FileUtils.deleteQuietly(file);
	}

	/**
	 * Creates a file that must not exist yet.
	 * @return true if this call created it, false if it exists already or cannot be created
	 */
	public static boolean createExclusive(File file)
	{
		try {
			ensureParent(file, true);
			// createNewFile checks and creates in one step, so of two callers only one gets true.
			return file.createNewFile();
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	public static String readText(Path file) throws IOException
	{
		// Leading and trailing white space, line ends included, is dropped.
		return Files.readString(file, StandardCharsets.UTF_8).trim();
	}

	/**
	 * @return the files in the folder (and its sub-folders, if asked) that the filter accepts
	 */
	public static List<File> listFiles(File dir, FileFilter filter, boolean recursive)
	{
		List<File> result = new ArrayList<>();
		File[] files = dir.listFiles();
		// Null when the folder cannot be listed, which gives an empty result.
		if(files == null)
			return result;
		for(File file : files) {
			// Folders never appear in the result; the filter is applied to files only.
			if(file.isDirectory()) {
				if(recursive)
					result.addAll(listFiles(file, filter, true));
			} else if(filter == null || filter.accept(file)) {
				result.add(file);
			}
		}
		return result;
	}

	/**
	 * @param file a file, or a folder to search
	 * @return the file if the filter accepts it, or the accepted files of the folder
	 */
	public static List<File> findFiles(File file, FileFilter filter, boolean recursive)
	{
		if(file.isDirectory())
			return listFiles(file, filter, recursive);
		List<File> result = new ArrayList<>();
		if(file.isFile() && (filter == null || filter.accept(file)))
			result.add(file);
		return result;
	}

	/** @return the zip file, or null if it cannot be opened */
	public static ZipFile openZip(File file)
	{
		try {
			// The caller must close the returned zip file.
			return new ZipFile(file);
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}

	/** @return the path of the name in the folder */
	public static Path resolve(Path dir, String name)
	{
		return dir.resolve(name);
	}

	/**
	 * The folder for the images of a source scaled to a percentage: beside the source, named after the percentage.
	 * @throws FileAlreadyExistsException if a file stands where the folder belongs
	 */
	public static Path scale(Path source, float percent) throws FileAlreadyExistsException
	{
		// The percent is rounded into a sibling name. For source /a/img.png and 49.6, the folder
		// is /a/50.
		Path dir = source.toAbsolutePath().resolveSibling(String.valueOf(Math.round(percent)));
		if(Files.exists(dir) && !Files.isDirectory(dir))
			throw new FileAlreadyExistsException(dir.toString());
		return dir;
	}

	// names

	/** @return the file name for display: without its extension */
	public static String displayName(String fileName)
	{
		return FilenameUtils.removeExtension(fileName);
	}

	public static String withoutExtension(String path)
	{
		return FilenameUtils.removeExtension(path);
	}

	/** @return true if the path ends with one of the extensions (given without dot, any case) */
	public static boolean hasExtension(Path path, String... extensions)
	{
		String extension = FilenameUtils.getExtension(path.getFileName().toString());
		for(String candidate : extensions) {
			// Compared without the dot and ignoring case. A name without an extension matches only
			// an empty candidate.
			if(candidate.equalsIgnoreCase(extension))
				return true;
		}
		return false;
	}

	/**
	 * @param replace whether the path's own extension is replaced (else the extension is appended)
	 * @return the absolute path with the extension (given without dot)
	 */
	public static Path withExtension(Path path, String extension, boolean replace)
	{
		String name = path.getFileName().toString();
		if(replace)
			name = FilenameUtils.removeExtension(name);
		// For a.tif and png, replace gives a.png; otherwise the result is a.tif.png.
		return path.toAbsolutePath().resolveSibling(name + "." + extension);
	}

	/** @return the path as a class path resource name (with / as separator) */
	public static String toResourcePath(Path path)
	{
		return FilenameUtils.separatorsToUnix(path.toString());
	}
}
