package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geometry.Quaternion;

/**
 * Reads the structure of an E57 point-cloud file (ASTM E2807): the 48-byte header (signature "ASTM-E57",
 * version, physical length, offset and logical length of the XML section, page size), the XML section
 * (physical pages end in a 4-byte checksum that is not part of the logical data) and, from it, one scan
 * layer (LayerSpec) per child of data3D: its name, path, point prototype and pose.
 */
public class E57Reader {

	/** The render flags a layer's PointRenderer gets unless others are asked. */
	public static int defaultRenderFlags = 0;

	private static String mode;
	private static String token;

	private static final String SIGNATURE = "ASTM-E57";
	/**
	 * The fields read are little-endian longs at offsets 24, 32 and 40 of this header.
	 */
	private static final int HEADER_SIZE = 48;

	final File file;
	private final boolean fixBadColors;
	private final List<LayerSpec> layers = new ArrayList<>();
	private Document document;

	E57Reader(File file, boolean fixBadColors) {
		this.file = file;
		this.fixBadColors = fixBadColors;
	}

	/** Reads the file's layers; a file that cannot be read has none (the error is logged). */
	public static E57Reader read(File file, boolean fixBadColors) {
		E57Reader reader = new E57Reader(file, fixBadColors);
		try {
			// Errors are logged, not thrown. A failed reader still comes back, with no layers and
			// a null document.
			reader.load();
		} catch (Exception e) {
			Log.logger.error(file + ": " + Log.describe(e));
		}
		return reader;
	}

	public static E57Reader open(File file, boolean fixBadColors) {
		return read(file, fixBadColors);
	}

	private void load() throws Exception {
		byte[] xml = readXml();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entities, external DTDs and XInclude are turned off, so parsing reads only the
		// bytes of this file.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		Element data3D = firstChild(document.getDocumentElement(), "data3D");
		if (data3D == null)
			return;
		int index = 0;
		for (Node n = data3D.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element scan = (Element) n;
			// Counts every element child, including those skipped below, so a path matches the
			// element's position under data3D. E57Scan numbers scans the same way.
			String path = "/data3D/" + index++;
			// getElementsByTagName searches all descendants, so the first prototype anywhere in
			// the scan is taken.
			Element prototype = (Element) scan.getElementsByTagName("prototype").item(0);
			if (prototype == null)
				continue;
			Element nameNode = firstChild(scan, "name");
			String name = nameNode != null ? nameNode.getTextContent().trim() : path;
			try {
				layers.add(new LayerSpec(this, prototype, scan, name, path));
			} catch (IOException | RuntimeException e) {
				Log.logger.error(file + path + ": " + Log.describe(e));
			}
		}
	}

	private static Element firstChild(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && tag.equals(((Element) n).getTagName()))
				return (Element) n;
		return null;
	}

	/** The logical bytes of the XML section. */
	private byte[] readXml() throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			byte[] head = new byte[HEADER_SIZE];
			raf.readFully(head);
			// The first 8 bytes must be the ASCII signature.
			if (!SIGNATURE.equals(new String(head, 0, 8, StandardCharsets.US_ASCII)))
				throw new IOException("not an E57 file");
			ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
			long xmlOffset = b.getLong(24);
			long xmlLength = b.getLong(32);
			long pageSize = b.getLong(40);
			long logicalPage = pageSize - 4;
			// The page size must leave room for the 4-byte checksum, and the length must fit in
			// one array.
			if (pageSize <= 4 || xmlLength < 0 || xmlLength > Integer.MAX_VALUE)
				throw new IOException("bad E57 header");
			byte[] xml = new byte[(int) xmlLength];
			// Physical offset to logical offset. With 1024-byte pages (1020 logical), physical
			// 2050 is page 2, byte 2, so logical 2 x 1020 + 2 = 2042.
			long logical = xmlOffset / pageSize * logicalPage + xmlOffset % pageSize;
			int done = 0;
			while (done < xml.length) {
				// Back to physical for the current piece: logical 2042 is 2 x 1024 + 2 = 2050.
				long physical = logical / logicalPage * pageSize + logical % logicalPage;
				// Stops at the logical end of the page so the checksum is never copied. From
				// logical 2042, at most 1020 - 2 = 1018 bytes are read.
				int n = (int) Math.min(xml.length - done, logicalPage - logical % logicalPage);
				raf.seek(physical);
				raf.readFully(xml, done, n);
				done += n;
				logical += n;
			}
			return xml;
		}
	}

	public List<LayerSpec> getLayers() {
		// A read-only view; the reader's own list is behind it.
		return Collections.unmodifiableList(layers);
	}

	public File getFile() {
		return file;
	}

	/** The XML section read (null when the file could not be read). */
	public Document getDocument() {
		return document;
	}

	/** The reading mode (none normally). */
	public static String getMode() {
		return mode;
	}

	/** The session token the readers share (none unless one is set). */
	public static String sessionToken() {
		return token;
	}

	public static void setSessionToken(String sessionToken) {
		token = sessionToken;
	}

	/** The number of a text of the file; a bad one is logged with what it is, and reads 0 (or throws when strict). */
	public static float parseFloat(String text, String what, boolean strict) {
		return (float) parseDouble(text, what, strict);
	}

	public static double parseDouble(String text, String what, boolean strict) {
		try {
			// Null text throws a NullPointerException, which is caught here, so null is treated
			// like any other bad text.
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			if (strict)
				throw new NumberFormatException(what + ": " + text);
			Log.logger.error(what + ": " + text);
			return 0;
		}
	}

	/** The rotation of an E57 pose (w, x, y, z). */
	public static Quaternion toQuaternion(float w, float x, float y, float z) {
		// E57 gives w first, but Quaternion takes it last.
		return new Quaternion(x, y, z, w);
	}
}
