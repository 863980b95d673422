/*
 * Writes a diagnostic report through a file appender under the entry store's description
 * directory: build info, start and end times, JVM memory, system properties, one environment
 * variable, the resource file and the sheet settings. Every literal comes from STRINGS, which the
 * static initializer fills once at class load; both public methods only index into it.
 * writeDiagnosticReport returns the appender's path, or AppPaths.LOG_DIR if something inside its
 * try throws first. captureCommandOutput runs an external process that writes a temp file, then
 * copies selected sections of that file into one string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/**
 * Static-only utility; the private constructor blocks instantiation.
 */
public class SystemDiagnostics {
    /**
     * Sized at 98 by the initializer; every index used below is under 98, so a new entry needs a
     * larger array.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table: each chunk is length-prefixed and XOR-masked with a per-block seed.
    static {
        String[] decoded = new String[98];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Only the first chunk's length is set here; each later length is read from the packed
        // text just after the chunk before it.
        int chunkLength = '\t';
        int position = -1;
        int seed = 39;
        boolean secondBlock = false;
        while (true) {
            // A chunk that would run past the end of the packed text is never decoded; the block
            // ends there instead.
            if (position + 1 + chunkLength > packedLength) break;
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 positions and is XORed with the block seed, e.g. in the
                // first block position 0 uses 39 ^ 109 = 74, so equal characters decode
                // differently by offset and block.
                switch (index % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // count keeps rising across both blocks, so the second block's strings follow the
            // first's in the table.
            decoded[count++] = new String(chars).intern();
            // After a chunk, position sits on the next length character; the increment at the loop
            // top steps past it before the next substring.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // There are two blocks: after the second is used up the loop ends, otherwise length,
            // position and seed are reset for it.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            seed = 88;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

    private SystemDiagnostics() {}

    /**
     * The calls before the try are unguarded, so a failure in the config load, store lookup or
     * build info reaches the caller; failures inside the try are logged and logPath is still
     * returned.
     */
    public static Path writeDiagnosticReport(EntryStore entryStore, AppContext stateContext, AppConfig sheetConfig, Level logLevel) {
        // restoreTiming only decides, together with sheetConfig, whether the closing message near
        // the end is logged.
        String[] restoreTiming = Config2.loadConfig();
        Path logPath = AppPaths.LOG_DIR;
        Path projectTestDir = entryStore.getOrCreate(stateContext.getRoot(), sheetConfig).getDescription();
        String appVersion = BuildInfo.getSummary();
        String buildDate = BuildInfo.getBuildDate();
        String buildVersion = BuildInfo.getSuffix();

        try {
            String prefix = "";
            String indexFile = "";

            Date currentDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[2]);
            // Each replace swaps a value for itself, so formattedDate is exactly the formatter's
            // output.
            String formattedDate = sdf.format(currentDate).replace(prefix, prefix).replace(indexFile, indexFile);

            // From here on the returned path is the appender's, resolved under the store's
            // description directory.
            logPath = Log.createFileAppender(projectTestDir.resolve(STRINGS[24]), logLevel);
            Log.logger.info(STRINGS[10]);
            Log.logger.info(STRINGS[84] + formattedDate);
            Log.logger.info(STRINGS[11] + appVersion + STRINGS[58] + buildDate);
            Log.logger.info(STRINGS[68] + buildVersion);
            Log.logger.info(STRINGS[33]);
            Log.logger.info(STRINGS[72]);

            long startTime = TimeFormatter.getStartTime();
            Log.logger.info(STRINGS[22] + TimeFormatter.format(startTime) + STRINGS[53]);

            long endTime = TimeFormatter.getEndTime();
            Log.logger.info(STRINGS[73] + TimeFormatter.format(endTime) + STRINGS[61]);

            String label = STRINGS[25];
            // Integer division by 1048576 (2^20) truncates to whole mebibytes, e.g. 1,600,000,000
            // free bytes logs as 1525.
            long freeMB = Runtime.getRuntime().freeMemory() / 1048576L;
            label = label + STRINGS[75] + freeMB;

            long maxMB = Runtime.getRuntime().maxMemory() / 1048576L;
            label = label + STRINGS[93] + (maxMB == Long.MAX_VALUE ? STRINGS[55] : maxMB);

            long totalMB = Runtime.getRuntime().totalMemory() / 1048576L;
            label = label + STRINGS[34] + totalMB;

            // Free, max and total memory go out as one combined line.
            Log.logger.info(label);
            Log.logger.info(STRINGS[26]);
            Log.logger.info(STRINGS[44]);
            // String concatenation turns an unset property or environment variable into the text
            // null instead of failing.
            Log.logger.info(STRINGS[0] + System.getProperty(STRINGS[81]));
            Log.logger.info(STRINGS[9] + System.getProperty(STRINGS[16]));
            Log.logger.info(STRINGS[40] + System.getProperty(STRINGS[77]));
            Log.logger.info(STRINGS[28] + System.getProperty(STRINGS[52]));
            Log.logger.info(STRINGS[89] + System.getProperty(STRINGS[69]));
            Log.logger.info(STRINGS[95] + System.getProperty(STRINGS[49]));
            Log.logger.info(STRINGS[83] + System.getProperty(STRINGS[97]));
            Log.logger.info(STRINGS[92] + System.getProperty(STRINGS[65]));
            Log.logger.info(STRINGS[5] + System.getProperty(STRINGS[19]));
            Log.logger.info(STRINGS[78] + System.getProperty(STRINGS[35]));
            Log.logger.info(STRINGS[54] + System.getenv(STRINGS[1]));
            Log.logger.info(STRINGS[62] + stateContext.getRoot());
            Log.logger.info(STRINGS[26]);
            Log.logger.info(STRINGS[39]);
            Log.logger.info(STRINGS[45] + System.getProperty(STRINGS[17]));
            Log.logger.info(STRINGS[70] + System.getProperty(STRINGS[86]));
            Log.logger.info(STRINGS[20] + System.getProperty(STRINGS[31]));
            Log.logger.info(STRINGS[18] + System.getProperty(STRINGS[56]));
            Log.logger.info(STRINGS[12] + System.getProperty(STRINGS[51]));
            Log.logger.info(STRINGS[57] + System.getProperty(STRINGS[32]));
            Log.logger.info(STRINGS[50] + System.getProperty(STRINGS[94]));
            Log.logger.info(STRINGS[37] + System.getProperty(STRINGS[21]));
            Log.logger.info(STRINGS[41] + System.getProperty(STRINGS[23]));
            Log.logger.info(STRINGS[66] + System.getProperty(STRINGS[79]));

            if (false) {
                String commandOutput = captureCommandOutput();
                Log.logger.info(STRINGS[26]);
                Log.logger.info(STRINGS[6]);
                Log.logger.info(STRINGS[47]);
                Log.logger.info(commandOutput);
                Log.logger.info(STRINGS[26]);
            }

            // This section is written only when the context reports detailed mode.
            if (stateContext.isDetailed()) {
                Log.logger.info(STRINGS[26]);
                Log.logger.info(STRINGS[76]);
                Log.logger.info(STRINGS[42]);
                Log.logger.info(STRINGS[87]);
            }

            // The file is resolved against the context's base directory and logged by absolute
            // path.
            File resourceFile = FileResolver.resolveFile(stateContext.getBaseDirectory(), entryStore.resolveFileName(sheetConfig));
            Log.logger.info(STRINGS[26]);
            Log.logger.info(STRINGS[96]);
            Log.logger.info(STRINGS[43] + resourceFile.getAbsolutePath());

            // The leading label depends on whether the store is read-only; the store's file name
            // and name follow.
            String fileStatus = (entryStore.isReadOnly()
                    ? STRINGS[3]
                    : STRINGS[36])
                    + entryStore.getFileName()
                    + STRINGS[59]
                    + entryStore.getName()
                    + indexFile;

            Log.logger.info(fileStatus);
            // Sheet settings are logged only when a config was passed, keeping the getters off a
            // null reference.
            if (sheetConfig != null) {
                Log.logger.info(STRINGS[60] + sheetConfig.hasHeader());
                Log.logger.info(STRINGS[74] + sheetConfig.getSheetName());
                Log.logger.info(STRINGS[64] + sheetConfig.getHeaderRow());
                Log.logger.info(STRINGS[90] + sheetConfig.getTableName());
                Log.logger.info(STRINGS[67] + sheetConfig.getFundamentalColumnName());
                Log.logger.info(STRINGS[29] + sheetConfig.getScenarioColumnName());
                Log.logger.info(STRINGS[27] + sheetConfig.getGroupsColumnName());
                Log.logger.info(STRINGS[7] + sheetConfig.getConclusionsColumnName());
                Log.logger.info(STRINGS[38] + sheetConfig.getLhsColumnName());
                Log.logger.info(STRINGS[13] + sheetConfig.getRhsColumnName());
            }
            // Logged when there is no sheet config or the config load returned an array.
            if (sheetConfig == null || restoreTiming != null) {
                Log.logger.info(STRINGS[82]);
            }
            Log.logger.info(STRINGS[26]);
            Log.logger.info(STRINGS[46]);
        } catch (Exception e) {
            // Any exception in the report, including one from creating the appender, is logged as
            // an error instead of thrown.
            Log.logger.error(Log.formatException(e));
        }

