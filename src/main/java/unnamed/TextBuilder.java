package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A note on an item: a text and named fields; build() gives the text followed by one line per field. */
public class TextBuilder {

	private final StringBuilder text = new StringBuilder();
	private final Map<String, Object> fields = new LinkedHashMap<>();

	public void setText(String value) {
		// Replaces the text; null leaves it empty.
		text.setLength(0);
		if (value != null)
			text.append(value);
	}

	public TextBuilder append(String value) {
		if (value != null)
			text.append(value);
		return this;
	}

	public void put(String key, Object value) {
		// Fields keep insertion order. A repeated key replaces the value but keeps its first
		// position.
		fields.put(key, value);
	}

	/** Takes the attributes of an XML element and its child elements that hold only text as fields. */
	public void load(Element element) {
		if (element == null)
			return;
		NamedNodeMap attributes = element.getAttributes();
		// Attributes are taken first, so a text-only child of the same name replaces the
		// attribute's value.
		for (int i = 0; i < attributes.getLength(); i++)
			put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only element children without element descendants become fields, with their trimmed
			// text as the value.
			if (child.getNodeType() == Node.ELEMENT_NODE && ((Element) child).getElementsByTagName("*").getLength() == 0)
				put(child.getNodeName(), child.getTextContent().trim());
		}
	}

	public String build() {
		StringBuilder out = new StringBuilder(text);
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			// A separator goes only between parts, so with an empty text the output starts with
			// the first field. For example, text "Note" and field a=1 give "Note", a line break,
			// then "a: 1".
			if (out.length() > 0)
				out.append(System.lineSeparator());
			out.append(field.getKey()).append(": ").append(field.getValue());
		}
		return out.toString();
	}

	@Override
	public String toString() {
		return build();
	}
}
