package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The record structure of an E57 point set: the names of its fields (the child elements of its prototype), in order. */
public class StructureSpec {

	protected final E57Reader resource;
	protected final List<String> fieldNames = new ArrayList<>();

	public StructureSpec(E57Reader resource, Element structureNode) throws IOException {
		this.resource = resource;
		// Without a prototype no records can be read, so construction fails here.
		if (structureNode == null)
			throw new IOException("no record structure");
		// Only element children count, in document order; text and comments between them are
		// skipped.
		for (Node n = structureNode.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				fieldNames.add(((Element) n).getTagName());
	}
}
