package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/** LogWriter - appends coordinate entries to a per-scan log file
 */
public class LogWriter {
				private LogWriter() {

				}
				public static boolean log(AppContext appCtx, String filename, long[] a2aOrigImageCoords)
				{ return writeEntry(appCtx, a2aOrigImageCoords, null, filename); }

				public static boolean logRecord(AppContext appCtx, AppConfig ar,  long[] a2aOrigImageCoords) {
					if (ar != null && !ar.getSourcePath().equals("")) {
						Date timestamp = ar.getDate();
						String filename = ar.getName();
						if (filename == strings[0]) {
							filename = PathName.of(ar.getSourcePath()).toString();
						}
						return writeEntry(appCtx, a2aOrigImageCoords, timestamp, filename);
					}
					return false;
				}


				private static boolean writeEntry(AppContext appCtx, long[] a2aOrigImageCoords, Date timestamp, String filename) {

					EntryStore dataEntry = appCtx.getEntryStore();
					String logDirPath = appCtx.getLogDirectory();
					File logDir = new File(logDirPath);

					String hdrLog = new StringBuilder(String.valueOf(dataEntry.getName())).append("").append(appCtx.getScanName()).append("").append(filename).toString();
					File fullCsvFile = new File(logDirPath, new StringBuilder(hdrLog).append(strings[3]).toString());
					Log.logger.debug(String.format(strings[4], fullCsvFile.getAbsolutePath()) );

					boolean dirExistsOrCreated = ensureDirectory(logDir);
					boolean success = dirExistsOrCreated && appendToFile(appCtx, timestamp, filename, a2aOrigImageCoords, fullCsvFile, dataEntry, appCtx.getScanName());

				return success ? true : logWriteFailure(fullCsvFile);
				}

				private static boolean ensureDirectory(File dir) {
					return !dir.exists() ? dir.mkdirs() : true;
				}

				private static boolean appendToFile(AppContext appCtx, Date timestamp, String filename, long[] a2aOrigImageCoords, File csvFile, EntryStore dataEntry, String scanName) {

					String formatDate = DateUtils.formatToday();
					final String delim = "";

					final String[] logFmtArr = Config2.getFlags();
					final String line = (a2aOrigImageCoords != null) ? delim + formatDate + delim
																												+ String.format(strings[1], a2aOrigImageCoords[0], a2aOrigImageCoords[1],
																																		 	a2aOrigImageCoords[2],  a2aOrigImageCoords[3])
																												: formatDate + delim + dataEntry.getFileName() + delim + scanName + delim + (appCtx.getActivation() != null ? appCtx.getActivation().getDisplayName() : ActivationState.UNDEFINED.getLabel()) + delim + filename;

					try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(csvFile.getAbsolutePath(), true)))) {
						if (a2aOrigImageCoords == null) out.println("");
						out.print(line);
					} catch (IOException e) {
						return false;
					}
					return true;
				}

		private static boolean logWriteFailure(File csvFile) {
			Log.logger.error(String.format(strings[2], csvFile.getAbsolutePath()) );
		return false;
		}


		private static final String[] strings;

		// decodes the packed string table
		static {
		    String[] decoded = new String[5];
		    int count = 0;
		    String packed = "";
		    int packedLength = "".length();
		    char chunkLength = '\t';
		    int seed = 44;
		    int position = -1;
		    boolean lastPart = false;

		    while (true) {
		        if (position + 1 + chunkLength > packedLength) break;
		        position++;
		        char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
		        int index = 0;
		        do {
		            int key;
		            switch (index % 7) {
		                case 0:
		                    key = 11;
		                    break;
		                case 1:
		                    key = 16;
		                    break;
		                case 2:
		                    key = 76;
		                    break;
		                case 3:
		                    key = 104;
		                    break;
		                case 4:
		                    key = 84;
		                    break;
		                case 5:
		                    key = 96;
		                    break;
		                default:
		                    key = 117;
		                    break;
		            }
		            chunk[index] = (char) (chunk[index] ^ (seed ^ key));
		            index++;
		        } while (index < chunk.length);
		        decoded[count++] = new String(chunk).intern();

		        if ((position += chunkLength) < packedLength) {
		            chunkLength = packed.charAt(position);
		            continue;
		        }
		        if (lastPart) {
		            break;
		        }
		        packed = "";
		        packedLength = "".length();
		        chunkLength = '\u0004';
		        position = -1;
		        seed = 58;
		        lastPart = true;
		    }
		    strings = decoded;
		}

}
