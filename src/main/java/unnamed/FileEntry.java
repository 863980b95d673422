package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file subscribed to or imported into a project (a document, a validation request, an autoloaded file):
 * its path and name, where it comes from, its state against the project (new, outdated, up to date,
 * deleted), its validation, the item it was imported as, the times of its last import and its document
 * fields (version, notes, author, owner, target, charset). It is written as one line of the entries report.
 */
public class FileEntry {

	/** Separates the fields of a report line when no separator is given. */
	public static final String SEPARATOR = "\t";

	private Path path;
	private String name;
	private Date date;
	private EntrySource source;
	private DataSourceInfo sourceInfo;
	private Validation validation;
	/**
	 * Never null, because setState maps null to UNDEFINED.
	 */
	private ItemState state = ItemState.UNDEFINED;
	private DataLocation location;
	private Project project;
	private AxisItem item;
	private String sourceId;
	private Date importStart;
	private Date importEnd;
	private long damageTime;
	private boolean checked;
	private boolean filtered;
	private boolean ignored;
	private String version = "";
	private String notes = "";
	private String author;
	private String owner;
	private String target;
	private Charset charset = Charsets.getDefault();

	private FileEntry(Path path, EntryOrigin origin) {
		// Stored absolute, so the name, sourceId and report lines do not depend on the working
		// directory.
		this.path = path.toAbsolutePath();
		Path fileName = this.path.getFileName();
		// A root path has no file name, so the whole path becomes the name.
		this.name = fileName == null ? this.path.toString() : fileName.toString();
		this.source = new EntrySource(origin);
		this.sourceInfo = new DataSourceInfo(origin);
		// sourceId starts as the absolute path; a parsed line may replace it.
		this.sourceId = this.path.toString();
		// Read once here. It is null while the file does not exist.
		this.date = readDate(this.path);
	}

	/** The entry of the file at the path, come from the origin; its date is the file's. */
	public static FileEntry create(Path path, EntryOrigin origin) {
		return new FileEntry(path, origin);
	}

	/** The entry of a file of the project. */
	public static FileEntry create(Path path, EntryOrigin origin, Project project) {
		FileEntry entry = new FileEntry(path, origin);
		entry.project = project;
		return entry;
	}

