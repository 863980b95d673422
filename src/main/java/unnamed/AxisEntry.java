package unnamed;

import java.nio.file.Path;

/** A file already imported into the active project: the axis of its file in the group of its origin. */
public class AxisEntry {

	private final AxisItem axis;

	private AxisEntry(AxisItem axis) {
		this.axis = axis;
	}

	/** The entry of the file in the origin's group of the active project; null when it was not imported. */
	public static AxisEntry findEntry(Path file, EntryOrigin origin) {
		Project project = ActiveManager.getProject();
		// There is no entry when there is no active project or the project has no filter.
		if (project == null || project.getFilter() == null)
			return null;
		AxisItem group = project.getFilter().getItem(origin);
		// The file is found by path equality anywhere in the group's axis tree.
		AxisItem found = group == null ? null : AxisItem.find(group, file);
		return found == null ? null : new AxisEntry(found);
	}

	public String getName() {
		return axis.getName();
	}

	public AxisItem getAxis() {
		return axis;
	}
}
