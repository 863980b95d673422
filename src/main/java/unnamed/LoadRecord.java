package unnamed;

import java.nio.file.Path;
import java.util.Date;

/** The record of one model load: the file, where it came from, the project, the loader and the stream's settings. */
public class LoadRecord {

	public final Path file;
	public final EntryOrigin origin;
	public final Project project;
	/**
	 * Stamped when the record is created.
	 */
	public final Date loaded = new Date();
	public String loaderType;
	public String dictionary;
	public String bundle;
	public boolean corrupted;

	/**
	 * Records are made only through create.
	 */
	private LoadRecord(Path file, EntryOrigin origin, Project project) {
		this.file = file;
		this.origin = origin;
		this.project = project;
	}

	public static LoadRecord create(Path file, EntryOrigin origin, Project project) {
		return new LoadRecord(file, origin, project);
	}
}
