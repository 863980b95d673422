/*
 * Command-line entry point that gathers licence records from one file or from every file in a
 * directory and appends them to a delimited output file. main picks the source and destination
 * from its arguments, gets the record text from readDirectoryContents or a single
 * LicenceRecordParser, and hands any non-blank result to appendToFile. appendToFile writes a
 * header row only when it creates the output file itself, so repeated runs keep adding rows to the
 * same file. The static separator is shared by every parser and by the header, so all columns line
 * up.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordExporter
{
    /**
     * Fixed texts for log messages, the output name, its date pattern and the header labels, built
     * once by the static initializer.
     */
    private static final String[] strings;

    static {
        final String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int index = -1;
        int key = 27;
        boolean secondPool = false;
        while (true) {
            if (index + 1 + chunkLength > packed.length()) break;
            ++index;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Same position-modulo-7 XOR scheme as LicenceRecordParser's table, with its own
                // mask set and pool keys.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                ++position;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPool) {
                break;
            }
            // switch over to the second packed pool
            packed = "";
            packedLength = "".length();
            // The second pool starts with its own first chunk length and key and is decoded after
            // the first pool is used up.
            chunkLength = '\n';
            index = -1;
            key = 49;
            secondPool = true;
        }
        strings = decoded;
    }

    /**
     * Passed to every LicenceRecordParser and placed between header labels, so data rows and
     * header share one delimiter.
     */
    private static char separator = ';';

    /**
     * Main entry point
     *
     * @param args Programme Arguments:
     *             args[0] The path of either a source file, or source directory
     *             args[1] (optional) The destination path of the output file
     */
    public static void main(final String[] args) {
        final String[] columnNames = RecordColumn.getNames();
        // The log target is a system property named by strings[0] with strings[13] appended, set
        // before any parsing so every later message goes there.
        Log.setFile(Paths.get(System.getProperty(RecordExporter.strings[0]) + RecordExporter.strings[13]));
        if (args.length >= 1) {
            final File source = new File(args[0]);
            // Without a second argument the output goes into the source's parent folder; getParent
            // returns null for a bare relative name, and new File(null) throws
            // NullPointerException.
            final File destinationFolder = new File((args.length > 1) ? args[1] : source.getParent());
            String parsedRecords = "";
            parse: {
                if (source.isDirectory()) {
                    parsedRecords = readDirectoryContents(source);
                    // A directory skips the single-file parse below only when the column-name
                    // array is null; otherwise it also reaches LicenceRecordParser, which rejects
                    // anything that is not a regular file.
                    if (columnNames == null) {
                        break parse;
                    }
                }
                parsedRecords = new LicenceRecordParser(source, RecordExporter.separator).toString();
            }
            // Whitespace-only output is not written, so a run that parses nothing leaves the
            // destination untouched.
            if (!parsedRecords.trim().equals("")) {
                appendToFile(destinationFolder, parsedRecords);
                if (columnNames != null) {
                    Log.logger.error(RecordExporter.strings[10]);
                }
            }
        }
        else {
            Log.logger.error(RecordExporter.strings[10]);
        }
        // With no current StateHelper state, RecordColumn.reset gets a two-element array of nulls.
        if (StateHelper.current() == null) {
            RecordColumn.reset(new String[2]);
        }
    }

    /**
     * Parses every file contained in the sourceDirectory and returns the records as a string
     * @param sourceDirectory The directory to read
     * @return The parsed records of every file in the directory as a string
     */
    private static String readDirectoryContents(final File sourceDirectory) {
        // listFiles returns null when the directory cannot be listed, and files.length then throws
        // NullPointerException; entries come in no guaranteed order.
        final File[] files = sourceDirectory.listFiles();
        final String[] columnNames = RecordColumn.getNames();
        final StringBuilder parsedLines = new StringBuilder();
        final int length = files.length;
        int index = 0;
        boolean checkBounds = true;
        while (true) {
            if (checkBounds) {
                if (index >= length) {
                    return parsedLines.toString();
                }
                checkBounds = false;
                continue;
            }
            final File file = files[index];
            // Subdirectories are skipped, so the scan does not recurse.
            if (file.isFile()) {
                try {
                    parsedLines.append(new LicenceRecordParser(file, RecordExporter.separator).toString());
                }
                catch (IllegalArgumentException ex) {
                    // A file the parser rejects is logged and skipped, so one bad entry does not
                    // stop the rest of the directory.
                    Log.logger.error(ex.getMessage());
                }
            }
            ++index;
            checkBounds = true;
        }
    }

    /**
     * Writes the recordData to the target file
     * @param destinationFolder The target file, or the folder in which a new file is created
     * @param recordData The String data to be written to the file
     */
    private static void appendToFile(final File destinationFolder, final String recordData) {
        File destinationFile;
        // A destination whose lowercased name ends with strings[3] is used as the output file
        // itself; anything else is a folder that gets a new file named strings[4] plus the current
        // time in the strings[7] pattern.
        if (destinationFolder.getName().toLowerCase().endsWith(RecordExporter.strings[3])) {
            destinationFile = destinationFolder;
        }
        else {
            final String fileName = RecordExporter.strings[4] + new SimpleDateFormat(RecordExporter.strings[7]).format(new Date());
            destinationFile = Paths.get(destinationFolder.getAbsolutePath(), fileName).toFile();
        }
        try {
            String header = "";
            // createNewFile returns true only when the file did not exist yet, so only a new file
            // gets the header.
            if (destinationFile.createNewFile()) {
                header = RecordExporter.strings[12] + RecordExporter.separator + RecordExporter.strings[9] + RecordExporter.separator + RecordExporter.strings[11] + RecordExporter.separator + RecordExporter.strings[14] + RecordExporter.separator + RecordExporter.strings[1] + RecordExporter.separator + RecordExporter.strings[2] + RecordExporter.separator + RecordExporter.strings[5] + RecordExporter.separator + RecordExporter.strings[6];
            }
            // FileWriter opened in append mode keeps earlier rows in place.
            final PrintWriter fileWriter = new PrintWriter(new BufferedWriter(new FileWriter(destinationFile, true)));
            // For an existing file the header is empty, so println still writes a blank line
            // before the appended rows.
            fileWriter.println(header);
            fileWriter.print(recordData);
            fileWriter.flush();
            Log.logger.info(RecordExporter.strings[15]);
        }
        catch (IOException e) {
            // Write failures are logged with the target path and not rethrown.
            Log.logger.error(RecordExporter.strings[8] + destinationFile.getAbsolutePath());
        }
    }
}
