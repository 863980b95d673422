package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a zip archive of files and folders; the properties are kept as "key=value" lines in the archive comment.
 */
public class ArchiveBuilder
{
	private final File source;
	private Path baseDirectory;
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final List<Path> sources = new ArrayList<>();
	private long size;

	private ArchiveBuilder(File source)
	{
		this.source = source;
	}

	/**
	 * @param source the file the archive is made for; its folder is the base of the entry names
	 */
	public static ArchiveBuilder forSource(File source)
	{
		ArchiveBuilder builder = new ArchiveBuilder(source);
		// A bare file name has no parent folder, so no base directory is set and entry names are
		// taken relative to the added path's parent.
		if(source.getParentFile() != null)
			builder.setBaseDirectory(source.getParentFile().toPath());
		return builder;
	}

	/**
	 * Looks at an existing archive.
	 * @return the archive (name and size), or null if there is none
	 */
	public static ArchiveBuilder read(Path archive) throws IOException
	{
		if(!Files.isRegularFile(archive))
			return null;
		ArchiveBuilder builder = new ArchiveBuilder(archive.toFile());
		// The size is set only here and in writeTo; otherwise it stays 0.
		builder.size = Files.size(archive);
		return builder;
	}

	/** Entry names are relative to this folder. */
	public void setBaseDirectory(Path baseDirectory)
	{
		this.baseDirectory = baseDirectory;
	}

	public void putProperty(String key, String value)
	{
		properties.put(key, value);
	}

	/** Adds a file, or a folder with all its files. */
	public void addSource(Path path)
	{
		sources.add(path);
	}

	public String getName()
	{
		return source.getName();
	}

	/** @return size of the archive file in bytes (0 before it is read or written) */
	public long getSize()
	{
		return size;
	}

	/**
	 * Writes the archive.
	 * @return true if written
	 */
	public boolean writeTo(Path archive) throws IOException
	{
		// A bare relative file name has no parent, so there is no folder to create.
		if(archive.getParent() != null)
			Files.createDirectories(archive.getParent());
		try(OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out)) {
			for(Path path : sources) {
				List<Path> files;
				// Walking a plain file yields just that file. The stream is closed at once so no
				// directory handles stay open while the entries are written.
				try(Stream<Path> walk = Files.walk(path)) {
					files = walk.filter(Files::isRegularFile).toList();
				}
				for(Path file : files) {
					// A file under the base directory is named relative to the base. Otherwise it
					// is named relative to the added path's parent, so the added folder's own name
					// starts the entry. A root path has no parent and is taken relative to itself.
					Path name = baseDirectory != null && file.toAbsolutePath().startsWith(baseDirectory.toAbsolutePath())
							? baseDirectory.toAbsolutePath().relativize(file.toAbsolutePath())
							: path.toAbsolutePath().getParent() != null ? path.toAbsolutePath().getParent().relativize(file.toAbsolutePath())
							: path.toAbsolutePath().relativize(file.toAbsolutePath());
					// Zip entry names always use '/', whatever the platform separator is.
					zip.putNextEntry(new ZipEntry(name.toString().replace(File.separatorChar, '/')));
					Files.copy(file, zip);
					zip.closeEntry();
				}
			}
			StringBuilder comment = new StringBuilder();
			// Properties keep the order they were put in; key "a" with value "1" adds the line
			// "a=1\n".
			properties.forEach((key, value) -> comment.append(key).append('=').append(value).append('\n'));
			zip.setComment(comment.toString());
		}
		// The size is read after the stream is closed, so the central directory and the comment
		// are counted.
		size = Files.size(archive);
		return Files.isRegularFile(archive);
	}
}
