/*
 * Turns one data3D child of an E57 reader's parsed XML into points for an import. The bounds, grid
 * flag and count come from the XML, while tileIterator reads the binary section. readPoints walks
 * the packets of the scan's compressed vector section through Paged, which skips each page's
 * checksum. It collects one byte stream per prototype field, in field order, decodes each stream
 * with decode and places every record with the pose.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One scan (data3D child) of an E57 file as a source of points for an import: its bounds (cartesianBounds),
 * whether it is gridded (indexBounds with rows or columns), its pose, and its points read from the file's
 * compressed vector section (Float, Integer and ScaledInteger fields; cartesianX/Y/Z, colorRed/Green/Blue and
 * intensity are taken), placed by the pose. The points of a scan keep the scan's number as their key.
 */
public class E57Scan implements TileSource {

	private final E57Reader reader;
	private final Element scan;
	private final String name;
	private final int number;

	E57Scan(E57Reader reader, Element scan, String name, int number) {
		this.reader = reader;
		this.scan = scan;
		this.name = name;
		this.number = number;
	}

	/** The scans of the file, numbered as the scan of an import (its scan number). */
	public static List<E57Scan> of(E57Reader file, int number) {
		List<E57Scan> scans = new ArrayList<>();
		Document doc = file == null ? null : file.getDocument();
		Element data3D = doc == null ? null : child(doc.getDocumentElement(), "data3D");
		if (data3D == null)
			return scans;
		int index = 0;
		for (Element e : children(data3D)) {
			Element n = child(e, "name");
			// A scan without a name element is named by its place among the element children of
			// data3D, so the third one is /data3D/2.
			scans.add(new E57Scan(file, e, n == null ? "/data3D/" + index : n.getTextContent().trim(), number));
			index++;
		}
		return scans;
	}

