/*
 * FileFilter that accepts every directory and any file whose name ends with a fixed suffix,
 * compared case-sensitively. The suffix is decoded once in the static initializer.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class CaseSensitiveExtensionFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Directories pass regardless of their name, and the suffix test uses the name exactly as
        // stored, so a name that differs only in letter case is rejected.
        return file.isDirectory() || file.getName().endsWith(extension);
    }

    private static final String extension;

    static {
        // 解码内嵌的扩展名
        char[] chars = "".toCharArray();
        int position = 0;
        do {
            if (position >= chars.length) break;
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 63;
                    break;
            }
            // Each char is XORed with 80 ^ a mask chosen by position modulo 7, so the mask
            // sequence repeats every seven characters.
            chars[position] = (char) (chars[position] ^ (80 ^ mask));
            position++;
        } while (position < chars.length);
        extension = new String(chars).intern();
    }
}
