package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;

/** Reads and writes the XML of a file: a plain XML file, or the XML section of an E57 file (ASTM E2807). */
public class XmlFiles {

	private static final String E57_SIGNATURE = "ASTM-E57";
	/**
	 * An E57 header is 48 bytes; a shorter file is read as plain XML.
	 */
	private static final int HEADER_SIZE = 48;

	/** Where the file's XML lies. */
	public static FileStamp stamp(File file) throws IOException {
		FileStamp stamp = new FileStamp();
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			stamp.length = raf.length();
			byte[] head = new byte[HEADER_SIZE];
			if (raf.length() >= HEADER_SIZE) {
				raf.readFully(head);
				// A file starting with the signature is E57; any other is plain XML.
				if (E57_SIGNATURE.equals(new String(head, 0, 8, StandardCharsets.US_ASCII))) {
					ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					stamp.offset = b.getLong(24);
					stamp.byteCount = b.getLong(32);
					// Held in flags: the page size in bytes, each page ending in a 4-byte
					// checksum.
					stamp.flags = (int) b.getLong(40);
					// A page of 4 bytes or less holds no data, so reading it would never move on.
					if (stamp.flags <= 4)
						throw new IOException(file + ": bad E57 page size");
					return stamp;
				}
			}
			// Plain XML: the whole file, from offset 0.
			stamp.byteCount = stamp.length;
		}
		return stamp;
	}

	/** The logical bytes of the file's XML. */
	public static byte[] readRaw(File file, FileStamp stamp) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			// The XML length must fit in an int.
			byte[] xml = new byte[(int) stamp.byteCount];
			if (!stamp.isPaged()) {
				raf.seek(stamp.offset);
				raf.readFully(xml);
				return xml;
			}
			long page = stamp.flags - 4;
			// Physical offset to logical: page size 1024 and offset 2050 give 2 * 1020 + 2 = 2042.
			long logical = stamp.offset / stamp.flags * page + stamp.offset % stamp.flags;
			for (int done = 0; done < xml.length;) {
				// Reads only to the end of the current page's data, so the checksum bytes are
				// skipped.
				int n = (int) Math.min(xml.length - done, page - logical % page);
				// Logical back to physical: logical 2042 seeks to 2 * 1024 + 2 = 2050.
				raf.seek(logical / page * stamp.flags + logical % page);
				raf.readFully(xml, done, n);
				done += n;
				logical += n;
			}
			return xml;
		}
	}

	/** The document of the bytes; null when they are no XML. */
	public static Document parse(byte[] xml) {
		return XmlUtils.parseDocument(new ByteArrayInputStream(xml));
	}

	/** Records the new XML length and file length in an E57 file's header (a plain file needs nothing). */
	public static void save(File file, FileStamp stamp) throws IOException {
		if (!stamp.isPaged())
			return;
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
			// Bytes 16 and 32 of the header hold the file length and the XML length,
			// little-endian.
			raf.seek(16);
			raf.write(b.putLong(0, stamp.length).array());
			raf.seek(32);
			raf.write(b.putLong(0, stamp.byteCount).array());
			// Page 0's checksum is written again, after its header bytes changed.
			BackupOutputStream.writeChecksum(raf, 0, stamp.flags);
		}
	}
}
