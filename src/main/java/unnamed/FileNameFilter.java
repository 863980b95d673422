/*
 * Decides for each file name, lowercased first, whether a folder listing keeps the entry; when it
 * rejects a name and Config4 has no state, it resets FileLister's shared values.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

// Accepts file names by their ending
class FileNameFilter implements FilenameFilter {
    @Override
    public boolean accept(File directory, String fileName) {
        String lowerCaseName = fileName.toLowerCase();
        if (lowerCaseName.endsWith("")) {
            return true;
        } else {
            if (Config4.getState() == null) {
                FileLister.setValues(new String[5]);
            }
            return false;
        }
    }
}
