package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the scan list of an import: one line per scan of the scan folder (its index, which the points
 * keep as their scan number, its name, its number of point files and its folder), gzipped when asked.
 */
public class ScanConverter {

	/**
	 * @param log gets one line per scan, and a line for a scan without point files
	 * @return the number of scans listed (-1 when the list cannot be written)
	 */
	public static int convert(List<Document2> scans, File listFile, boolean compress, StringBuilder log) {
		int index = 0;
		// getAbsoluteFile gives a bare file name a parent, so its folder is created too.
		File parent = listFile.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		// Closing runs in reverse: the writer, then the gzip stream (which writes its trailer),
		// then the file.
		try (OutputStream file = new FileOutputStream(listFile);
				OutputStream out = compress ? new GZIPOutputStream(file) : file;
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			for (Document2 scan : scans) {
				int files = scan.getFiles().size();
				// Tab separated, e.g. "0\tnorth\t12\t/data/north" for the first scan.
				writer.println(index + "\t" + scan.getName() + "\t" + files + "\t" + scan.getFolder());
				log.append(index).append(' ').append(scan.getName()).append(' ').append(files).append('\n');
				// Counts scans from 0 and ends as the number of lines written.
				index++;
			}
		} catch (IOException e) {
			log.append(listFile).append(": ").append(Log.describe(e)).append('\n');
			Log.logger.error(listFile + ": " + Log.describe(e));
			// Any IOException returns -1 after noting the error in both the log and the error log.
			return -1;
		}
		return index;
	}
}
