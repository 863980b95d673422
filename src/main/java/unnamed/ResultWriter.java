package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the check report of FileCompareFrame: one line per dataset folder, its path followed by
 * the verdicts found for it (tab separated); a folder without verdicts passed all checks.
 */
class ResultWriter {
	private final File reportFile;

	ResultWriter(File reportFile) {
		this.reportFile = reportFile;
	}

	public boolean write(Map<File, CheckResult[]> results) {
		try (PrintWriter out = new PrintWriter(reportFile, "UTF-8")) {
			// A TreeMap orders the folders by path, so the same results give the same report; a
			// null folder key throws.
			for (Map.Entry<File, CheckResult[]> entry : new TreeMap<>(results).entrySet()) {
				StringBuilder line = new StringBuilder(entry.getKey().getAbsolutePath());
				// A null verdict array, or null entries in it, add nothing, so the line reads as
				// passed.
				if (entry.getValue() != null) {
					for (CheckResult result : entry.getValue()) {
						if (result != null) line.append('\t').append(result.name());
					}
				}
				out.println(line);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
