package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.Vector3;

/**
 * A connected data source of the workspace: a session with an id, its settings, and the groups of
 * imported files placed in its frame.
 */
public class ConnectionSource extends Session2 {

	private final String id;
	private Config4 settings;
	private final Groups groups = new Groups();

	public ConnectionSource(String id, String name, Path directory) {
		super(name, directory);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Config4 getSettings() {
		return settings;
	}

	public void setSettings(Config4 settings) {
		this.settings = settings;
	}

	public Groups getGroups() {
		return groups;
	}

	/** The data entity of the source: its item tree (its filter's tree, a new one when it has none). */
	public synchronized Entity getEntity() {
		// Any other filter is replaced by an Entity on its root; with no filter at all, a new axis
		// root is made.
		if (!(getFilter() instanceof Entity))
			setFilter(new Entity(getFilter() != null ? getFilter().getRoot() : new AxisItem(AppContext3.getInstance())));
		return (Entity) getFilter();
	}

	/** A vector of the source's frame in world coordinates (turned, not moved). */
	public Vector3 transform(Vector3 vector) {
		return convert(vector, true);
	}

	/** The source is read: it is loaded. */
	public void update() {
		setLoaded(true);
	}

	/** Drops what was read, to be read again. */
	public void refresh() {
		setLoaded(false);
	}

	/** The groups of the source, each under its parent group. */
	public static class Groups {
		private final List<ImportGroup> list = new ArrayList<>();

		/**
		 * Adds a group under the parent at the index (-1: at the end); with replace an earlier group of the
		 * same name goes. Returns the group.
		 */
		public synchronized ImportGroup add(ImportGroup group, GroupNode parent, AddOptions options, boolean notify,
				int index, Object context) {
			// Every group with the same non-null name goes first; a group with a null name
			// replaces nothing.
			if (options != null && options.replace)
				list.removeIf(g -> g.getName() != null && g.getName().equals(group.getName()));
			group.setParent(parent);
			// The index is checked after the removal; -1 or an index past the end appends, so no
			// index throws.
			if (index < 0 || index > list.size())
				list.add(group);
			else
				list.add(index, group);
			return group;
		}

		public synchronized List<ImportGroup> getAll() {
			// A copy: callers cannot change the list, and later adds do not show in it.
			return Collections.unmodifiableList(new ArrayList<>(list));
		}
	}
}
