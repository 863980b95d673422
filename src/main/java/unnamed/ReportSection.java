package unnamed;

import java.io.PrintWriter;

/** A section of a report: its text, and the writing of it into the report. */
public interface ReportSection {

	String getText();

	void writeTo(PrintWriter out);
}
