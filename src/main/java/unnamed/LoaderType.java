package unnamed;

import java.io.File;

/** The kinds of model files the loaders read; each is named by its file extension. */
public enum LoaderType implements SectionType {
	ATT,
	DATAL,
	MSZ,
	RVM,
	VSZ;

	/** The file extension of the kind (lower case, without the dot). */
	public String getExtension() {
		return name().toLowerCase();
	}

	/** Whether the filter takes files of this kind. */
	public boolean accepts(EntryFilter filter) {
		return filter != null && filter.accept(new File("entry." + getExtension()));
	}
}
