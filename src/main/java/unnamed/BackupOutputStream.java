package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32C;

/**
 * Writes over the end of a file from an offset, the file's former bytes kept in a backup copy (file.bak)
 * until the stream is closed: a stream that failed puts the backup back. With a page size (an E57 file) the
 * offset is physical and the bytes written are logical: each page ends in its CRC-32C checksum (big-endian),
 * and the last page is filled with zeros. The file ends after what was written.
 */
public class BackupOutputStream extends OutputStream {

	private final File file;
	private final Path backup;
	private final RandomAccessFile raf;
	private final int pageSize;
	private final byte[] page;
	private long pageStart;
	private int pos;
	private boolean failed;

	public BackupOutputStream(File file, long offset, int pageSize) throws IOException {
		this.file = file;
		this.backup = file.toPath().resolveSibling(file.getName() + ".bak");
		// The backup is made before the file is opened for writing; an older .bak is overwritten.
		Files.copy(file.toPath(), backup, StandardCopyOption.REPLACE_EXISTING);
		this.raf = new RandomAccessFile(file, "rw");
		this.pageSize = pageSize;
		// Four bytes of each page hold the checksum, so smaller page sizes mean plain writes from
		// the offset.
		if (pageSize > 4) {
			page = new byte[pageSize];
			// Offset 2500 with pages of 1024 gives pageStart 2048 and pos 452.
			pageStart = offset / pageSize * pageSize;
			pos = (int) (offset % pageSize);
			raf.seek(pageStart);
			// The page's bytes before the offset are read back so the rewritten page and its
			// checksum keep them.
			raf.read(page, 0, pos);
		} else {
			page = null;
			raf.seek(offset);
		}
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		try {
			if (page == null) {
				raf.write(b, off, len);
				return;
			}
			while (len > 0) {
				// Only pageSize - 4 bytes of data fit before the checksum.
				int n = Math.min(len, pageSize - 4 - pos);
				System.arraycopy(b, off, page, pos, n);
				pos += n;
				off += n;
				len -= n;
				if (pos == pageSize - 4)
					flushPage();
			}
		} catch (IOException e) {
			// Marks the stream so that close restores the backup.
			failed = true;
			throw e;
		}
	}

	private void flushPage() throws IOException {
		// Pads the rest of a partial page with zeros before the checksum is taken.
		java.util.Arrays.fill(page, pos, pageSize, (byte) 0);
		raf.seek(pageStart);
		raf.write(page, 0, pageSize - 4);
		// writeInt stores the checksum's low 32 bits big-endian.
		raf.writeInt(checksum(page, pageSize - 4));
		pageStart += pageSize;
		pos = 0;
	}

	private static int checksum(byte[] data, int length) {
		CRC32C crc = new CRC32C();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	/** Writes the checksum of a page of the file anew (after its bytes were changed). */
	public static void writeChecksum(RandomAccessFile raf, long pageIndex, int pageSize) throws IOException {
		byte[] data = new byte[pageSize - 4];
		raf.seek(pageIndex * pageSize);
		raf.readFully(data);
		raf.writeInt(checksum(data, data.length));
	}

	@Override
	public void close() throws IOException {
		try {
			if (!failed) {
				if (page != null && pos > 0)
					flushPage();
				// The file is cut after the last page written, or after the last byte in plain
				// mode.
				raf.setLength(page != null ? pageStart : raf.getFilePointer());
			}
		} catch (IOException e) {
			failed = true;
			throw e;
		} finally {
			// Closed before the backup is copied back; the backup is removed whether or not it was
			// used.
			raf.close();
			if (failed)
				Files.copy(backup, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.deleteIfExists(backup);
		}
	}
}
