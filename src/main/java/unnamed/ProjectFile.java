package unnamed;

import java.nio.file.Path;

/** A file of a project: its name, its path, and the source of its items. */
public interface ProjectFile {

	String getName();

	Path getPath();

	Object getItemSource();
}
