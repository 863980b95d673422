package unnamed;

import java.lang.reflect.Method;
import java.util.Observer;
import java.util.stream.Stream;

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
			// getMethod finds only a public readValue whose parameter is declared as Node2
			// exactly; one taking a subtype or Object is not found. A null setting throws
			// NullPointerException, which is not caught.
			Method read = setting.getClass().getMethod("readValue", Node2.class);
			Object value = read.invoke(setting, this);
			// A null value reads as empty text, the same as a setting without the method.
			return value == null ? "" : value.toString();
		} catch (ReflectiveOperationException e) {
			// A missing method, one that cannot be called, and one that throws all end here: the
			// failure is logged and the text is empty.
			Log.logger.debug("no value of " + setting + ": " + e);
			return "";
		}
	}

	/** The image pair of a pair node; other nodes stand for none. */
	default <T> T getPair() {
		// Any T fits null; the type is not checked here.
		return null;
	}

	/** The node's label; none by default. */
	default String getLabel() {
		return "";
	}

	/** The node's values by key (an editor node's components); a node without values has none. */
	default Stream<Entry> streamKeys() {
		return Stream.empty();
	}

	/**
	 * No value under any key by default.
	 */
	default Object getValue(Entry key) {
		return null;
	}

	/** Sets a value; false when the node does not take it. */
	default boolean setValue(Entry key, Object value, boolean notify) {
		return false;
	}

	/** How the value of the key can be edited. */
	default EditMode getStateFor(Entry key, Object value) {
		return EditMode.ENABLED;
	}

	/** Observers of a key are told the values fired under it; a node without values has none. */
	default void addObserver(Entry key, Observer observer) {
	}

	default void removeObserver(Entry key, Observer observer) {
	}

	default void fireValue(Entry key, Object value) {
	}
}
