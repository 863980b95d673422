package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.swing.JLabel;

/**
 * Scans a folder (and its sub-folders) in the background (FileLoadWorker) into entries (FileEntry3) keyed by
 * their path below the folder; with a name filter only the files whose names start or end with it. Shows the
 * progress on its bar and the result in its status label.
 */
public class FileImporter {

	final File directory;
	final JLabel statusLabel;
	final ProgressBar progressPanel;
	private final String filter;
	volatile boolean loading;
	/** The entries by key, once loaded. */
	PropertyMap entryIndex = new PropertyMap();
	private List<FileEntry3> entries = Collections.emptyList();

	public FileImporter(File directory, JLabel statusLabel, String filter, ProgressBar progressPanel) {
		this.directory = directory;
		this.statusLabel = statusLabel;
		this.filter = filter;
		this.progressPanel = progressPanel;
	}

	/** Starts loading the folder. */
	public void load(File folder) {
		// Loading runs in the background and this returns at once.
		new FileLoadWorker(this, null, folder).execute();
	}

	/** Reads the entries of the folder's files that the filters take, telling the share done and the count so far. */
	public List<FileEntry3> loadFiles(File folder, FileFilter fileFilter, BiConsumer<Float, Integer> progress) {
		List<File> files = new ArrayList<>();
		// All files are gathered before any is read, so the progress share has its total.
		collect(folder, fileFilter, files);
		List<FileEntry3> result = new ArrayList<>();
		for (File file : files) {
			try {
				result.add(FileEntry3.read(folder, file));
			} catch (IOException e) {
				// An unreadable file is logged and skipped, and the scan goes on.
				Log.logger.error(Log.describe(e));
			}
			// The share counts only files read; e.g. 3 of 4 read gives 0.75 and 3.
			if (progress != null)
				progress.accept((float) result.size() / files.size(), result.size());
		}
		return result;
	}

	private void collect(File folder, FileFilter fileFilter, List<File> files) {
		File[] children = folder.listFiles();
		// listFiles gives null for a folder that cannot be listed; it is skipped.
		if (children == null)
			return;
		for (File child : children) {
			// Sub-folders are always entered; the filters apply only to files.
			if (child.isDirectory())
				collect(child, fileFilter, files);
			else if ((fileFilter == null || fileFilter.accept(child)) && accepts(child.getName()))
				files.add(child);
		}
	}

	private boolean accepts(String name) {
		// A null or empty filter takes every name; the match is case-sensitive, e.g. "IMG" takes
		// "IMG_1.jpg" and "a_IMG".
		return filter == null || filter.isEmpty() || name.startsWith(filter) || name.endsWith(filter);
	}

	public void setEntries(List<FileEntry3> entries) {
		// Null becomes an empty list, so getResults never meets null.
		this.entries = entries == null ? Collections.emptyList() : entries;
	}

	/** The loaded entries by key. */
	public PropertyMap getEntries() {
		return entryIndex;
	}

	public Results getResults() {
		Map<String, FileEntry3> map = new LinkedHashMap<>();
		// A later entry with the same key replaces the earlier one's value but keeps its first
		// position.
		for (FileEntry3 entry : entries)
			map.put(entry.getKey(), entry);
		return new Results(map);
	}

	/** The loaded entries as key/entry pairs. */
	public static class Results {
		private final Map<String, FileEntry3> map;

		Results(Map<String, FileEntry3> map) {
			this.map = map;
		}

		public Set<Map.Entry<String, FileEntry3>> getEntries() {
			return map.entrySet();
		}

		public int size() {
			return map.size();
		}
	}
}
