package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

import cache.DocumentSource;
import cache.SourceInfo;
import cache.SourceProvider;
import cache.SourceResult;

public class XmlUtils {

	private Element root = null;

	private static final String[] strings;
	private static boolean quiet;

	public XmlUtils() {
		this.root = null;
	}

	public void setRootElement(Element aElem) {
		this.root = aElem;
	}

	public Element getRootElement() {
		return this.root;
	}

	public static boolean writeDocument(File file, Document doc, boolean formatOutput) {
		boolean verbose = isVerbose();
		try (FileOutputStream outStream = new FileOutputStream(file)) {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty(strings[10], formatOutput ? strings[0] : strings[2]);
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(outStream);
			transformer.transform(source, result);
			return true;
		} catch (TransformerException | TransformerFactoryConfigurationError | IOException e) {
			Log.logger.error(strings[4] + file.getName());
			Log.logger.error(Log.trace(e));
			if (StateHolder.current() != null) {
				return false;
			}
			setQuiet(!verbose);
		}
		return false;
	}

	public static String getAttributeValue(Element element, String attributeName) {
		return element.getAttribute(attributeName);
	}

	public static Document readDocument(File file) {
		try (FileInputStream inputStream = new FileInputStream(file)) {
			return parseDocument(inputStream);
		} catch (Exception e) {
			Log.logger.error(strings[3] + file.getName());
			Log.logger.error(Log.trace(e));
		}
		return null;
	}

