package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An import left pending: the file sources still to import. */
public class ImportState {

	/**
	 * Callers fill this list through getSources; it is never replaced.
	 */
	private final List<FileSource> sources = new ArrayList<>();

	public List<FileSource> getSources() {
		return sources;
	}
}
