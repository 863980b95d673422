package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** The item chosen in a selection dialog: its name, its path (relative to the workspace root) and its icon. */
public class DialogResult {

	private final String name;
	private final Path path;
	private final Icon icon;

	/**
	 * None of the values is checked; a null name, path or icon is kept as given.
	 */
	public DialogResult(String name, Path path, Icon icon) {
		this.name = name;
		this.path = path;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	public Icon getIcon() {
		return icon;
	}
}
