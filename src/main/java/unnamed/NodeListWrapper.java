package unnamed;

import java.util.AbstractList;
import java.util.stream.Stream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A DOM node list as a read-only list of its nodes; without a list it holds none. */
class NodeListWrapper extends AbstractList<Node> {

	private final NodeList nodes;

	NodeListWrapper() {
		// An EmptyNodeList is used when no list is given, so size() and get() need no null check.
		this.nodes = new EmptyNodeList(this);
	}

	NodeListWrapper(NodeList nodes) {
		this.nodes = nodes;
	}

	@Override
	public Node get(int index) {
		// NodeList.item gives null out of range. The check throws IndexOutOfBoundsException
		// instead, as List requires.
		if (index < 0 || index >= size())
			throw new IndexOutOfBoundsException(index);
		return nodes.item(index);
	}

	@Override
	public int size() {
		return nodes.getLength();
	}

	/** The nodes that are elements. */
	Stream<Element> elementStream() {
		// Text, comment and other non-element nodes are skipped.
		return stream().filter(Element.class::isInstance).map(Element.class::cast);
	}
}
