package unnamed;

import java.lang.reflect.Method;

/**
 * A node of a settings or pair tree: it gives the text of a setting, and the image pair it stands for
 * when it is a pair node.
 */
public interface Node2 {

	/** Key of the value a node reports when a point was picked on it. */
	Entry PICKED = Key.PICKED;

	/** The keys the nodes report values under. */
	enum Key implements Entry {
		PICKED
	}

	/**
	 * The text of a setting on this node: the value the setting reads from the node ({@code readValue(Node2)}),
	 * empty when it has none. The setting is looked up by its method so that the node type does not depend
	 * on the settings classes.
	 */
	default String readText(Object setting) {
		try {
			Method read = setting.getClass().getMethod("readValue", Node2.class);
			Object value = read.invoke(setting, this);
			return value == null ? "" : value.toString();
		} catch (ReflectiveOperationException e) {
			Log.logger.debug("no value of " + setting + ": " + e);
			return "";
		}
	}

	/** The image pair of a pair node; other nodes stand for none. */
	default <T> T getPair() {
		return null;
	}
}
