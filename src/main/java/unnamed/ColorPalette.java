/*
 * Loads a palette from a properties file into a fixed-size array of named colour swatches and an
 * index-addressed list of names, then resolves colours by name or by wrapping index. The file
 * constructor works out the swatch count from a size entry and the number of remaining entries.
 * The no-argument constructor shares one static default swatch. Lookups that find nothing fall
 * back to the shared defaultColor, which the static initializer sets after building the string
 * table.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColorPalette {

	public static Color defaultColor;
	private static Swatch defaultSwatch;
	private static Swatch[] defaultSwatches;
	private Swatch[] swatches;
	@NonNull
	private final List<String> names;
	private int offset;
	private int firstCount;
	private int secondCount;

	/**
	 * Numeric keys fill names and the other keys become swatches. On a missing file or bad counts
	 * the error is logged and swatches stays null, so findColor then returns null.
	 */
	public ColorPalette(String fileName) {
		names = new ArrayList<>();
		try {
            Map<String, String> colorsAll = NumberParser.loadProperties(fileName);
            // The size entry is parsed first, so a missing size key makes parseInt throw
            // NumberFormatException.
            int nameLength = Integer.parseInt(colorsAll.get(strings[4]));
            colorsAll.remove(strings[0]);
            offset = 1;
            if (colorsAll.containsKey(strings[8])) {
				// The offset is float text truncated toward zero, so "2.9" gives 2. When the
				// checked key is absent, the offset stays 1.
				offset = (int) Float.parseFloat(colorsAll.get(strings[1]));
                colorsAll.remove(strings[1]);
            }

            // The +1 counts the entry removed above. For example, 10 entries left and a size of 4
            // give count 11, firstCount 7 and secondCount 4, so secondCount always equals the size
            // value.
            int count = colorsAll.size() + 1;
            firstCount = count - nameLength;
            secondCount = count - firstCount;
            if (secondCount < 0 || firstCount < 0) {
                Log.logger.error(strings[6]);
                return;
            }

            assert firstCount + secondCount == count;

            // A firstCount of zero passes the check, but the modulo below then throws
            // ArithmeticException on the first colour entry.
            swatches = new Swatch[firstCount];

            this.names.clear();
			int idx = 0;
			Iterator iterator = colorsAll.entrySet().iterator();

            while (iterator.hasNext()) {
				Map.Entry colorEntry = (Map.Entry) iterator.next();
				// numeric keys hold names, the others hold swatch colors
				if (RowFormatter.isNumeric((String) colorEntry.getKey())) {
                    int nameIndex = Integer.parseInt((String) colorEntry.getKey());
                    // Pads with nulls so that set can reach nameIndex; key "3" on an empty list
                    // adds four nulls. Indices never given stay null, and getName reports its
                    // fallback text for them.
                    if (nameIndex >= this.names.size()) {
                        for (int i = this.names.size(); i <= nameIndex; ++i) {
                            this.names.add(null);
                        }
                    }

                    this.names.set(Integer.parseInt((String) colorEntry.getKey()), (String) colorEntry.getValue());
                    continue;
                }

                String name = colorEntry.getKey().toString();
                Color c = NumberParser.parseColor(colorEntry.getValue().toString());
                // The pre-increment starts at slot 1 and wraps: with firstCount 3, entries land in
                // slots 1, 2 and 0, and a fourth entry would replace slot 1. The map's iteration
                // order decides which entry lands where.
                swatches[++idx % firstCount] = new Swatch(name, c);
            }
        } catch (FileNotFoundException e) {
            if (Log.logger != null) {
                Log.logger.error(e.toString());
            }
        }
    }

	/**
	 * Uses the static one-element defaultSwatches array, and its single name matches that swatch,
	 * so getColor returns defaultColor for any index.
	 */
	public ColorPalette() {
		firstCount = secondCount = 1;
		swatches = defaultSwatches;
		names = new ArrayList<>();
		names.add(defaultSwatch.getName());
	}

	public int getOffset() {
		return offset;
	}

	public String getName(int index) {
		// Returns the fallback strings[3] for a null slot; an index outside the list throws
		// IndexOutOfBoundsException.
		return this.names != null && this.names.get(index) != null ? this.names.get(index) : strings[3];
	}

	public Color getColor(int index) {
		if (this.names.isEmpty()) {
			return defaultColor;
		}

		// Wraps the index over the names, so with 3 names, index 7 reads slot 1. A negative index
		// gives a negative remainder, and get throws.
		int nameIndex = index % this.names.size();
		String name = this.names.get(nameIndex) != null
				? this.names.get(nameIndex).toUpperCase() : strings[9];
		for (int i = 0; i < swatches.length; i++) {
			// Matching ignores case because both sides are upper-cased.
			if (name.equals(swatches[i].getName().toUpperCase())) {
				return swatches[i].getColor();
			}
		}

        return defaultColor;
    }

	public Color findColor(String name) {
		if (swatches == null) {
			return null;
		}

		for (int i = 0; i < swatches.length; i++) {
			// Case-insensitive match; a null name throws NullPointerException.
			if (swatches[i].getName().toUpperCase().equals(name.toUpperCase())) {
				return (Color) swatches[i].getValue();
			}
		}

		// A miss is logged and returns defaultColor, unlike the null returned when there are no
		// swatches.
		Log.logger.error(strings[7] + name + strings[5]);
		return defaultColor;
    }

	public static boolean matches(int r, int g, int b, int a) {
		// True only when all four channels equal those of defaultColor.
		if (r == defaultColor.getRed() && g == defaultColor.getGreen() && b == defaultColor.getBlue() && a == defaultColor.getAlpha()) {
			return true;
		}

		return false;
	}

    public static boolean isDefaultColor(Color c) {
        // A null colour counts as the default.
        if (c == null) {
            return true;
        }

        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        int a = c.getAlpha();
        return matches(r, g, b, a);
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

	private static final String[] strings;

	static {
		// The slot count caps how many strings are built; one chunk more would throw
		// ArrayIndexOutOfBoundsException.
		String[] decoded = new String[10];
		int count = 0;
		// two encoded blocks, each a run of chunks led by their length
		String data = "";
		int dataLength = data.length();
		int chunkLength = 9;
		int position = -1;
		int key = 62;
		boolean lastBlock = false;

		while (true) {
			if (position + 1 + chunkLength > data.length()) break;
			// Steps past the length char read after the previous chunk. Starting from -1 makes a
			// block's first chunk begin at 0, with its length taken from the initial chunkLength.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 83;
						break;
					case 1:
						mask = 60;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 85;
						break;
				}
				// Each char is XORed with the block key combined with one of seven masks chosen by
				// position; position 8 uses the mask for case 1.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < dataLength) {
				// The next chunk's length is the char value at the new position.
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 7;
			position = -1;
			key = 3;
			lastBlock = true;
		}

		strings = decoded;
		// Runs after strings is filled, because the default swatch's name comes from it.
		defaultColor = ColorConstants.defaultColor;
		defaultSwatch = new Swatch(ColorPalette.strings[2], defaultColor);
		defaultSwatches = new Swatch[]{defaultSwatch};
    }
}
