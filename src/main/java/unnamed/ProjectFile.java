package unnamed;

import java.nio.file.Path;

/** A file of a project: its name, its path, and the source of its check results. */
public interface ProjectFile {

	String getName();

	Path getPath();

	ItemSource getItemSource();
}
