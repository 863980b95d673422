package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A table read from a text file: one row per line, fields separated by tabs (or by ';' in a line
 * without tabs). The pending table is the one a report section hands to the next.
 */
public class TableReader {

	private static String[] pending;

	private final Path path;
	private final List<String[]> rows;

	private TableReader(Path path, List<String[]> rows) {
		this.path = path;
		this.rows = rows;
	}

	/** The table of the file; an empty one when it cannot be read. */
	public static TableReader read(Path path) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(path, StandardCharsets.UTF_8))
				if (!line.isEmpty())
					rows.add(line.split(line.indexOf('\t') >= 0 ? "\t" : ";", -1));
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
		}
		return new TableReader(path, rows);
	}

	public Path getPath() {
		return path;
	}

	public List<String[]> getRows() {
		return rows;
	}

	/** Takes the pending table (an empty one when none is pending). */
	public static synchronized String[] takePending() {
		String[] table = pending != null ? pending : new String[0];
		pending = null;
		return table;
	}

	public static synchronized void storePending(String[] table) {
		pending = table;
	}
}
