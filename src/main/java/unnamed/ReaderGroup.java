package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The groups of file readers: the import readers ({@link #GROUP}: the model loaders of {@link LoaderType}
 * and the readers plug-ins register), and the readers of no group ({@link #NONE}).
 */
public enum ReaderGroup {
	NONE,
	GROUP;

	/**
	 * The list is copy-on-write, so getReaders can copy it while another thread registers a
	 * reader.
	 */
	private final List<ReaderSource> readers = new CopyOnWriteArrayList<>();

	/** Adds a reader to the group (once). */
	public void register(ReaderSource reader) {
		// contains uses equals, so an equal reader is kept only once. A null reader is ignored.
		if (reader != null && !readers.contains(reader))
			readers.add(reader);
	}

	/** The readers of the group: the registered ones, then (for the import group) the model loaders. */
	public List<ReaderSource> getReaders() {
		List<ReaderSource> all = new ArrayList<>(readers);
		// The loaders are appended on every call, after the registered readers, so findReader
		// tries registered readers first.
		if (this == GROUP)
			for (LoaderType type : LoaderType.values())
				all.add(type);
		return all;
	}

	/** The first reader of the group that reads files of the filter; null when none does. */
	public Object findReader(EntryFilter filter) {
		if (filter == null)
			return null;
		for (ReaderSource reader : getReaders())
			if (reader.isSupported() && reader.accepts(filter))
				return reader;
		return null;
	}

	/** The chooser filters of the group's readers (with hidden ones, and with those not supported here, if asked). */
	public List<ExtensionFilter> getExtensionFilters(boolean hidden, boolean unsupported) {
		List<ExtensionFilter> filters = new ArrayList<>();
		// names collects the reader names that go with the filters. Only the filters are returned.
		List<String> names = new ArrayList<>();
		for (ReaderSource reader : getReaders())
			if ((hidden || !reader.isHidden()) && (unsupported || reader.isSupported()))
				reader.addExtensionFilters(filters, names);
		return filters;
	}
}
