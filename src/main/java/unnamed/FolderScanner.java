/*
 * Finds the folders below a root that count as scan folders. A directory qualifies when it
 * directly holds a file named after itself plus one of three suffixes, and the search does not
 * descend into such a directory. scan runs the recursive collectFolders on a given folder or on
 * the root, keeps the result, and shows the loading indicator around the work. documents then
 * turns each stored folder into a Document2. The suffixes and log prefixes come from the strings
 * table, which the static initializer fills once.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class FolderScanner {

    private final java.awt.Component owner;
    private final File root;
    private final javax.swing.JLabel statusLabel;
    private final LoadingIndicator indicator;
    /**
     * Results of the latest scan; every scan call replaces them and documents reads them.
     */
    private final ArrayList<File> folders = new ArrayList<>();

    /** A scanner of the scan folders below root for a window, showing that it works on the indicator. */
    public FolderScanner(java.awt.Component owner, File root, javax.swing.JLabel statusLabel, LoadingIndicator indicator) {
        this.owner = owner;
        this.root = root;
        this.statusLabel = statusLabel;
        this.indicator = indicator;
    }

    /** Collects the scan folders below the folder (the folders holding a marker file). */
    public void scan(File folder) {
        if (indicator != null)
            indicator.setVisible(true);
        // Clearing first makes a second scan replace the earlier results rather than append to
        // them.
        folders.clear();
        // A null folder falls back to the root given to the constructor.
        folders.addAll(collectFolders(folder != null ? folder : root));
        if (indicator != null)
            indicator.setVisible(false);
    }

    /** The scans found by scan, one per scan folder. */
    public java.util.List<Document2> documents() {
        // Builds a fresh list on each call, so it reflects the last scan and is empty before any
        // scan.
        java.util.List<Document2> scans = new ArrayList<>();
        for (File folder : folders)
            scans.add(new Document2(folder.toPath()));
        return scans;
    }

    /**
     * Walks the tree depth first. A non-directory yields an empty list, and a directory with a
     * marker file yields just itself. Any other directory yields its children's results joined in
     * listFiles order. A NullPointerException, for example from listFiles returning null on an
     * unreadable directory, is swallowed, and the folders gathered so far at that level are
     * returned.
     */
    public static ArrayList<File> collectFolders(File parent) {
        ArrayList<File> folders = new ArrayList<>();
        try {
            if(!parent.isDirectory())
                return folders;
            if(!hasMarkerFile(parent)) {
                Log.logger.info(strings[2] + parent.getName());
                for(File nextFile : parent.listFiles()) {
                    folders.addAll(collectFolders(nextFile));
                }
            }
            else {
                Log.logger.info(strings[1] + parent.getName() + "");
                folders.add(parent);
            }
        }
        catch(NullPointerException ignored) {}
        return folders;
    }

    /**
     * Compares names case-insensitively with the folder's own name followed by strings[0],
     * strings[3] or strings[4]. Only regular files count, and the first match returns. A null from
     * listFiles raises the NullPointerException that collectFolders catches.
     */
    private static boolean hasMarkerFile(File file) throws NullPointerException {
        for(File subFile : file.listFiles()) {
            if(subFile.isFile()) {
                if(subFile.getName().equalsIgnoreCase(file.getName() + strings[0])) {
                    return true;
                }
                else if(subFile.getName().equalsIgnoreCase(file.getName() + strings[3])) {
                    return true;
                }
                else if(subFile.getName().equalsIgnoreCase(file.getName() + strings[4])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lookup table of suffixes and log texts addressed by position; built once when the class
     * loads.
     */
    private static final String[] strings;

    static {
        // Reads the packed data chunk by chunk. The first chunk's length is fixed, and each later
        // chunk's length is the character that follows the previous chunk. Every character is
        // XOR-ed with STRING_POS and a key chosen by its position modulo 7, and the result is
        // interned into the next slot. When the first block runs out, a second block with its own
        // starting length and STRING_POS is read, and the loop ends after it.
        String[] decoded = new String[5];
        int index = 0;
        String data = "";
        int len = data.length();
        char charJolt = 4;
        int i = -1;
        int STRING_POS = 26;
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
                    case 0: chars[j] = (char) (chars[j] ^ STRING_POS ^ 41) ; break;
                    case 1: chars[j] = (char) (chars[j] ^ STRING_POS ^ 19) ; break;
                    case 2: chars[j] = (char) (chars[j] ^ STRING_POS ^ 76) ; break;
                    case 3: chars[j] = (char) (chars[j] ^ STRING_POS ^ 82) ; break;
                    case 4: chars[j] = (char) (chars[j] ^ STRING_POS ^ 5) ; break;
                    case 5: chars[j] = (char) (chars[j] ^ STRING_POS ^ 100) ; break;
                    default: chars[j] = (char) (chars[j] ^ STRING_POS ^ 30) ; break;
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
                charJolt = 4;
                i = -1;
                state = 0;
                STRING_POS = 112;
            }
            i++;
            snippet = data.substring(i, i + charJolt);
        }
        strings = decoded;
    }
}
