package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A text report file the items write their lines to (UTF-8). */
public class ReportSink extends BufferedWriter {

	public ReportSink(File file) throws IOException {
		// Always UTF-8, whatever the platform default. An existing file is overwritten, not
		// appended to.
		super(new FileWriter(file, StandardCharsets.UTF_8));
	}
}
