package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The kinds of model files the loaders read; each is named by its file extension. Each kind is also the
 * import reader of its files ({@link ReaderGroup#GROUP}): attribute files (ATT) and text models (DATAL)
 * are parsed into trees, RVM models are loaded with their attribute companion, binary model streams (MSZ)
 * are read by the tree loader. OBJ and VSZ files have no reader here.
 */
public enum LoaderType implements SectionType, ReaderSource, ReaderEntry {
	ATT,
	DATAL,
	MSZ,
	OBJ,
	RVM,
	VSZ;

	/** The file extension of the kind (lower case, without the dot). */
	public String getExtension() {
		return name().toLowerCase();
	}

	/** Whether the filter takes files of this kind. */
	@Override
	public boolean accepts(EntryFilter filter) {
		return filter != null && filter.accept(new File("entry." + getExtension()));
	}

	/** Whether the file is one of this kind (by its extension). */
	public boolean accepts(File file) {
		return file != null && new EntryFileFilter(getExtension()).accepts(file);
	}

	// the kind as a reader ---------------------------------------------------------------------

	@Override
	public String getTitle() {
		return name();
	}

	@Override
	public Messages getOptions() {
		return DEFAULT_OPTIONS;
	}

	@Override
	public EntryFileFilter[] getFilters() {
		return new EntryFileFilter[] { new EntryFileFilter(getExtension()) };
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public ReaderGroup getType() {
		return ReaderGroup.GROUP;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	/** Whether there is a reader for the kind. */
	@Override
	public boolean isSupported() {
		return this != OBJ && this != VSZ;
	}

	@Override
	public boolean matches(EntryFilter filter) {
		return accepts(filter);
	}

	/** Reads the source's file with the kind's loader into an axis; null when it cannot be read. */
	@Override
	public AxisItem findPage(FileSource source) {
		switch (this) {
			case ATT:
				return AttachmentLoader.run(source);
			case DATAL:
				return DataLoader.run(source);
			case RVM:
				return PullUpRunner.create(source);
			case MSZ:
				try (InputStream in = new FileInputStream(source.getFile())) {
					TreeLoader loader = new TreeLoader(source.getAppContext(), source.getProject());
					return loader.load(new DataReader(in));
				} catch (Exception e) {
					Log.logger.error(Log.stackTrace(e));
					return null;
				}
			default:
				return null;
		}
	}

	/** The loaders only read. */
	@Override
	public boolean exportTo(File file, SceneObject page, ActionSet options, Matrix matrix) {
		return false;
	}

	// the kind's import options ------------------------------------------------------------------

	@Override
	public boolean isSubfoldersEnabled() {
		return true;
	}

	@Override
	public boolean supportsFile(File file) {
		return accepts(file);
	}

	@Override
	public boolean isFixed() {
		return true;
	}

	@Override
	public boolean isSkipEnabled() {
		return true;
	}

	@Override
	public ReaderSource getInfo() {
		return this;
	}
}
