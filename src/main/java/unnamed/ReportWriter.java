/*
 * Writes plain-text and comma-separated reports of models to files. A ReportWriter instance is one
 * report section. Its writeTo runs the environment's header, the locale block and the footer in
 * that order, and passes this section to each so they can read getText. writeReport appends each
 * model's name and info lines after that section, and writeSection emits a CSV table. Both static
 * writers open the file as UTF-8, log failures, and report them through their return value instead
 * of throwing.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

class ReportWriter implements ReportSection {

    final AppEnvironment delegate;
    /**
     * Decoded once by the static block and returned by getText for every instance.
     */
    private static final String text;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 59;
        // Strings of at most one character are decoded before the length check
        boolean decode = length <= 1;

        while(true) {
            if (index >= length) break;
            if (decode) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 78;
                        break;
                }

                // Each character is XORed with the key and a mask that cycles over seven values by
                // its position.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            }

            if (length <= index) {
                break;
            }
            decode = true;
        }

        text = new String(chars).intern();
    }

    ReportWriter(AppEnvironment delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void writeTo(PrintWriter pw) {
        this.delegate.writeHeader(this, pw);
        LocaleSettings.writeLocale(this, pw);
        this.delegate.writeFooter(this, pw);
    }

    /**
     * Writes the report of the models into the file (the export path with its date stamp): this section
     * (header, locale, footer), then each model's name and its values. Returns null when written, else
     * the message to show the user.
     */
    static String writeReport(List<Model> models, String exportPath, String fileName) {
        // Try-with-resources closes the writer even on failure; an existing file is truncated.
        try (PrintWriter pw = new PrintWriter(Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8))) {
            new ReportWriter(AppEnvironment.getInstance()).writeTo(pw);
            for (Model model : models) {
                pw.println();
                pw.println(model.getName());
                for (String line : model.getInfoLines())
                    pw.println(line);
            }
            // PrintWriter swallows IOExceptions, so checkError is the only sign of a failed write.
            // Throwing here makes the returned message the file name.
            if (pw.checkError())
                throw new IOException(fileName);
            return null;
        } catch (IOException | RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            return e.getMessage();
        }
    }

    /**
     * Writes a section of comma separated values into the file: the title, the column names, then a row
     * of the models' values for the columns (only their names when there are no columns).
     */
    static boolean writeSection(List<Model> models, String[] columns, String path, String title) {
        try (PrintWriter pw = new PrintWriter(Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8))) {
            if (title != null)
                pw.println(title);
            if (columns != null)
                pw.println(csvRow(columns));
            for (Model model : models) {
                // Without columns each row holds only the model name. It still goes through
                // csvRow, so names with commas are quoted.
                if (columns == null) {
                    pw.println(csvRow(new String[] { model.getName() }));
                    continue;
                }
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++)
                    row[i] = model.getString(columns[i]);
                pw.println(csvRow(row));
            }
            return !pw.checkError();
        } catch (IOException | RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Joins values with commas, quoting any value that holds a comma, double quote or line feed
     * and doubling its quotes. For example a"b,c becomes "a""b,c", and null becomes an empty
     * field.
     */
    private static String csvRow(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                sb.append(',');
            String v = values[i] == null ? "" : values[i];
            if (v.indexOf(',') >= 0 || v.indexOf('"') >= 0 || v.indexOf('\n') >= 0)
                v = '"' + v.replace("\"", "\"\"") + '"';
            sb.append(v);
        }
        return sb.toString();
    }
}
