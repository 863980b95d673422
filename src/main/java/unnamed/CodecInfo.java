package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The coding of a scan's values: the overall scale (the node's "scale" attribute, 1 without one) and the
 * scales of its first two coded values (their "scale" attributes, 0 without them).
 */
public class CodecInfo {

	public float scaleX;
	public float scaleY;
	public double scale = 1;

	public CodecInfo(Element codecsNode) {
		// Without a node the defaults stay: scale 1, both value scales 0.
		if (codecsNode == null)
			return;
		scale = attribute(codecsNode, 1);
		int i = 0;
		// Text and other non-element children are skipped; only the first two elements count,
		// later ones are ignored.
		for (Node n = codecsNode.getFirstChild(); n != null && i < 2; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			if (i++ == 0)
				scaleX = (float) attribute((Element) n, 0);
			else
				scaleY = (float) attribute((Element) n, 0);
		}
	}

	private static double attribute(Element e, double fallback) {
		String s = e.getAttribute("scale");
		try {
			// DOM gives an empty string for a missing attribute; text that does not parse also
			// takes the fallback.
			return s.isEmpty() ? fallback : Double.parseDouble(s);
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}
}
