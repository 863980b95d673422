package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A file found by a folder scan (FileImporter): its key (the path below the scanned folder, with '/', in upper
 * case, as the checksum lists' keys are read), the
 * file and its properties: the file's MD5 checksum mapped to its SHA-1 checksum (lower-case hex), which the
 * checksum lists are matched against.
 */
public class FileEntry3 {

	private final String key;
	private final File file;
	private final PropertyMap properties = new PropertyMap();

	public FileEntry3(String key, File file) {
		this.key = key;
		this.file = file;
	}

	/** The entry of a file below a folder, with its checksums read. */
	public static FileEntry3 read(File folder, File file) throws IOException {
		// The path below the folder with '/' separators in upper case, e.g. folder /data and file
		// /data/sub/a.bin give "SUB/A.BIN", so keys match the checksum lists whatever the
		// platform's separator.
		String key = folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/').toUpperCase();
		FileEntry3 entry = new FileEntry3(key, file);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[1 << 16];
			try (InputStream in = Files.newInputStream(file.toPath())) {
				// Both digests take the same bytes in one pass, so the file is read only once.
				for (int n; (n = in.read(buffer)) > 0;) {
					md5.update(buffer, 0, n);
					sha1.update(buffer, 0, n);
				}
			}
			// One property per entry: the MD5 hex is the key and the SHA-1 hex its value.
			entry.properties.put(hex(md5.digest()), hex(sha1.digest()));
		} catch (NoSuchAlgorithmException e) {
			// A missing digest algorithm is wrapped, so callers handle IOException only.
			throw new IOException(e);
		}
		return entry;
	}

	private static String hex(byte[] bytes) {
		StringBuilder b = new StringBuilder(bytes.length * 2);
		for (byte x : bytes)
			b.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
		return b.toString();
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		return key;
	}
}
