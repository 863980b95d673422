/*
 * FileFilter that accepts every directory and any file whose lower-cased name ends with a fixed
 * suffix. The suffix is decoded once in the static initializer.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class ExtensionFilter2 implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Only the file name is lower-cased before the test, so the matching works regardless of
        // case only if the decoded suffix is itself lower case.
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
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
                    mask = 3;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 93;
                    break;
            }
            // Each char is XORed with 83 ^ a mask chosen by position modulo 7, so the mask
            // sequence repeats every seven characters.
            chars[position] = (char) (chars[position] ^ (83 ^ mask));
            position++;
        } while (position < chars.length);
        extension = new String(chars).intern();
    }
}