	/** The file's last change on disk; null while there is no file. */
	private static Date readDate(Path path) {
		try {
			// A file that disappears between the two calls makes getLastModifiedTime throw, which
			// gives null.
			return Files.exists(path) ? new Date(Files.getLastModifiedTime(path).toMillis()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	// the report line -----------------------------------------------------------------------

	/** The entry as a report line: its fields joined by the separator ({@link #SEPARATOR} when null). */
	public String toLine(String separator) {
		String sep = separator == null ? SEPARATOR : separator;
		// The field order is path, name, origin, state, date in milliseconds, validation state,
		// sourceId, version and location name. Nulls become empty fields. Notes, author, owner,
		// target and charset are not written.
		return String.join(sep, path.toString(), name, getOrigin().name(), state.name(),
				date == null ? "" : Long.toString(date.getTime()), validation == null ? "" : validation.getState().name(),
				sourceId, version, location == null ? "" : location.getName());
	}

	/**
	 * The entry a report line stands for (see {@link #toLine(String)}, fields separated by {@link #SEPARATOR});
	 * its location is the owner. Null for a line that holds no entry.
	 */
	public static FileEntry parse(String line, DataLocation owner) {
		if (line == null || line.trim().isEmpty())
			return null;
		// Limit -1 keeps trailing empty fields, so every field stays at its position.
		String[] f = line.split(SEPARATOR, -1);
		try {
			// The path goes through the constructor, so the date is first read from disk and then
			// replaced by field 4 when that field has a value.
			FileEntry entry = new FileEntry(Paths.get(f[0].trim()), f.length > 2 ? EntryOrigin.from(f[2]) : EntryOrigin.NULL);
			if (f.length > 1 && !f[1].isEmpty())
				entry.name = f[1];
			if (f.length > 3 && !f[3].isEmpty())
				entry.state = ItemState.valueOf(f[3]);
			if (f.length > 4 && !f[4].isEmpty())
				entry.date = new Date(Long.parseLong(f[4]));
			if (f.length > 5 && !f[5].isEmpty())
				entry.validation = new Validation(HolderState.valueOf(f[5]));
			if (f.length > 6 && !f[6].isEmpty())
				entry.sourceId = f[6];
			// The version is taken even when empty. The location name in field 8 is not read; the
			// owner is used instead.
			if (f.length > 7)
				entry.version = f[7];
			entry.location = owner;
			return entry;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The entries of a report or list file, one a line; a line that holds no entry gives null. */
	public static List<FileEntry> readAll(Path file) {
		List<FileEntry> list = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file, Charsets.getDefault()))
				if (!line.trim().isEmpty())
					list.add(parse(line, null));
		} catch (IOException e) {
			// Lines are read in full before parsing, so a read error leaves the list empty.
			Log.logger.error(Log.describe(e));
		}
		return list;
	}

	// file ---------------------------------------------------------------------------------

	public Path getPath() {
		return path;
	}

	public String getPathString() {
		return path.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The date of the file: the one known, or with reread (or none known) the file's on disk. */
	public Date getDate(boolean reread) {
		// A failed reread keeps the date already known.
		if (reread || date == null) {
			Date onDisk = readDate(path);
			if (onDisk != null)
				date = onDisk;
		}
		return date;
	}

	/** Reads the file's date again before it is imported again. */
	public void reload() {
		getDate(true);
		// The start is reset to now and the end cleared, so isRegistered stays false until the
		// import ends again.
		importStart = new Date();
		importEnd = null;
	}

	/** An entry stands for a file as long as it has a path and is not in error. */
	public boolean isValid() {
		return path != null && state != ItemState.ERROR;
	}

	/** Takes the file fields of a newer reading of the same file. */
	public void copyFrom(FileEntry other) {
		// Path, state, location, item and import times stay. A null validation in the other entry
		// does not clear this one.
		this.name = other.name;
		this.date = other.date;
		this.source = other.source;
		this.sourceInfo = other.sourceInfo;
		this.sourceId = other.sourceId;
		if (other.validation != null)
			this.validation = other.validation;
	}

	// origin and location ---------------------------------------------------------------------

	public EntrySource getSource() {
		return source;
	}

	public void setSource(EntrySource source) {
		this.source = source;
	}

	private EntryOrigin getOrigin() {
		return source == null ? EntryOrigin.NULL : source.getOrigin();
	}

	public DataSourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public String getSourceId() {
		return sourceId;
	}

	public DataLocation getLocation() {
		return location;
	}

	public void setLocation(DataLocation location) {
		this.location = location;
	}

	/** The session the entry belongs to: its project, its location when that is a session, else the current one. */
	public Session2 getSession() {
		if (project != null)
			return project;
		if (location instanceof Session2)
			return (Session2) location;
		// Falls back to the current session of the settings.
		return Settings2.getInstance().getSession();
	}

	/** Autoloaded files stay: they are never filtered out nor ignored. */
	public boolean isPinned() {
		return getOrigin() == EntryOrigin.AutoloadFiles;
	}

	// state ----------------------------------------------------------------------------------

	public ItemState getState() {
		return state;
	}

	public void setState(ItemState state) {
		this.state = state == null ? ItemState.UNDEFINED : state;
	}

	/** A changed state also sets whether the file is checked for import (new and outdated files are). */
	public void updateState(ItemState state) {
		// An unchanged state leaves the checked flag as it was.
		if (this.state == state)
			return;
		setState(state);
		// Uses the argument, so a null state ends as UNDEFINED and unchecked.
		checked = state == ItemState.NEW || state == ItemState.OUTDATED;
	}

	/** Sets the state and checks the file for the next import. */
	public void markState(ItemState state) {
		setState(state);
		checked = true;
	}

	public boolean isInitialized() {
		return state != ItemState.UNDEFINED;
	}

	/** Imported once: the file has an end of import (and with withItem its item is still known). */
	public boolean isRegistered(boolean withItem) {
		// With withItem this may search the session and keep the item it finds.
		return importEnd != null && (!withItem || getItem(true) != null);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	/** Left out of the counts: ignored, or hidden by the table's filter. */
	public boolean isExcluded() {
		return ignored || filtered;
	}

	// validation -----------------------------------------------------------------------------

	public Validation getValidation() {
		return validation;
	}

	/** Where the file's validation stands; null when it was not submitted to one. */
	public HolderState getHolderState() {
		return validation == null ? null : validation.getState();
	}

	public boolean hasHolder() {
		return validation != null;
	}

	/** Sets where the validation stands; with open a validation is opened when there is none. A null state ends it. */
	public void setState(HolderState state, boolean open) {
		// With no validation and open false, nothing changes.
		if (state == null)
			validation = null;
		else if (validation != null)
			validation.setState(state);
		else if (open)
			validation = new Validation(state);
	}

	// import ----------------------------------------------------------------------------------

	/** The item the file was imported as; with lookup it is searched in its origin's group of the session. */
	public AxisItem getItem(boolean lookup) {
		// Only a found item is kept, so a failed lookup is tried again on the next call.
		if (item == null && lookup) {
			Cursor2 group = ValidationActions.findRecordFor(this);
			if (group != null)
				item = AxisItem.find(group.getItem(), path);
		}
		return item;
	}

	public Cursor2 getCursor(boolean lookup) {
		AxisItem found = getItem(lookup);
		return found == null ? null : found.getCursor();
	}

	/** The item of the file; with create a new one (named after the file, with its path) when it has none. */
	public AxisItem asItem(boolean create) {
		AxisItem found = getItem(true);
		if (found == null && create) {
			// The new item is owned by this entry's source.
			found = AxisItem.load(null, path);
			found.setProperty(DocumentKeys.FILE_PATH, path.toString());
			found.setOwner(source);
			item = found;
		}
		return found;
	}

	/** The start of the last import; without storedOnly a missing one is taken as now. */
	public Date getImportStart(boolean storedOnly) {
		// The first call without storedOnly fixes the time for all later calls.
		if (importStart == null && !storedOnly)
			importStart = new Date();
		return importStart;
	}

	/** The end of the last import; without storedOnly a missing one is taken as now (the import ends). */
	public Date getImportEnd(boolean storedOnly) {
		// A call without storedOnly also marks the entry as registered.
		if (importEnd == null && !storedOnly)
			importEnd = new Date();
		return importEnd;
	}

	public long getDamageTime() {
		return damageTime;
	}

	public void setDamageTime(long damageTime) {
		this.damageTime = damageTime;
	}

	// document fields ---------------------------------------------------------------------------

	/** A line about the entry: its origin, state and validation. */
	public String getInfo() {
		return getOrigin() + " " + state + (validation == null ? "" : " " + validation.getState());
	}

	public String getVersionText() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}

	/** The number the version text starts with; 0 when it has none. */
	public int getVersion() {
		// Counts leading digits only. For example, "12b" gives 12 and "v2" gives 0.
		int n = 0;
		for (char c : version.toCharArray()) {
			if (!Character.isDigit(c))
				break;
			n = n * 10 + (c - '0');
		}
		return n;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes == null ? "" : notes;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	@Override
	public String toString() {
		// Lists and tables show the entry by its name.
		return name;
	}
}
