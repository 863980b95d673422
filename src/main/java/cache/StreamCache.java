/*
 * Opens a file through a buffered stream and peeks at its first two bytes; if they match gzip's
 * magic number, the stream is wrapped to decompress, otherwise it is returned as is.
 */
package cache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

/** Opens files for reading; a gzip-compressed file is read uncompressed. */
public final class StreamCache {

	private StreamCache() {
	}

	public static InputStream open(StreamKind kind, Path path) throws IOException {
		InputStream in = new BufferedInputStream(Files.newInputStream(path));
		// The mark and reset put the peeked bytes back for the caller; an empty file reads -1
		// twice and opens plain.
		in.mark(2);
		int b1 = in.read();
		int b2 = in.read();
		in.reset();
		boolean gzip = b1 == (GZIPInputStream.GZIP_MAGIC & 0xff) && b2 == (GZIPInputStream.GZIP_MAGIC >> 8);
		return gzip ? new GZIPInputStream(in) : in;
	}
}