	public static List<E57Scan> of(E57Reader file) {
		return of(file, 0);
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<>();
		// A null parent yields an empty list, so child and number on a missing element give null
		// and then the fallback; pose relies on this when a scan has no pose.
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static Element child(Element parent, String tag) {
		for (Element e : children(parent))
			if (tag.equals(e.getTagName()))
				return e;
		return null;
	}

	private static double number(Element parent, String tag, double fallback) {
		Element e = child(parent, tag);
		// Missing or blank text gives the fallback; other text must parse as a double, or a
		// NumberFormatException propagates.
		return e == null || e.getTextContent().isBlank() ? fallback : Double.parseDouble(e.getTextContent().trim());
	}

	/** The bounds the file gives for the scan (empty when it gives none). */
	public BoundingBox getBounds() {
		BoundingBox box = new BoundingBox();
		Element b = child(scan, "cartesianBounds");
		if (b != null) {
			box.include(number(b, "xMinimum", 0), number(b, "yMinimum", 0), number(b, "zMinimum", 0));
			box.include(number(b, "xMaximum", 0), number(b, "yMaximum", 0), number(b, "zMaximum", 0));
		}
		return box;
	}

	public boolean isGridded() {
		Element b = child(scan, "indexBounds");
		return b != null && (number(b, "rowMaximum", 0) > 0 || number(b, "columnMaximum", 0) > 0);
	}

	@Override
	public String describe() {
		return reader.getFile().getName() + " " + name;
	}

	@Override
	public long totalCount() {
		Element points = child(scan, "points");
		return points == null ? 0 : Long.parseLong(points.getAttribute("recordCount").trim());
	}

	@Override
	public CompletableFuture<Boolean> prepare() {
		// Completes at once: true only when the scan has a points element to read.
		return CompletableFuture.completedFuture(child(scan, "points") != null);
	}

	@Override
	public boolean supportsRead() {
		return true;
	}

	@Override
	public boolean supportsWrite() {
		return false;
	}

	/** The points of the scan (every index-th one for an index above 1), in world coordinates. */
	@Override
	public Iterator<Element2> tileIterator(int index) {
		try {
			// An index of 0 or below is raised to 1, which reads every point.
			return readPoints(Math.max(1, index)).iterator();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(describe() + ": " + Log.describe(e), e);
		}
	}

	private List<Element2> readPoints(int step) throws IOException {
		Element points = child(scan, "points");
		int count = (int) totalCount();
		List<Element> fields = children(child(points, "prototype"));
		double[][] values = new double[fields.size()][];
		try (RandomAccessFile raf = new RandomAccessFile(reader.getFile(), "r")) {
			Paged file = new Paged(raf);
			// The section header is 32 bytes at fileOffset: its long at 8 is the section's logical
			// length, and its long at 16 is the physical offset of the first data packet.
			ByteBuffer head = ByteBuffer.wrap(file.read(Long.parseLong(points.getAttribute("fileOffset").trim()), 32))
					.order(ByteOrder.LITTLE_ENDIAN);
			long data = head.getLong(16);
			ByteArrayOutputStream[] streams = new ByteArrayOutputStream[fields.size()];
			for (int i = 0; i < streams.length; i++)
				streams[i] = new ByteArrayOutputStream();
			long end = file.logical(Long.parseLong(points.getAttribute("fileOffset").trim())) + head.getLong(8);
			for (long at = file.logical(data); at + 6 <= end;) {
				ByteBuffer p = ByteBuffer.wrap(file.readLogical(at, 6)).order(ByteOrder.LITTLE_ENDIAN);
				// Each packet starts with a 6-byte header: a type byte, and at 2 the packet length
				// minus one, so a stored 1023 means 1024 bytes.
				int type = p.get(0), length = (p.getShort(2) & 0xFFFF) + 1;
				if (type == 1) {
					ByteBuffer packet = ByteBuffer.wrap(file.readLogical(at, length)).order(ByteOrder.LITTLE_ENDIAN);
					int streamCount = packet.getShort(4) & 0xFFFF;
					// The header is followed by streamCount 2-byte stream lengths, then the
					// streams back to back: with lengths 10, 20 and 30, stream 0 starts at 12,
					// stream 1 at 22 and stream 2 at 42.
					int pos = 6 + 2 * streamCount;
					// Stream s belongs to the s-th prototype field; streams beyond the field count
					// are dropped.
					for (int s = 0; s < streamCount && s < streams.length; s++) {
						int n = packet.getShort(6 + 2 * s) & 0xFFFF;
						streams[s].write(packet.array(), pos, n);
						pos += n;
					}
				}
				at += length;
			}
			for (int i = 0; i < fields.size(); i++)
				values[i] = decode(fields.get(i), streams[i].toByteArray(), count);
		}
		double[] t = pose();
		// Records are taken every step from 0: 10 points at step 3 keep records 0, 3, 6 and 9, and
		// count / step + 1 = 4 holds them.
		List<Element2> list = new ArrayList<>(count / step + 1);
		for (int r = 0; r < count; r += step) {
			double x = 0, y = 0, z = 0;
			int red = 0, green = 0, blue = 0, intensity = 0;
			for (int i = 0; i < fields.size(); i++) {
				double v = values[i][r];
				switch (fields.get(i).getTagName()) {
				case "cartesianX" -> x = v;
				case "cartesianY" -> y = v;
				case "cartesianZ" -> z = v;
				case "colorRed" -> red = (int) v;
				case "colorGreen" -> green = (int) v;
				case "colorBlue" -> blue = (int) v;
				case "intensity" -> intensity = (int) v;
				default -> {
				}
				}
			}
			double[] w = place(t, x, y, z);
			// Colour packs into 0xRRGGBB, with each channel cut to its low 8 bits: red 255, green
			// 128 and blue 0 give 0xFF8000.
			list.add(new PointRecord((float) w[0], (float) w[1], (float) w[2],
					(red & 255) << 16 | (green & 255) << 8 | blue & 255, intensity, number));
		}
		return list;
	}

	/** The values of a field from its byte stream. */
	private static double[] decode(Element field, byte[] bytes, int count) {
		double[] out = new double[count];
		String type = field.getAttribute("type");
		ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		// Float fields are raw little-endian values one after another, 4 bytes each at single
		// precision and 8 otherwise.
		if ("Float".equals(type)) {
			boolean single = "single".equals(field.getAttribute("precision"));
			for (int i = 0; i < count; i++)
				out[i] = single ? b.getFloat() : b.getDouble();
			return out;
		}
		long min = Long.parseLong(field.getAttribute("minimum").trim());
		long max = Long.parseLong(field.getAttribute("maximum").trim());
		double scale = "ScaledInteger".equals(type) && !field.getAttribute("scale").isBlank()
				? Double.parseDouble(field.getAttribute("scale")) : 1;
		double offset = "ScaledInteger".equals(type) && !field.getAttribute("offset").isBlank()
				? Double.parseDouble(field.getAttribute("offset")) : 0;
		// Each value takes as many bits as max minus min needs: minimum -1000 and maximum 1000
		// give a span of 2000 and 11 bits. Equal bounds give 0 bits, so every value is the
		// minimum.
		int bits = 64 - Long.numberOfLeadingZeros(max - min);
		for (int i = 0; i < count; i++) {
			long raw = 0;
			// Bits are packed least significant first across byte boundaries: value i starts at
			// bit i times bits, so with 11 bits value 1 starts at bit 3 of byte 1.
			for (int k = 0; k < bits; k++) {
				long bit = (long) i * bits + k;
				raw |= (long) (bytes[(int) (bit >>> 3)] >> (bit & 7) & 1) << k;
			}
			// The stored integer is an offset from the minimum and is then scaled: raw 1500 with
			// minimum -1000, scale 0.001 and offset 0 gives 0.5.
			out[i] = (min + raw) * scale + offset;
		}
		return out;
	}

	/** The pose of the scan: rotation w, x, y, z and translation x, y, z. */
	private double[] pose() {
		// A missing pose, rotation or translation falls back to w 1 and zeros, which is the
		// identity.
		Element pose = child(scan, "pose");
		Element r = child(pose, "rotation"), t = child(pose, "translation");
		return new double[] { number(r, "w", 1), number(r, "x", 0), number(r, "y", 0), number(r, "z", 0),
				number(t, "x", 0), number(t, "y", 0), number(t, "z", 0) };
	}

	private static double[] place(double[] q, double x, double y, double z) {
		// Rotates by the matrix of the quaternion (w, a, b, c), which is a pure rotation for a
		// unit quaternion, then adds the translation held in q[4..6].
		double w = q[0], a = q[1], b = q[2], c = q[3];
		return new double[] {
				(1 - 2 * (b * b + c * c)) * x + 2 * (a * b - c * w) * y + 2 * (a * c + b * w) * z + q[4],
				2 * (a * b + c * w) * x + (1 - 2 * (a * a + c * c)) * y + 2 * (b * c - a * w) * z + q[5],
				2 * (a * c - b * w) * x + 2 * (b * c + a * w) * y + (1 - 2 * (a * a + b * b)) * z + q[6] };
	}

	/** An E57 file's pages: each ends in a 4-byte checksum that is no part of the logical data. */
	static class Paged {

		private final RandomAccessFile raf;
		final long pageSize;

		Paged(RandomAccessFile raf) throws IOException {
			this.raf = raf;
			byte[] head = new byte[48];
			raf.seek(0);
			raf.readFully(head);
			pageSize = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getLong(40);
		}

		long logical(long physical) {
			// With 1024-byte pages, physical 2050 is page 2 at offset 2, so its logical offset is
			// 2 * 1020 + 2 = 2042.
			return physical / pageSize * (pageSize - 4) + physical % pageSize;
		}

		byte[] read(long physical, int length) throws IOException {
			return readLogical(logical(physical), length);
		}

		byte[] readLogical(long logical, int length) throws IOException {
			byte[] out = new byte[length];
			long page = pageSize - 4;
			for (int done = 0; done < length;) {
				// Each chunk stops at the end of a logical page, so the 4 checksum bytes are never
				// copied; the seek maps back, 2042 to 2 * 1024 + 2 = 2050.
				int n = (int) Math.min(length - done, page - logical % page);
				raf.seek(logical / page * pageSize + logical % page);
				raf.readFully(out, done, n);
				done += n;
				logical += n;
			}
			return out;
		}
	}
}
