package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

/** Writes the items of a report group to their file in the output directory: the header labels, then one summary line per item. */
public final class GroupWriter {

	private GroupWriter() {
	}

	/** @return false when the file cannot be written */
	public static boolean write(Path outputDir, String groupName, List<ConstraintItem> items, WriteMode mode) {
		if (outputDir == null || groupName == null || items == null)
			return false;
		Path file = outputDir.resolve(groupName + ".txt");
		// Append applies only when the file exists. A first write in append mode therefore creates
		// the file with its header.
		boolean append = mode == WriteMode.APPEND && Files.exists(file);
		try {
			// The directory is made before the file is opened, so a new output directory does not
			// fail the write.
			Files.createDirectories(outputDir);
			try (BufferedWriter w = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING)) {
				// The header comes from the first item's labels. An empty list writes no header,
				// and in truncate mode leaves the file empty.
				if (!append && !items.isEmpty())
					w.write(String.join("\t", items.get(0).getHeaderLabels()) + "\n");
				for (ConstraintItem item : items)
					item.writeSummary(w);
			}
			return true;
		} catch (IOException e) {
			// The failure is only logged; callers learn of it from the false result.
			Log.logger.error(e.getMessage());
			return false;
		}
	}
}
