/*
 * Checks one scan folder for a configuration file named after the folder and for an image
 * subfolder. Each problem found is stored as a CheckResult in the array slot given by that
 * result's index, and slots with no problem stay null. checkFolder drives the work: reading the
 * configuration sets the set flag and the expected image count, and the first image's name fixes a
 * filename prefix. After the directory loop, checkImages either counts the images or matches their
 * names, minus the prefix, against the expected name list.
 */
package unnamed;

import static unnamed.CheckResult.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageFolderValidator {

    private File folder;
    private String prefix;
    /**
     * True when the configuration's mode value matches one of two accepted values; checkImages
     * then only compares the number of images with expectedImageCount.
     */
    private boolean set;
    private int expectedImageCount;
    private CheckResult[] results;
    /**
     * Eleven expected filename endings. checkImages removes each one it finds, so afterwards the
     * list holds only what is missing. Nothing refills the list, so a second checkFolder call on
     * the same instance starts from the shortened list.
     */
    private List<String> expectedFiles = new ArrayList<>(Arrays.asList(strings[21], strings[4], strings[8], strings[33], strings[11], strings[15], strings[34], strings[31], strings[29], strings[32], strings[19]));

    public ImageFolderValidator(File folder) {
        this.folder = folder;
        this.prefix = null;
        // One slot per CheckResult constant, each null until a check stores a result there.
        this.results = new CheckResult[CheckResult.values().length];
    }

    public CheckResult[] checkFolder() {
        Log.logger.info(strings[17] + folder.getName());
        File loc = null;
        File imageFolder = null;
        // The configuration file and the image folder are both matched by name case-insensitively;
        // if several entries match, the last one seen wins.
        for(File file : folder.listFiles()) {
            if(file.isFile()) {
                if(file.getName().equalsIgnoreCase(folder.getName() + strings[30])) {
                    loc = file;
                    Log.logger.info(folder.getName() + strings[37] + strings[2]);
                    readConfig(loc);
                }
            }
            if(file.isDirectory()) {
                if(file.getName().equalsIgnoreCase(strings[3])) {
                    imageFolder = file;
                    Log.logger.info(folder.getName() + strings[37] + strings[24]);
                    // The first listed entry decides the prefix: its name with the first matching
                    // expected ending removed. For example, "scan_" followed by an ending gives
                    // the prefix "scan_". If no ending matches, prefix stays null and checkImages
                    // skips name matching.
                    File sample = imageFolder.listFiles()[0];
                    for(String filename : expectedFiles) {
                        if(sample.getName().endsWith(filename)) {
                            prefix = sample.getName().replace(filename, "");
                            break;
                        }
                    }
                }
            }
        }
        // A missing file and an empty file share the LocFileNotFound slot, which then holds
        // LocFileNotFound or LocFileEmpty.
        if(loc == null) {
            Log.logger.error(folder.getName() + strings[37] + strings[1]);
            results[LocFileNotFound.index()] = LocFileNotFound;
        }
        else if(loc.length() == 0) {
            Log.logger.error(folder.getName() + strings[37] + strings[22]);
            results[LocFileNotFound.index()] = LocFileEmpty;
        }
        if(imageFolder == null) {
            Log.logger.error(folder.getName() + strings[37] + strings[14]);
            results[IMGFolderNotFound.index()] = IMGFolderNotFound;
        }
        else {
            checkImages(imageFolder);
        }
        Log.logger.info(strings[9]);
        return results;
    }

    private void checkImages(File folder) {
        // Only the number of entries matters here: with expectedImageCount 9, eight entries give
        // MissingImages, and nine or more pass.
        if(set) {
            if(folder.listFiles().length >= expectedImageCount)
                return;
            else {
                Log.logger.error(this.folder.getName() + strings[37] + strings[16]);
                results[MissingImages.index()] = MissingImages;
                return;
            }
        }
        if(prefix != null) {
            boolean empty = false;
            // Any zero-length file marks the set as empty, and each name, with the prefix stripped
            // when present, is removed from the expected list.
            for (File image : folder.listFiles()) {
                String filename = image.getName();
                if(image.length() == 0) {
                    empty = true;
                }
                if(filename.startsWith(prefix))
                    filename = filename.substring(prefix.length());
                expectedFiles.remove(filename);
            }
            if(empty) {
                Log.logger.error(this.folder.getName() + strings[37] + strings[0]);
                results[NoColoredImages.index()] = EmptyImages;
            }
            // If exactly four endings are left and they are the four named ones, the result is
            // NoColoredImages, which also replaces an EmptyImages entry in that slot. Any other
            // four leftovers, or any other nonzero number of leftovers, give MissingImages.
            if(expectedFiles.size() == 4) {
                if(expectedFiles.containsAll(Arrays.asList(strings[38], strings[13], strings[7], strings[25]))) {
                    Log.logger.error(this.folder.getName() + strings[37] + strings[18]);
                    results[NoColoredImages.index()] = NoColoredImages;
                    return;
                }
                Log.logger.error(this.folder.getName() + strings[37] + strings[35]);
                results[MissingImages.index()] = MissingImages;
                return;
            }
            if(!expectedFiles.isEmpty()) {
                Log.logger.error(this.folder.getName() + strings[37] + strings[35]);
                results[MissingImages.index()] = MissingImages;
            }
        }
    }

    /**
     * Reads the whole file with the platform default charset. An IOException is logged and leaves
     * set and expectedImageCount as they were.
     */
    private void readConfig(File file) {
        try {
            String config = new String(Files.readAllBytes(file.toPath()));
            if(findValue(config, strings[6]).equalsIgnoreCase(strings[5])
                    || findValue(config, strings[6]).equalsIgnoreCase(strings[27])) {
                Log.logger.info(folder.getName() + strings[26] + strings[28]);
                set = true;
                // A non-numeric width or height throws NumberFormatException, which is not caught
                // here and leaves checkFolder.
                int width = Integer.parseInt(findValue(config, strings[20]));
                int height = Integer.parseInt(findValue(config, strings[10]));
                // Each dimension is divided by 1024 with integer division, the two results are
                // multiplied, and one is added. Width 4096 and height 2048 give 4 * 2 + 1 = 9;
                // width 1500 and height 1000 give 1 * 0 + 1 = 1.
                expectedImageCount = ((width / 1024) * (height / 1024)) + 1;
            }
            else {
                Log.logger.info(folder.getName() + strings[37] + strings[39]);
                set = false;
            }
        } catch (IOException e) {
            Log.logger.error(strings[12]);
            e.printStackTrace();
        }
    }

    /**
     * Uses the last occurrence of the key and takes the text up to the end of that line. It splits
     * that text on the pattern strings[36] and returns the second piece, with matches of
     * strings[23] removed and whitespace trimmed.
     */
    private String findValue(String data, String key) {
        int start = data.lastIndexOf(key);
        int end = data.indexOf('\n', start);
        // the key may sit on the last line without a trailing newline
        if(end < 0)
            end = data.length();
        String line = data.substring(start, end);
        String[] split = line.split(strings[36]);
        String value = split[1];
        return value.replaceAll(strings[23], "").trim();
    }

    private static final String[] strings;

    static {
        // Uses the same decoding steps as FolderScanner's table but with its own chunk lengths,
        // position keys and STRING_POS values, filling forty slots that the checks and log
        // messages address by index.
        String[] decoded = new String[40];
        int index = 0;
        String data = "";
        int len = data.length();
        char charJolt = 18;
        int i = -1;
        int STRING_POS = 82;
        int state = -1;
        i++;
        String snippet = i + charJolt > len ? null : data.substring(i, i + charJolt);
        //decode each chunk of the packed data
        while(true) {
            if(snippet == null) break;
            //replace simple ciphers
            char[] chars = snippet.toCharArray();
            for(int j = 0; j < chars.length; j++) {
                switch(j % 7) {
                    case 0: chars[j] = (char) (chars[j] ^ STRING_POS ^ 42) ; break;
                    case 1: chars[j] = (char) (chars[j] ^ STRING_POS ^ 27) ; break;
                    case 2: chars[j] = (char) (chars[j] ^ STRING_POS ^ 65) ; break;
                    case 3: chars[j] = (char) (chars[j] ^ STRING_POS ^ 56) ; break;
                    case 4: chars[j] = (char) (chars[j] ^ STRING_POS ^ 28) ; break;
                    case 5: chars[j] = (char) (chars[j] ^ STRING_POS ^ 67) ; break;
                    default: chars[j] = (char) (chars[j] ^ STRING_POS ^ 82) ; break;
                }
            }
            String var = new String(chars).intern();
            decoded[index++] = var;
            if((i += charJolt) < len) {
                charJolt = data.charAt(i);
            }
            else if(state == 0) {
                //finish loop
                break;
            }
            else {
                //switch to the second data block
                data = "";
                len = data.length();
                charJolt = 6;
                i = -1;
                state = 0;
                STRING_POS = 78;
            }
            i++;
            snippet = data.substring(i, i + charJolt);
        }
        strings = decoded;
    }
}
