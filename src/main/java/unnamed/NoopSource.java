/*
 * A ReaderSource that supports and accepts nothing: it reports itself unsupported, rejects every
 * filter, finds no page, has no title and fails every export. Its name, display text, default
 * filter and export option come from a string table filled once at class load.
 */
package unnamed;

import java.io.File;

public final class NoopSource implements ReaderSource {

    protected static final EntryFileFilter[] defaultFilters;
    private static final String[] stringTable;

    // Decodes the string table
    static
    {
        String __str__ = "";
        String[] __arr__ = new String[5];
        int index = 0;
        int length = __str__.length();
        int lengthBuffer = 8;
        int position = -1;
        int shiftR = 64;
        boolean lastBlock = false;
        // Each pass reads one chunk. The first chunk is 8 long, and each later length is read from
        // the char just after the previous chunk; position++ steps past that length char before
        // the chunk is taken.
        while (true) {
            if (position + 1 + lengthBuffer > __str__.length()) break;
            position++;
            char[] strMemBuffer = __str__.substring(position, position + lengthBuffer).toCharArray();
            int i = 0;
            do
            {
                int var_key;
                switch (i % 7)
                {
                    case 0:
                        var_key = 35;
                        break;
                    case 1:
                        var_key = 32;
                        break;
                    case 2:
                        var_key = 16;
                        break;
                    case 3:
                        var_key = 49;
                        break;
                    case 4:
                        var_key = 84;
                        break;
                    case 5:
                        var_key = 69;
                        break;
                    default:
                        var_key = 17;
                        break;
                }
                // Each char is XORed with shiftR XOR a key that cycles through seven values by the
                // char's index within the chunk.
                strMemBuffer[i] = (char) ((strMemBuffer[i]) ^ (shiftR ^ var_key));
                i++;
            } while (i < strMemBuffer.length);
            __arr__[index++] = new String(strMemBuffer).intern();
            if ((position += lengthBuffer) < length) {
                lengthBuffer = __str__.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // continue with the second encoded block
            __str__ = "";
            length = __str__.length();
            lengthBuffer = 6;
            position = -1;
            shiftR = 18;
            lastBlock = true;
        }
        stringTable = __arr__;
        // This must come after the stringTable assignment, because the filter is built from entry
        // 1 of it.
        defaultFilters = new EntryFileFilter[]{new EntryFileFilter(stringTable[1])};
    }

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public Messages getOptions() {
		return DEFAULT_OPTIONS;
	}

	@Override
	public EntryFileFilter[] getFilters() {
		return defaultFilters;
	}

	@Override
	public String getName() {
		return stringTable[0];
	}

	@Override
	public ReaderGroup getType() {
		return ReaderGroup.NONE;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public String toString() {
		return stringTable[2];
	}

	@Override
	public boolean accepts(EntryFilter filter) {
		return false;
	}

	@Override
	public boolean matches(EntryFilter filter) {
		return false;
	}

	@Override
	public AxisItem findPage(FileSource source) {
		return null;
	}

	@Override
	public boolean exportTo(File f, SceneObject page, ActionSet options, Matrix m) {
		// Adds one option pair to the caller's set before reporting failure, so options must be
		// non-null.
		options.add(stringTable[3], stringTable[4]);
		return false;
	}

}
