/*
 * Keeps an ordered list of Attribute nodes and one separator character, and writes the list as
 * each node's asString joined by that separator, so a '/' separator makes it a path. The list may
 * hold null nodes: hasError reports them, isBlank skips them and getTokens writes them as empty
 * text. getLabel is always null here, so asString gives the same joined text as toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A list of template expression nodes, written with a separator between them (a path with slashes). */
public class ListNode implements Attribute {

	protected final List<Attribute> items;
	protected char separator;

	public ListNode() {
		// A new list defaults to a comma separator.
		this(new ArrayList<>(), ',');
	}

	public ListNode(List<Attribute> items, char separator) {
		// A given list is kept rather than copied, so later changes through add, set or remove
		// show in the caller's list too.
		this.items = items == null ? new ArrayList<>() : items;
		this.separator = separator;
	}

	/** A list of texts. */
	public ListNode(char separator, String[] texts) {
		// A null array passes a null list on, which gives an empty list.
		this(separator, texts == null ? null : java.util.Arrays.asList(texts));
	}

	public ListNode(char separator, List<String> texts) {
		this(new ArrayList<>(), separator);
		if (texts != null)
			for (String t : texts)
				items.add(new TextNode(t));
	}

	/** The node as a list: itself when it is one, else a list of it. */
	public static ListNode wrap(Attribute node) {
		// An existing list is returned itself, not a copy, so changes to the result change the
		// node passed in.
		if (node instanceof ListNode)
			return (ListNode) node;
		ListNode list = new ListNode();
		// A null node gives an empty list rather than a list holding null.
		if (node != null)
			list.add(node);
		return list;
	}

	public void add(Attribute node) {
		items.add(node);
	}

	public Attribute get(int index) {
		return items.get(index);
	}

	public void set(int index, Attribute node) {
		items.set(index, node);
	}

	public Attribute remove(int index) {
		return items.remove(index);
	}

	public int size() {
		return items.size();
	}

	/** The last node; null for an empty list. */
	public Attribute getLast() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	public char getSeparator() {
		return separator;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	/** The arguments of a call. */
	public void setArguments(List<Attribute> arguments) {
		setChildren(arguments);
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public boolean setLabel(String label) {
		return false;
	}

	@Override
	public List<Attribute> getChildren() {
		return items;
	}

	@Override
	public boolean setChildren(List<Attribute> children) {
		items.clear();
		if (children != null)
			items.addAll(children);
		return true;
	}

	@Override
	public List<String> getTokens() {
		List<String> tokens = new ArrayList<>(items.size());
		// With '/' as separator, the nodes a, null and b give the tokens "a", "" and "b", written
		// as "a//b".
		for (Attribute a : items)
			tokens.add(a == null ? "" : a.asString());
		return tokens;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isList() {
		return true;
	}

	@Override
	public boolean isPath() {
		return separator == '/';
	}

	@Override
	public boolean isBlank() {
		// An empty list, or one holding only null or blank nodes, counts as blank.
		for (Attribute a : items)
			if (a != null && !a.isBlank())
				return false;
		return true;
	}

	/** A list with a node missing. */
	@Override
	public boolean hasError() {
		return items.contains(null);
	}

	@Override
	public String asString() {
		String label = getLabel();
		return label != null ? label : String.join(Character.toString(separator), getTokens());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ListNode))
			return false;
		ListNode l = (ListNode) o;
		// Two lists are equal only with the same separator and equal nodes in the same order,
		// matching the fields hashCode uses.
		return separator == l.separator && items.equals(l.items);
	}

	@Override
	public int hashCode() {
		return Objects.hash(items, separator);
	}

	@Override
	public String toString() {
		return String.join(Character.toString(separator), getTokens());
	}
}
