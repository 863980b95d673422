package unnamed;

import java.io.File;

/**
 * An import reader ({@link ReaderGroup#GROUP}) that only reads: its title is its name, it has no options of
 * its own, a filter matches when the reader accepts it, and the import options (subfolders, fixed placement,
 * skipping files already imported) all apply to it.
 */
public interface GroupReader extends ReaderSource, ReaderEntry {

	@Override
	default String getTitle() {
		return getName();
	}

	@Override
	default Messages getOptions() {
		return DEFAULT_OPTIONS;
	}

	@Override
	default ReaderGroup getType() {
		return ReaderGroup.GROUP;
	}

	@Override
	default boolean isHidden() {
		return false;
	}

	@Override
	default boolean matches(EntryFilter filter) {
		// A filter matches exactly when the reader accepts it.
		return accepts(filter);
	}

	@Override
	default boolean exportTo(File file, SceneObject page, ActionSet options, Matrix matrix) {
		// This reader only reads, so export always reports failure.
		return false;
	}

	@Override
	default boolean isSubfoldersEnabled() {
		return true;
	}

	@Override
	default boolean isFixed() {
		return true;
	}

	@Override
	default boolean isSkipEnabled() {
		return true;
	}

	@Override
	default ReaderSource getInfo() {
		// The reader serves as its own info.
		return this;
	}
}
