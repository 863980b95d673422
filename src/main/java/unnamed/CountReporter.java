/*
 * Walks the tree held by a MainWindow8, records each element key it meets in a caller-supplied
 * map, and prints the key count and the keys to the window's output area. run visits nodes from
 * the root, reads each node's elements, adds any key not yet present with value 1, then calls
 * endDirectory on that node. The printing runs even when the walk throws, so it shows whatever
 * keys were gathered before the failure.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class CountReporter implements Runnable
{
    final MainWindow8 window;
    /**
     * Keys are only added, never replaced, so keys already present keep their values and repeated
     * keys count once.
     */
    private final HashMap counts;
    /**
     * Appended after the header, after each key and after the trailer, so every printed item ends
     * with it.
     */
    private final String label;

    CountReporter(MainWindow8 window, HashMap counts, String label)
    {
        this.window = window;
        this.counts = counts;
        this.label = label;
    }

    public void run()
    {
        try
        {
            Defaults root = window.tree.getRoot();
            // The callback returns false for nodes deeper than 1 and true otherwise; visit decides
            // what that result does to the walk.
            root.visit((node) ->
                       {
                           Defaults ff = (Defaults) node;

                           Iterator i = ff.iterator();
                           while (i.hasNext())
                           {
                               Element2 f = (Element2) i.next();
                               // Keys 7, 7 and 9 leave two entries, 7 and 9, each mapped to 1.
                               if (!counts.containsKey(f.getKey())) counts.put(f.getKey(), 1);
                           }

                           // Called for every visited node once its elements have been read,
                           // before the depth check.
                           ff.endDirectory();
                           if (ff.getDepth() > 1) return false;
                           return true;

                       });

        }
        catch (Exception e)
        {
            // A failure is only logged at debug level; execution continues to the printing below.
            Log.logger.debug(Log.stackTrace(e));
        }

        window.outputArea.append(
                stringTable[0] + counts.size() + stringTable[1] + label);

        Iterator i = counts.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry e = (Map.Entry) i.next();
            // Keys must be Integer or the cast throws ClassCastException; HashMap iteration order
            // is unspecified, so keys are not printed in sorted order.
            window.outputArea.append(((Integer) e.getKey()).toString() + label);
        }
        window.outputArea.append(stringTable[2] + label);
    }

    /**
     * Three entries set by the static initializer; run puts index 0 and 1 around the key count and
     * uses index 2 as the trailer.
     */
    private static final String[] stringTable;

    static
    {
        String[] decrypted = new String[3];
        int decryptionIndex = 0;

        String encrypted = "";
        int encryptedLen = encrypted.length();
        char decryptionKey = 20;
        char[] decryptionBuffer = new char[decryptionKey];
        int sourceIndex = -1;
        int decryptedLen = 0;
        char[] encBuffer;
        int keyIndex;

        while (true)
        {
            // Stops when fewer characters remain than the current chunk length.
            if (sourceIndex + 1 + decryptionKey > encrypted.length()) break;
            sourceIndex++;
            String sub = encrypted.substring(sourceIndex, sourceIndex + decryptionKey);
            encBuffer = sub.toCharArray();
            decryptedLen = encBuffer.length;
            keyIndex = 0;

            // Decrypt the current chunk; each character is XORed with 89 and a position key
            do
            {
                char decValue;

                // The XOR constant repeats every seven characters, so positions 0, 7 and 14 all
                // use case 0.
                switch (keyIndex % 7)
                {
                    case 0:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 80));
                        break;
                    case 1:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 78));
                        break;
                    case 2:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 37));
                        break;
                    case 3:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 19));
                        break;
                    case 4:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 28));
                        break;
                    case 5:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 86));
                        break;
                    default:
                        decValue = (char) (encBuffer[keyIndex] ^ (89 ^ 11));
                }

                decryptionBuffer[keyIndex] = decValue;
                keyIndex = keyIndex + 1;
            }
            while (keyIndex < decryptedLen);

            decrypted[decryptionIndex++] = new String(decryptionBuffer).intern();

            // Advance past this chunk; the next chunk's length precedes it
            sourceIndex = sourceIndex + decryptionKey;

            if (sourceIndex >= encryptedLen) break;

            // The boundary character is used as a number, and the next buffer is allocated with
            // exactly that many slots.
            decryptionKey = encrypted.charAt(sourceIndex);
            decryptionBuffer = new char[decryptionKey];
        }

        stringTable = decrypted;
    }
}
