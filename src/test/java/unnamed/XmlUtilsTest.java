/*
 * Writes a small XML file, parses it through the default cache, and checks the tag readers: text,
 * int and double values, their fallbacks, a missing tag, an appended element and a direct file
 * read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.cache.BaseCache;
import cache.CacheLocation;

class XmlUtilsTest {

	@TempDir
	Path dir;

	@Test
	void readsAndQueriesAnXmlFileThroughTheCache() throws Exception {
		Path file = dir.resolve("scan.xml");
		Files.writeString(file, "<scan><name>north</name><count>12</count><scale>0.5</scale><size>big</size></scan>");
		Document doc = XmlUtils.parseDocumentFromSource(BaseCache.defaultCache.lookup(CacheLocation.of(LocationType.CUSTOM, file)));
		Element root = doc.getDocumentElement();
		assertEquals("north", XmlUtils.getTagValue(root, "name"));
		assertEquals(12, XmlUtils.getIntValue(root, "count"));
		// "big" is not a number, so the int reader gives 0 here and the double reader its default
		// 1.0 below.
		assertEquals(0, XmlUtils.getIntValue(root, "size"));
		assertEquals(0.5, XmlUtils.getDoubleValue(root, "scale", 1.0));
		assertEquals(1.0, XmlUtils.getDoubleValue(root, "size", 1.0));
		assertNull(XmlUtils.getTagValue(root, "missing"));
		XmlUtils.appendTextElement(root, "note", "added");
		assertEquals("added", XmlUtils.getTagValue(root, "note"));
		assertEquals("north", XmlUtils.getTagValue(XmlUtils.readDocument(file.toFile()).getDocumentElement(), "name"));
	}
}
