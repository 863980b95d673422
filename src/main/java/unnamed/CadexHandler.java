package unnamed;

import java.io.File;

/**
 * An import reader of one CAD format read through the CAD Exchanger SDK (see {@link CadexPlugin}): its
 * name and file filters; a file of the format is converted by {@link ModelFileConverter#importModel}.
 * It reads only once the plug-in is ready (SDK libraries loaded and licence activated).
 */
public abstract class CadexHandler implements GroupReader {

	private final String name;
	private final EntryFileFilter[] filters;

	protected CadexHandler(String name, EntryFileFilter[] filters) {
		this.name = name;
		this.filters = filters;
	}

	@Override
	public EntryFileFilter[] getFilters() {
		return filters;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isSupported() {
		// Read on every call, so the plug-in becoming ready takes effect at once.
		return CadexPlugin.ready;
	}

	/** Whether the filter's extension is one of the format's. */
	@Override
	public boolean accepts(EntryFilter filter) {
		if (filter == null)
			return false;
		// Own extensions of one character or less are skipped, so they never match; case is
		// ignored.
		for (EntryFileFilter own : filters)
			if (own != null && own.getExtension().length() > 1 && own.getExtension().equalsIgnoreCase(filter.getExtension()))
				return true;
		return false;
	}

	@Override
	public AxisItem findPage(FileSource source) {
		return ModelFileConverter.importModel(source);
	}

	@Override
	public boolean supportsFile(File file) {
		// Wraps the file in a filter so that its extension goes through accepts.
		return accepts(new EntryFileFilter(file));
	}

	@Override
	public String toString() {
		return name;
	}
}
