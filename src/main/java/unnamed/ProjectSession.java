package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/** The settings session of the application: the settings it knows, and whether templates apply. */
public class ProjectSession {

	private static final ProjectSession INSTANCE = new ProjectSession();

	/**
	 * Copy-on-write, so a stream from getItems stays valid while settings are added.
	 */
	private final List<Setting> items = new CopyOnWriteArrayList<>();
	private boolean enabled = true;
	/**
	 * Verbose debug runs start at level 2 and log everything; other runs start at 0.
	 */
	private int level = DebugFlags.isVerbose() ? 2 : 0;
	private java.io.File file;
	private final java.util.Map<TreeNode, ProjectTree> types = new java.util.concurrent.ConcurrentHashMap<>();

	private ProjectSession() {
		items.add(Setting.PIPE_DIAM);
	}

	public static ProjectSession getInstance() {
		return INSTANCE;
	}

	/** The known settings. */
	public Stream<Setting> getItems() {
		return items.stream();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** The file the settings were read from; none unless set. */
	public java.io.File getFile() {
		return file;
	}

	public void setFile(java.io.File file) {
		this.file = file;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** How much the templates log: 0 little, 2 and more everything. */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** The property key of that name that the context's items have; null for none. */
	public Entry lookupItem(String name, Context3 context) {
		// Upper-cased first, so "name" finds NAME. A name outside the common keys gives null, and
		// the context is not read.
		return name == null ? null : PropertyKey2.valueOf(name.toUpperCase());
	}

	/** Runs the consumer on each type of the session's tree; false when there is none. */
	public boolean forEachType(java.util.function.Consumer<TreeEntry> consumer, Context3 context) {
		// The types come in no set order, and the context is not read.
		types.keySet().forEach(consumer);
		return !types.isEmpty();
	}

	/** What the type shows of the source; null when it is no type of the session. */
	public static TreeResolution resolve(TreeNode node, Context3 context) {
		// Null is checked here because a ConcurrentHashMap lookup of a null key throws.
		ProjectTree tree = node == null ? null : INSTANCE.types.get(node);
		return tree == null ? null : new TreeResolution(node, tree);
	}

	/** Whether a value counts as set: not none, not empty text, not false. */
	public static boolean isSet(Object value) {
		// Only null, "" and FALSE count as unset. So 0, "false" and " " all count as set.
		return value != null && !"".equals(value) && !Boolean.FALSE.equals(value);
	}

	/** Runs a set-flag action of a template: the setting named by its first argument takes the second. */
	public static boolean buildSetFlagResult(Action2 action) {
		java.util.List<String> args = action.getArguments();
		// With fewer than two arguments nothing is set, and the result is false.
		if (args.size() < 2)
			return false;
		Setting setting = Setting.findByName(args.get(0));
		if (setting == null)
			return false;
		setting.setValue(args.get(1), false);
		return true;
	}
}
