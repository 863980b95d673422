package unnamed;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of a tool's file table (FileTableModel): the file, its type, id, position, output name, comment
 * and its status. A status above zero is the progress of the row's job in percent; zero or below names a
 * state, statuses[-status].
 */
public class FileItem {

	/** The states a status code of zero or below names. */
	public static final ItemState[] statuses = ItemState.values();

	protected final FileTableModel table;
	protected final File file;
	protected FileType type;
	protected String id;
	protected int index;
	protected int status;
	protected String comment;
	protected String position = "";
	protected String outputName = "";
	protected String info = "";
	protected int count;
	protected int jobState;
	protected int resultCode = -1;
	private final ProgressBar progressBar = new ProgressBar();
	/**
	 * A worker's "progress" event becomes the row's status; values that are not Integer are
	 * ignored.
	 */
	private final PropertyChangeListener progressListener = e -> {
		if ("progress".equals(e.getPropertyName()) && e.getNewValue() instanceof Integer) {
			setStatus((Integer) e.getNewValue());
		}
	};

	public FileItem(FileTableModel table, File file, FileType type, String id, int index, int status, String comment) {
		this.table = table;
		this.file = file;
		// Type is never null: none given means UNDEFINED.
		this.type = type == null ? FileType.UNDEFINED : type;
		this.id = id;
		this.index = index;
		this.status = status;
		this.comment = comment;
		// The output name starts as the base name, e.g. "scan.tif" gives "scan".
		this.outputName = file == null ? "" : FilenameUtils.getBaseName(file.getName());
	}

	/** The type of a file by its extension; UNDEFINED for none known. */
	public static FileType typeOf(File file) {
		// The extension is compared with its dot and ignoring case, e.g. "a.JPG" gives ".JPG".
		String ext = "." + FilenameUtils.getExtension(file.getName());
		for (FileType t : FileType.values())
			if (t != FileType.UNDEFINED && t.getExtension().equalsIgnoreCase(ext))
				return t;
		return FileType.UNDEFINED;
	}

