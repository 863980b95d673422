package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

import geometry.Vector3;

/**
 * Files imported into a view's world as one group: the files, the name and date, the source whose frame the
 * group is placed in, and where it is placed (a position near an image).
 */
public class ImportGroup {

	private final BranchGroup world;
	private final ConnectionSource origin;
	/**
	 * Files keep the order in which they were added.
	 */
	private final List<Path> files = new ArrayList<>();
	private String name;
	private Date date;
	private Vector3 position;
	private ImageItem locator;
	private GroupNode parent;

	public ImportGroup(BranchGroup world, ConnectionSource origin) {
		this.world = world;
		this.origin = origin;
	}

	public BranchGroup getWorld() {
		return world;
	}

	/** The source the group is placed in. */
	public ConnectionSource getOrigin() {
		return origin;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/** Adds a file; with onlyExisting a missing file is left out; without duplicates a file is added once. */
	public boolean addFile(Path file, boolean onlyExisting, boolean noDuplicates) {
		// Duplicates are found by Path.equals, so a relative and an absolute spelling of one file
		// both get in; false for null, missing and duplicate files.
		if (file == null || (onlyExisting && !Files.exists(file)) || (noDuplicates && files.contains(file)))
			return false;
		return files.add(file);
	}

	public List<Path> getFiles() {
		// The live list: changes to it change the group.
		return files;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Places the group at the position (in the origin's frame), near the image. */
	public void place(Vector3 position, ImageItem locator, boolean notify) {
		this.position = position;
		this.locator = locator;
	}

	public Vector3 getPosition() {
		return position;
	}

	public ImageItem getLocator() {
		return locator;
	}

	public GroupNode getParent() {
		return parent;
	}

	public void setParent(GroupNode parent) {
		this.parent = parent;
	}
}
