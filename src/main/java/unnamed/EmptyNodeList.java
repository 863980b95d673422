/*
 * A NodeList with no nodes: item returns null for every index, and getLength returns zero.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class EmptyNodeList implements NodeList {

	final NodeListWrapper list;

	EmptyNodeList(NodeListWrapper list) {
		this.list = list;
	}

	public Node item(int index) {
		return null;
	}

	public int getLength() {
		return 0;
	}

}
