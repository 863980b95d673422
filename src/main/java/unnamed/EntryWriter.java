/*
 * Collects the description of a tiled image into a Properties map and stores it as a UTF-8 text
 * file beside the image, named after the image's file name plus ImageItem.META_SUFFIX. Numbers and
 * flags are always written. Text and object values are written only when present, through a helper
 * that skips null keys and values.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import app.cache.ColorProfile;

/**
 * Writes the entry of a tiled image: the properties file beside the entry's image (its path with
 * {@link ImageItem#META_SUFFIX}) that {@link ImageItem} reads its record fields from, with the tiling
 * and the pose the image was cut with.
 */
public final class EntryWriter {

	private EntryWriter() {
	}

	/** @return whether the file was written */
	public static boolean write(int index, Resolution resolution, Path entry, String name, Matrix matrix, Dimension size,
			Dimension tileImageSize, int tileCount, int overlap, double zoom, int offset, boolean tiled, String description,
			String mode, int rotation, int scale, int quality, String caption, String browserKey, int version, String details,
			Date created, Date modified, FileType fileType, String baseName, ColorProfile profile, Map<String, String> extra) {
		Properties p = new Properties();
		p.setProperty("index", Integer.toString(index));
		put(p, "id", name);
		put(p, "name", name);
		put(p, "description", description);
		put(p, "caption", caption);
		if (size != null) {
			p.setProperty("width", Integer.toString(size.width));
			p.setProperty("height", Integer.toString(size.height));
		}
		// Dates are stored as epoch milliseconds.
		if (created != null)
			p.setProperty("date", Long.toString(created.getTime()));
		if (modified != null)
			p.setProperty("modified", Long.toString(modified.getTime()));
		put(p, "resolution", resolution);
		// A tile size of 512 by 256 is stored as "512x256".
		if (tileImageSize != null)
			p.setProperty("tileImageSize", tileImageSize.width + "x" + tileImageSize.height);
		p.setProperty("tileCount", Integer.toString(tileCount));
		p.setProperty("overlap", Integer.toString(overlap));
		p.setProperty("zoom", Double.toString(zoom));
		p.setProperty("offset", Integer.toString(offset));
		p.setProperty("tiled", Boolean.toString(tiled));
		put(p, "mode", mode);
		p.setProperty("rotation", Integer.toString(rotation));
		p.setProperty("scale", Integer.toString(scale));
		p.setProperty("quality", Integer.toString(quality));
		put(p, "browserKey", browserKey);
		p.setProperty("version", Integer.toString(version));
		put(p, "details", details);
		put(p, "fileType", fileType);
		put(p, "baseName", baseName);
		put(p, "colorProfile", profile);
		if (matrix != null) {
			StringJoiner values = new StringJoiner(" ");
			// The matrix goes out as 16 numbers joined by spaces, row by row, so the first four
			// are row 0.
			for (int row = 0; row < 4; row++)
				for (int col = 0; col < 4; col++)
					values.add(Double.toString(matrix.getElement(row, col)));
			p.setProperty("matrix", values.toString());
		}
		// Extra entries are set last, so one whose key is already used replaces the value written
		// above.
		if (extra != null)
			extra.forEach((k, v) -> put(p, k, v));
		// For an image "a/tile.png" the file is "a/tile.png" followed by the suffix, in the same
		// folder.
		Path file = entry.resolveSibling(entry.getFileName() + ImageItem.META_SUFFIX);
		try {
			// The absolute path is used so that a bare file name still has a parent folder, the
			// working directory, to create.
			Files.createDirectories(file.toAbsolutePath().getParent());
			try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				// The Writer overload writes characters unescaped, so the UTF-8 writer decides the
				// bytes; a null comment still leaves a timestamp line.
				p.store(w, null);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	private static void put(Properties p, String key, Object value) {
		if (key != null && value != null)
			p.setProperty(key, value.toString());
	}
}