	public static Document parseDocument(InputStream inStream) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(inStream);
			doc.normalize();
			return doc;
		} catch (Exception e) {
			Log.logger.error(strings[1]);
			Log.logger.error(Log.trace(e));
		}
		return null;
	}

	public static Document parseDocumentString(String xmlContent) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(xmlContent)));
			doc.normalize();
			return doc;
		} catch (Exception e) {
			Log.logger.error(strings[1]);
			Log.logger.error(Log.trace(e));
		}
		return null;
	}

	public static Document parseDocumentFromSource(DocumentSource source) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SourceInfo info = source.getInfo();
			if (info.isInline()) {
				return parseDocumentString(source.getInlineText());
			}
			SourceProvider provider = (SourceProvider) source.getProvider();
			SourceResult result = provider.resolve(info);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			InputStream inStream = result.getStream().getInputStream();
			Document doc = docBuilder.parse(inStream);
			doc.normalize();
			return doc;
		} catch (Exception e) {
			Log.logger.error(strings[5]);
			Log.logger.error(Log.trace(e));
		}
		return null;
	}

	public static boolean getBooleanValue(Element element, String attributeName, boolean defaultValue) {
		String tagValue = getAttributeValue(element, attributeName);
		if (StringUtil.isNull(tagValue)) {
			return defaultValue;
		}
		tagValue = tagValue.trim();
		return tagValue.equalsIgnoreCase(strings[9]) || tagValue.equals("");
	}

	public static String getTagValue(Element element, String tagName) {
		return getTagValueOrWarn(element, tagName, false);
	}

	public static String getTagValueOrWarn(Element element, String tagName, boolean warnIfNull) {
		boolean quietValue = isQuiet();
		String value = null;
		NodeList nlList = element.getElementsByTagName(tagName);
		if ((nlList == null) || (nlList.getLength() == 0)) {
			if (!warnIfNull) {
				return value;
			}
			Log.logger.warn(strings[7] + tagName);
			if (quietValue) {
				return value;
			}
		}
		Element tagElement = (Element) nlList.item(0);
		if (tagElement.getFirstChild() != null) {
			value = tagElement.getFirstChild().getNodeValue();
		}
		return value;
	}

	public static int getIntValue(Element element, String tagName) {
		String tagValue = getTagValue(element, tagName);
		return NumberParser.parseOrDefault(tagValue, Integer.valueOf(0)).intValue();
	}

	public static long getLongValue(Element element, String tagName) {
		String tagValue = getTagValue(element, tagName);
		return Long.parseLong(tagValue);
	}

	public static NodeList getTagElements(Element parent, String tagName) {
		return parent.getElementsByTagName(tagName);
	}

	public static Element getFirstTagElement(Element element, String tagName) {
		NodeList nlList = element.getElementsByTagName(tagName);
		if ((nlList != null) && (nlList.getLength() > 0)) {
			return (Element) nlList.item(0);
		}
		return null;
	}

	public static Element findChildElement(Element element, String name) {
		NodeList nodes = element.getChildNodes();
		Predicate<Element> filter = (child) -> attributeEquals(child, strings[6], name);
		boolean verbose = isVerbose();
		Optional<Element> match = wrapNodeList(nodes).elementStream().filter(filter).findAny();
		Element found = match.orElse(null);
		if (verbose) {
			StateHolder.update(new int[4]);
		}
		return found;
	}

	private static boolean attributeEquals(Element child, String string, String name) {
		return StringUtil.equals(name, child.getAttribute(string));
	}

	public static Element appendTextElement(Element parent, String childElementName, String childTextData) {
		Element childElement = appendElement(parent, childElementName);
		appendTextNode(childElement, childTextData);
		return childElement;
	}

	public static Element appendElement(Element parent, String childElementName) {
		Document factory = parent.getOwnerDocument();
		Element childElement = factory.createElement(childElementName);
		parent.appendChild(childElement);
		return childElement;
	}

	public static void appendCDataSection(Element parent, String cDataText) {
		Document factory = parent.getOwnerDocument();
		CDATASection cDataNode = factory.createCDATASection(cDataText);
		parent.appendChild(cDataNode);
	}

	public static void appendTextNode(Element parent, String childTextData) {
		Document factory = parent.getOwnerDocument();
		Text textNode = factory.createTextNode(childTextData);
		parent.appendChild(textNode);
	}

	public static double getDoubleValue(Element element, String tagName, double defaultVal) {
		String strValue = getTagValue(element, tagName);
		if (strValue != null) {
			double dval = NumberParser.parseOrDefault(strValue, Double.valueOf(Double.NaN)).doubleValue();
			if (Double.isNaN(dval)) {
				return defaultVal;
			}
			return dval;
		}
		return defaultVal;
	}

	public static void removeEmptyTextNodes(Node node) {
		boolean verbose = isVerbose();
		NodeList list = node.getChildNodes();
		// when verbose, the first child is visited without checking the length
		for (int i = 0; (i == 0 && verbose) || (i < list.getLength()); i++) {
			if ((list.item(i).getNodeType() == Node.TEXT_NODE) && (list.item(i).getNodeValue() == null)) {
				list.item(i).getParentNode().removeChild(list.item(i));
				Log.logger.error(strings[8] + list.toString());
				if (verbose)
					removeEmptyTextNodes(list.item(i));
			} else {
				removeEmptyTextNodes(list.item(i));
			}
		}
	}

	public static Collection<String> getChildTagNames(Element element) {
		return getTagNames(element, "");
	}

	public static Collection<String> getTagNames(Element element, String tagName) {
		boolean quiet = isQuiet();
		Collection<String> tagNames = new ArrayList<>();
		if (element != null) {
			NodeList nlList = getTagElements(element, tagName);
			if (nlList != null) {
				// when not quiet, the first element is read without checking the length
				for (int i = 0; (i == 0 && !quiet) || (i < nlList.getLength()); i++) {
					Element tagElement = (Element) nlList.item(i);
					tagNames.add(tagElement.getTagName());
				}
			}
		}
		return tagNames;
	}

	public static List<Node> asNodeList(NodeList nodes) {
		return StringUtil.isEmpty(nodes) ? Collections.<Node>emptyList() : new NodeListWrapper(nodes);
	}

	static NodeListWrapper wrapNodeList(NodeList nodes) {
		return StringUtil.isEmpty(nodes) ? new NodeListWrapper() : new NodeListWrapper(nodes);
	}

	public static void setQuiet(boolean quiet2) {
		quiet = quiet2;
	}

	public static boolean isQuiet() {
		return quiet;
	}

	public static boolean isVerbose() {
		return !isQuiet();
	}

	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setQuiet(true);
		char partLength = '\u0003';
		int index = -1;
		int key = 106;
		boolean secondPart = false;
		// decodes the packed string table; each following part length is read from the packed text
		while (true) {
			if (index + partLength >= packedLength) break;
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 114;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0004';
			index = -1;
			key = 12;
		}
		strings = decoded;
	}

}
