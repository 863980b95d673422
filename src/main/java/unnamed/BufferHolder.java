package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of saved pages: checks that a model stream can be imported, and packs a page's folder into one
 * archive beside it.
 */
public final class BufferHolder {

	/** The shared work buffer; none until one is given out. */
	private static int[] buffer;

	private BufferHolder() {
	}

	public static int[] getBuffer() {
		return buffer;
	}

	/** Whether the file is a model stream that can be imported: it starts with a stream header. */
	public static boolean importFile(String path) throws IOException {
		try (InputStream in = Files.newInputStream(Path.of(path))) {
			// True only when readHeader returns a header; a read error propagates as IOException.
			return SceneWriter.readHeader(new DataReader(in), null) != null;
		}
	}

	/**
	 * Packs the folder's files into the archive named as the folder with the filter's extension; the header
	 * text is the archive's comment. False when there is nothing to pack or it cannot be written.
	 */
	public static Boolean packFolder(Path folder, String header, EntryFileFilter filter, boolean report) {
		if (!Files.isDirectory(folder))
			return false;
		// The archive sits beside the folder, not inside it, so the walk below never picks it up.
		Path archive = folder.resolveSibling(folder.getFileName() + filter.getExtension());
		try (Stream<Path> walk = Files.walk(folder)) {
			// Files are collected before the archive is opened; folders get no entries of their
			// own, so empty folders are not stored.
			List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			try (OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out)) {
				if (header != null)
					zip.setComment(header);
				for (Path file : files) {
					// Entry names are relative to the folder and always use '/', whatever the
					// platform separator is.
					zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
					Files.copy(file, zip);
					zip.closeEntry();
				}
			}
			if (report)
				Log.logger.info(archive.toString());
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
