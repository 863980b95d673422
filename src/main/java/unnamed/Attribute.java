package unnamed;

import java.util.List;

/**
 * A node of a parsed template expression: a text, a list (or a path, a list separated by slashes), a call
 * of an operand with its arguments, or a condition. Each node has a label, children and tokens (its
 * children as texts).
 */
public interface Attribute {

	String getLabel();

	boolean setLabel(String label);

	List<Attribute> getChildren();

	boolean setChildren(List<Attribute> children);

	List<String> getTokens();

	boolean isLeaf();

	boolean isList();

	boolean isBlank();

	boolean hasError();

	default void setMarked(boolean marked) {
	}

	default boolean isVariable() {
		return false;
	}

	/** The node as a call of an operand; null when it is none. */
	default GroupNode asGroup() {
		// This returns null for every node that is not a GroupNode.
		return this instanceof GroupNode ? (GroupNode) this : null;
	}

	default boolean isOptional() {
		return false;
	}

	/** A single text. */
	default boolean isText() {
		// By default text and scalar both mean a leaf; implementations may override either one.
		return isLeaf();
	}

	default boolean isScalar() {
		return isLeaf();
	}

	/** A list separated by slashes. */
	default boolean isPath() {
		return false;
	}

	default boolean isEmpty() {
		return isBlank();
	}

	/** The node as one text: its label, else its tokens joined. */
	default String asString() {
		String label = getLabel();
		// Tokens are joined with single spaces, and no tokens give an empty text.
		return label != null ? label : String.join(" ", getTokens());
	}

	default List<Attribute> getItems() {
		// getItems and getStrings are aliases of getChildren and getTokens.
		return getChildren();
	}

	default List<String> getStrings() {
		return getTokens();
	}
}
