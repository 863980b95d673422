/*
 * Holds a plain-text leaf of a template expression: it has no children and refuses new ones, and
 * it gives its text as its label, single token and string form; it is blank when the text is
 * empty.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A text of a template expression. */
public class TextNode implements Attribute {

	private String text;

	public TextNode(String text) {
		// Null becomes the empty string, so text is never null and hashCode and isBlank need no
		// null check.
		this.text = text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	@Override
	public String getLabel() {
		return text;
	}

	@Override
	public boolean setLabel(String label) {
		setText(label);
		return true;
	}

	@Override
	public List<Attribute> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public boolean setChildren(List<Attribute> children) {
		// A leaf takes no children; false tells the caller nothing changed.
		return false;
	}

	@Override
	public List<String> getTokens() {
		return Collections.singletonList(text);
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean isList() {
		return false;
	}

	@Override
	public boolean isBlank() {
		return text.isEmpty();
	}

	@Override
	public boolean hasError() {
		return false;
	}

	@Override
	public String asString() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextNode && Objects.equals(text, ((TextNode) o).text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
