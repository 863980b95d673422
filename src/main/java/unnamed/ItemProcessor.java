package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

/**
 * Saves documents of items: the document file (a properties file with the document's fields) and the
 * item's document properties (file path, version, state); and puts imported items' files into the
 * application's entry table.
 */
public final class ItemProcessor {

	private ItemProcessor() {
	}

	/**
	 * Saves the document of the item into the file in the folder: its name, version, status and notes,
	 * the author, owner and target of the file and the item it documents. With decorate the item shows the
	 * state text. Returns FILEOK, or ERROR when the file cannot be written.
	 */
	public static Result process(Component owner, AxisItem item, AppEnvironment document, String name, Path dir,
			String version, String status, String notes, FileEntry file, boolean decorate, String state) {
		// Starts as ERROR; only a completed save sets FILEOK.
		Result result = new Result(ResultCode.ERROR);
		// Nothing is written without a file path.
		if (file == null || file.getPath() == null)
			return result;
		// Version and notes go into the file entry even if the write fails later.
		file.setVersion(version);
		file.setNotes(notes);
		Properties fields = new Properties();
		put(fields, "name", name);
		put(fields, "version", version);
		put(fields, "status", status);
		put(fields, "state", state);
		put(fields, "notes", notes);
		put(fields, "author", file.getAuthor());
		put(fields, "owner", file.getOwner());
		put(fields, "target", file.getTarget());
		put(fields, "item", item.getKey());
		// The save time in milliseconds since the epoch.
		put(fields, "date", Long.toString(new Date().getTime()));
		try {
			// Creates the parent folders first; the absolute path gives a bare file name a parent.
			Files.createDirectories(file.getPath().toAbsolutePath().getParent());
			try (Writer out = Files.newBufferedWriter(file.getPath(), file.getCharset())) {
				// Properties.store escapes the values and writes a date comment line.
				fields.store(out, null);
			}
		} catch (IOException e) {
			result.getCallback().report(Log.describe(e));
			return result;
		}
		// Item properties change only after the file was written.
		item.setProperty(DocumentKeys.FILE_PATH, file.getPath().toString());
		item.setProperty(DocumentKeys.VERSION, version);
		if (decorate)
			item.setStateText(state);
		file.getDate(true);
		result.setCode(ResultCode.FILEOK);
		return result;
	}

	private static void put(Properties fields, String key, String value) {
		// Null values are left out, since Properties rejects them.
		if (value != null)
			fields.setProperty(key, value);
	}

	/** Puts the file the item was read from into the application's entry table, as an imported file. */
	public static Result process(Component owner, AxisItem item, AppContext session, AppContext4 app) {
		if (item == null || item.getPath() == null)
			return new Result(ResultCode.ERROR);
		FileEntry entry = FileEntry.create(item.getPath(), EntryOrigin.ImportedFiles);
		entry.setLocation(Settings2.getInstance().getSession());
		// A missing file is entered as DELETED rather than skipped.
		entry.setState(Files.exists(item.getPath()) ? ItemState.NEW : ItemState.DELETED);
		app.getEntryTable().addOrUpdate(entry);
		return new Result(ResultCode.FILEOK);
	}
}