	/**
	 * The rows for a file, or for the files of a folder (its sub-folders too when asked), that the options
	 * take: documents (scans), images, other files; hidden files only when asked. Indices come from the counter.
	 */
	public static List<FileItem> create(File file, Counter index, Settings4 settings, FileTableModel table, boolean folders,
			boolean videos, boolean files, boolean docs, boolean hidden, boolean subdirs) {
		List<FileItem> items = new ArrayList<>();
		// A missing file, or a hidden one when hidden files are not asked for, gives no rows; a
		// hidden folder's content is skipped too.
		if (file == null || !file.exists() || (file.isHidden() && !hidden))
			return items;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					if (child.isFile() || subdirs)
						items.addAll(create(child, index, settings, table, folders, videos, files, docs, hidden, subdirs));
			return items;
		}
		FileType type = typeOf(file);
		// Documents need docs or files, images need videos or files, and any other type needs
		// files; UNDEFINED is never taken.
		boolean wanted = FileType.isDocument(type) ? docs || files : FileType.isImage(type) ? videos || files : files;
		if (!wanted || type == FileType.UNDEFINED)
			return items;
		// Id and index both come from the counter's current value. It is raised only for a row
		// made, so accepted files get consecutive indices.
		FileItem item = new FileItem(table, file, type, String.valueOf(index.getValue()), index.getValue(), ItemState.READY.code(), "");
		item.applyOptions(index.getValue(), folders, videos, files, docs, hidden, subdirs);
		index.increment();
		items.add(item);
		return items;
	}

	/** The rows that cannot be processed (missing file or in an error state); all that fail the filter when one is given. */
	public static List<FileItem> findInvalid(List<FileItem> items, java.util.function.Predicate<FileItem> valid) {
		List<FileItem> result = new ArrayList<>();
		for (FileItem item : items)
			if (valid != null ? !valid.test(item) : item.file == null || !item.file.exists() || item.status == ItemState.ERROR.code()
					|| item.status == ItemState.DUPLICATENAME.code() || item.status == ItemState.DUPLICATEPOSITION.code())
				result.add(item);
		return result;
	}

	/** The rows whose position another row has too (or that the given test takes); they are marked DUPLICATEPOSITION. */
	public static List<FileItem> findDuplicates(List<FileItem> items, java.util.function.BiPredicate<FileItem, FileItem> same) {
		List<FileItem> result = new ArrayList<>();
		// Every pair is compared, so both rows sharing a position are marked; the break adds each
		// row at most once. By default, empty positions never match.
		for (FileItem a : items)
			for (FileItem b : items)
				if (a != b && (same != null ? same.test(a, b) : !a.position.isEmpty() && a.position.equals(b.position))) {
					a.setStatus(ItemState.DUPLICATEPOSITION.code());
					result.add(a);
					break;
				}
		return result;
	}

	/** Makes the output folder (and its parents). */
	public static void prepareOutputFolder(Path path) throws IOException {
		if (path != null)
			Files.createDirectories(path);
	}

	/** Renumbers the row and names its output after the options: the file's name, and its index unless plain files are kept. */
	public void applyOptions(int index, boolean folders, boolean videos, boolean files, boolean docs, boolean hidden, boolean subdirs) {
		this.index = index;
		String base = FilenameUtils.getBaseName(file.getName());
		// With folders the parent's name leads, e.g. "box/scan.tif" gives "box_scan"; without
		// files the index follows, e.g. "box_scan_7".
		if (folders && file.getParentFile() != null)
			base = file.getParentFile().getName() + "_" + base;
		this.outputName = files ? base : base + "_" + index;
	}

	public File getSource() {
		return file;
	}

	public File getFile() {
		return file;
	}

	public Path getPath() {
		// Made absolute first, so a bare file name still has a parent folder.
		return file.toPath().toAbsolutePath().getParent();
	}

	public String getFilePath() {
		return getPath() == null ? "" : getPath().toString();
	}

	public String getName() {
		return FilenameUtils.getBaseName(file.getName());
	}

	public String getFileName() {
		return file.getName();
	}

	public String getExtension() {
		return FilenameUtils.getExtension(file.getName());
	}

	public FileType getType() {
		return type;
	}

	public FileType getFileType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position == null ? "" : position;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getInfo() {
		return info;
	}

	/** A status text: shown as the row's info. */
	public void setStatus(String text) {
		setInfo(text);
		// Rows without a table only store the value; otherwise the table is redrawn.
		if (table != null)
			table.refresh();
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/** What the row stands for, for the log. */
	public String getDescription() {
		return file + (position.isEmpty() ? "" : " " + position);
	}

	public int getStatus() {
		return status;
	}

	public int getStatusCode() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		if (table != null)
			table.refresh();
	}

	/** The state the status names (READY while a job runs). */
	public ItemState getState() {
		// A status above zero is progress and reads as READY. A status below minus the last
		// state's index throws ArrayIndexOutOfBoundsException.
		return status > 0 ? ItemState.READY : statuses[-status];
	}

	public int getProgress() {
		return status;
	}

	/** Sets the row's progress in percent (its status while its job runs). */
	public void setProgress(int percent) {
		setStatus(percent);
	}

	/** The image format of the file (by its name). */
	public ImageFormat getFormat() {
		return ImageFormat.forFile(file);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/** Takes the "progress" events of the row's worker as its status. */
	public PropertyChangeListener getProgressListener() {
		return progressListener;
	}

	/** The pages or frames the row counts (set by a scan). */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 1 once the row's job has succeeded, -1 when it failed, 0 before. */
	public int getJobState() {
		return jobState;
	}

	public void setJobState(int jobState) {
		this.jobState = jobState;
	}

	/** The result of the row's job; -1 while it has none. */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/** Checks the row before its job: its file must be there (READY), else ERROR; it counts one page. */
	public void scan(Settings4 settings) {
		// The count is set before the status, so the refresh the status triggers shows it.
		count = 1;
		setStatus(file != null && file.exists() ? ItemState.READY.code() : ItemState.ERROR.code());
	}

	@Override
	public String toString() {
		return Objects.toString(file);
	}
}