        return logPath;
    }

    /**
     * Returns null if the process or file read fails or the thread is interrupted; otherwise the
     * copied lines, possibly empty.
     */
    public static String captureCommandOutput() {
        String[] restoreTiming = Config2.loadConfig();
        StringBuilder output = new StringBuilder();
        String tempFileName = STRINGS[4];

        try {
            // The command and temp file name both come from the table; output is read from the
            // file, not from the process streams.
            ProcessBuilder pb = new ProcessBuilder(STRINGS[48], STRINGS[63], STRINGS[71], STRINGS[88], tempFileName);
            System.out.println(STRINGS[30]);
            Process process = pb.start();
            // Blocks until the process exits before the file is opened; the exit code is not
            // checked.
            process.waitFor();

            // try-with-resources closes the reader on both normal exit and exception.
            try (BufferedReader reader = new BufferedReader(new FileReader(tempFileName))) {
                System.out.println(String.format(STRINGS[80], tempFileName));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A line starting with the section marker and the line after it are copied as
                    // they are; the line after those two is then read.
                    if (line.trim().startsWith(STRINGS[8])) {
                        output.append(line).append("\n");
                        line = reader.readLine();
                        output.append(line).append("\n");
                        line = reader.readLine();
                        // With restoreTiming null the just-read third line is dropped, since the
                        // loop reads again before using it; with a config it is handled first.
                        boolean readNext = restoreTiming == null;
                        while (true) {
                            if (readNext) {
                                line = reader.readLine();
                                // The section ends at end of file or at the end-marker line, which
                                // is not copied; scanning then resumes for the next section.
                                if (line == null || line.trim().startsWith(STRINGS[85])) {
                                    System.out.println(STRINGS[91]);
                                    break;
                                }
                            }
                            String trimmedLine = line.trim();
                            // Lines starting with either skip prefix are left out of the output.
                            if (!trimmedLine.startsWith(STRINGS[15]) && !trimmedLine.startsWith(STRINGS[14])) {
                                output.append(line).append("\n");
                            }
                            readNext = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.formatException(e));
            return null;
        } catch (InterruptedException e2) {
            // Restores the interrupt flag cleared by waitFor so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return null;
        }

        return output.toString();
    }
}
