package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A table read from a text file: a header line naming the columns, then one row per line, fields separated
 * by tabs (or by ';' in a line without tabs). The pending table is the one a report section hands to the next.
 */
public class TableReader {

	/**
	 * Shared by all readers; it is only read or written in the synchronized static methods.
	 */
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
			// Empty lines are skipped. The limit -1 keeps trailing empty fields, so "a;b;" gives
			// three fields.
			for (String line : Files.readAllLines(path, StandardCharsets.UTF_8))
				if (!line.isEmpty())
					rows.add(line.split(line.indexOf('\t') >= 0 ? "\t" : ";", -1));
		} catch (IOException e) {
			// A read failure is logged and gives an empty table rather than an exception.
			Log.logger.error(e.getMessage());
		}
		return new TableReader(path, rows);
	}

	public Path getPath() {
		return path;
	}

	/** The column names: the fields of the first line (none for an empty table). */
	public List<String> getHeaders() {
		// Each name is trimmed; the row fields are not.
		List<String> headers = new ArrayList<>();
		if (!rows.isEmpty())
			for (String field : rows.get(0))
				headers.add(field.trim());
		return headers;
	}

	/** The rows below the header line. */
	public String[][] getRows() {
		// The first line is the header, so with zero or one line there are no data rows.
		return rows.size() <= 1 ? new String[0][] : rows.subList(1, rows.size()).toArray(new String[0][]);
	}

	/** Takes the pending table (an empty one when none is pending). */
	public static synchronized String[] takePending() {
		// Taking clears the slot, so a stored table is handed out only once.
		String[] table = pending != null ? pending : new String[0];
		pending = null;
		return table;
	}

	public static synchronized void storePending(String[] table) {
		pending = table;
	}
}
