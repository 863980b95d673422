/*
 * Provides static helpers that write a list of lines to a file, copy one file to another and
 * create directories, reporting outcomes through Log.logger. A static initializer fills a ten-slot
 * string table once at class load, and the helpers take file suffixes, text fragments and log
 * formats from fixed slots of it. A shared static key, set through setCurrentKey, decides whether
 * a writer open or close failure in writeLines calls Config4.mark, and copyFile may set that key
 * after a failed copy. I/O errors come back as false rather than as exceptions.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileOps {
   private static String currentKey;
   private static final String[] messages;

   static {
      String[] decoded = new String[10];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      setCurrentKey(null);
      char chunkLength = 'j';
      int position = -1;
      int key = 17;
      boolean lastBlock = false;
      // Each character is XORed with key ^ mask[index % 7], so the mask repeats every seven
      // characters within a chunk.
      int[] mask = {16, 50, 84, 20, 43, 66, 7};

      // each chunk is prefixed by its length and xor-masked with the block key
      while(true) {
         // position is incremented before each chunk, which is why it starts at -1 for each block;
         // after a chunk this step also skips the length character read below.
         position++;
         if(position + chunkLength > data.length()) break;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
            index++;
         } while(index < chars.length);
         // More than ten chunks in total would overflow this array and fail class initialization.
         decoded[count++] = new String(chars).intern();

         // The character after a chunk gives the next chunk's length; once data runs out, the
         // second block starts unless it was already the last.
         if((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         if(lastBlock) {
            break;
         }

         // the second block uses another key
         data = "";
         dataLength = data.length();
         chunkLength = '\u001d';
         position = -1;
         key = 92;
         lastBlock = true;
      }

      messages = decoded;
   }

   private FileOps() {
   }

   public static boolean writeLines(Path path, List<String> lines) {
      String key = getCurrentKey();
      // The target is the given path with a fixed suffix from the table appended, not the path
      // itself.
      File file = new File(path + messages[9]);
      boolean failed = false;

      try {
         try {
            boolean writeFailed = false;
            try {
               FileWriter writer = new FileWriter(file);
               try {
                  writer.write(messages[5]);
                  writer.write(String.join(messages[6], lines));
                  writer.write(messages[4]);
                  Log.logger.info(MessageFormat.format(messages[1], file));
               } catch (Throwable e) {
                  // Marks that the exception came from writing, so the outer handler can tell it
                  // apart from an open or close failure.
                  writeFailed = true;
                  try {
                     writer.close();
                  } catch (Throwable closeError) {
                     e.addSuppressed(closeError);
                  }
                  throw e;
               }
               writer.close();
            } catch (Throwable e) {
               // failure while opening or closing the writer
               if(!writeFailed && key != null) {
                  // Runs only when the key is non-null and the failure came from constructing the
                  // writer or from the final close.
                  Config4.mark(new int[4]);
               }
               throw e;
            }
         } catch (IOException e) {
            Log.logger.error(MessageFormat.format(messages[2], file));
            Log.logger.error(Log.stackTraceOf(e));
            failed = true;
         }
      } catch (Throwable e) {
         // Non-I/O throwables are logged with the same failure message and rethrown instead of
         // becoming false.
         Log.logger.info(MessageFormat.format(messages[3], file));
         throw e;
      }

      if(failed) {
         Log.logger.info(MessageFormat.format(messages[3], file));
         return false;
      }

      Log.logger.info(MessageFormat.format(messages[7], file));
      return true;
   }

   public static boolean copyFile(Path source, Path target) {
      File sourceFile = source.toFile();
      File targetFile = target.toFile();

      try (FileInputStream input = new FileInputStream(sourceFile);
           FileOutputStream output = new FileOutputStream(targetFile)) {
         // IOUtils.copy returns an int, and -1 past Integer.MAX_VALUE bytes, so a very large file
         // or a short copy both yield false.
         return IOUtils.copy(input, output) == sourceFile.length();
      } catch (IOException e) {
         Log.logger.error(MessageFormat.format(messages[0], source, target));
         Log.logger.error(Log.stackTraceOf(e));
         // A non-null key here makes later writeLines open or close failures reach Config4.mark.
         if(Config4.current() == null) {
            setCurrentKey("");
         }
         return false;
      }
   }

   public static Path ensureDirectory(@NonNull Path path) {
      File directory = path.toFile();
      // mkdirs also returns false when the directory already exists, so this message alone does
      // not mean failure.
      if(!directory.mkdirs()) {
         Log.logger.info(MessageFormat.format(messages[8], directory));
      }

      return directory.toPath();
   }

   public static void setCurrentKey(String key) {
      currentKey = key;
   }

   public static String getCurrentKey() {
      return currentKey;
   }
}
