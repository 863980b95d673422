/*
 * Prints each entry of one folder that FileNameFilter accepts, putting one message before
 * directories and another before other entries, followed by the canonical path. A static
 * initializer fills the messages table when the class loads, before main runs. The values array is
 * static state shared with FileNameFilter, which may replace it while the folder is being listed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

// Lists the files of a folder that FileNameFilter accepts
public class FileLister {
    /**
     * Shared state read through getValues and written through setValues, by this class and by
     * FileNameFilter.
     */
    private static String[] values;

    /**
     * Index 0 is printed before directories, index 1 names the folder to list, and index 2 is
     * printed before other entries.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[3];
        setValues(new String[5]);
        // Decodes the packed message strings
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\n';
        int index = -1;
        while (true) {
            if (index + 1 + chunkLength > packed.length()) break;
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 104;
                        break;
                    case 4:
                        key = 55;
                        break;
                    case 5:
                        key = 57;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (78 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // The char just after a chunk gives the length of the next chunk; once the string is
            // used up, the loop ends.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    public static void setValues(String[] values) {
        FileLister.values = values;
    }

    public static String[] getValues() {
        return values;
    }

    public static void main(String[] args) throws IOException {
        // Read before listing, because the filter's accept may call setValues during listFiles.
        String[] currentValues = FileLister.getValues();
        File folder = new File(messages[1]);
        FileNameFilter fileNameFilter = new FileNameFilter();

        File[] listOfFiles = folder.listFiles(fileNameFilter);

        // A zeroed three-element array goes to Config4 only when values were null before the
        // listing.
        if (currentValues == null) {
            Config4.update(new int[3]);
        }

        for (final File fileEntry : listOfFiles) {
            if (fileEntry.isDirectory()) {
                System.out.print(messages[0]);
            } else {
                System.out.print(messages[2]);
            }
            // getCanonicalPath resolves the path against the file system and can throw the
            // IOException that main declares.
            System.out.println(fileEntry.getCanonicalPath());
        }
    }
}
