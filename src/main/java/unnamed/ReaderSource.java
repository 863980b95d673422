package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * A file-format reader the import offers: its name and title, its file filters, the group it belongs to, and
 * the reading itself ({@link #findPage}: the file of a source read into an axis). The chooser filters of a
 * reader are made from its title and filters.
 */
public interface ReaderSource extends FileFilterSource {

	/** The options of a reader that has none of its own. */
	Messages DEFAULT_OPTIONS = Messages.EMPTY;

	String getTitle();

	Messages getOptions();

	EntryFileFilter[] getFilters();

	String getName();

	ReaderGroup getType();

	boolean isHidden();

	/** Whether the filter is one of this reader's (same extension). */
	boolean matches(EntryFilter filter);

	/** Writes the page to the file in this reader's format; false when it cannot. */
	boolean exportTo(File file, SceneObject page, ActionSet options, Matrix matrix);

	/** The chooser spec of the reader: its title (else name) and its extensions; none without either. */
	@Override
	default void addItems(List<FileFilterSpec> headings, List<EntryFilter> filters) {
		// The spec is added only with a title (or name) and at least one extension.
		List<String> extensions = extensionsOf(getFilters());
		String title = getTitle() != null ? getTitle() : getName();
		if (title != null && !extensions.isEmpty())
			headings.add(new FileFilterSpec(title, extensions.toArray(new String[0])));
		// The filters are added independently of the spec, even when no spec was added.
		if (getFilters() != null)
			for (EntryFileFilter filter : getFilters())
				if (filter != null)
					filters.add(filter);
	}

	/** The JavaFX chooser filter of the reader ("*.ext" patterns) and its name; none without title or extension. */
	@Override
	default void addExtensionFilters(List<ExtensionFilter> extfs, List<String> names) {
		List<String> patterns = new ArrayList<>();
		for (String extension : extensionsOf(getFilters()))
			patterns.add("*." + extension);
		String title = getTitle() != null ? getTitle() : getName();
		// An empty title is skipped here, while addItems accepts it.
		if (title == null || title.isEmpty() || patterns.isEmpty())
			return;
		extfs.add(new ExtensionFilter(title, patterns));
		// names grows together with extfs, so the same index holds a filter and its reader's name.
		names.add(getName());
	}

	/** The extensions (without dot) of the filters that have one. */
	static List<String> extensionsOf(EntryFileFilter[] filters) {
		List<String> extensions = new ArrayList<>();
		if (filters != null)
			for (EntryFileFilter filter : filters) {
				// A null filter counts as having no extension. The extension is expected with its
				// leading dot, so ".png" gives "png"; one character or less is skipped.
				String extension = filter == null ? "" : filter.getExtension();
				if (extension.length() > 1)
					extensions.add(extension.substring(1));
			}
		return extensions;
	}
}
