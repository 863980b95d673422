/*
 * Parses a symbol string into flags and indexes by testing which entries of a static string table
 * it contains, and rebuilds lookup keys and labels from those parts. buildKey assembles a key,
 * lookupValue probes a Partitioner with progressively shorter keys, and indexInRange tests the
 * found number against a range. A static counter, set to zero in the static initializer, decides
 * whether variant 1 gets one marker or two in keys and labels. The string table is filled by that
 * initializer, which Java runs before any constructor or static method here can read it.
 */
package unnamed;

public class SymbolName
{
	public String baseName;
	public String source;
	public String displayName;
	public boolean hasPrimaryMarker;
	public boolean hasSecondaryMarker;
	public boolean hasTertiaryMarker;
	public boolean hasSuffixMarker;
	public boolean hasTrailingMarker;
	public int variantIndex;
	public int numericIndex;
	public boolean hasFlagMarker;


public SymbolName(String source)
{
	// Each flag is a plain substring test on the whole source, so a marker anywhere in it sets the
	// flag.
	this.source = source;
	this.hasPrimaryMarker = this.source.contains(strings[14]);
	this.hasSecondaryMarker = this.source.contains(strings[29]);
	this.hasTertiaryMarker = this.source.contains(strings[17]);
	this.variantIndex = -1;
	// When both variant markers occur, the later check wins and variantIndex ends at 2; with
	// neither it stays -1.
	if (this.source.contains(strings[22])) variantIndex = 1;
	if (this.source.contains(strings[16])) variantIndex = 2;
	// parseIndex can throw when the index marker is present but the split pieces are missing or
	// not an integer.
	this.numericIndex = SymbolName.parseIndex(this.source);
	this.hasSuffixMarker = this.source.contains(strings[10]);
	this.hasTrailingMarker = this.source.contains(strings[27]);
	this.baseName = SymbolName.cleanName(this.source);
	this.displayName = SymbolName.stripMarkers(this.source, true, false);
	this.hasFlagMarker = this.source.contains(strings[33]);
}


public static Object lookupValue(Partitioner partitioner, String baseName, int variantIndex, int numericIndex, boolean hasTertiary, boolean hasPrimary, boolean hasSecondary, boolean hasSuffix, boolean hasTrailing)
{
	// Tries the full key first, then without the variant, then without the variant and the index.
	String fullKey = buildKey(baseName, variantIndex, numericIndex, hasTertiary, hasPrimary, hasSecondary, hasSuffix, hasTrailing);
	if (partitioner.containsKey(fullKey))
	{
		return partitioner.get(fullKey);
	}

	// When variantIndex is already -1 this key equals the full key, so the same key is probed
	// twice.
	String indexKey = buildKey(baseName, -1, numericIndex, hasTertiary, hasPrimary, hasSecondary, hasSuffix, hasTrailing);
	if (partitioner.containsKey(indexKey))
	{
		return partitioner.get(indexKey);
	}

	String plainKey = buildKey(baseName, -1, -1, hasTertiary, hasPrimary, hasSecondary, hasSuffix, hasTrailing);
	if (partitioner.containsKey(plainKey))
	{
		return partitioner.get(plainKey);
	}

	return null;
}


public static Object lookupFor(Partitioner partitioner, SymbolName symbol)
{
	// Suffix and trailing flags are always passed as false, so keys built here never carry those
	// parts even when the symbol had them.
	return lookupValue(partitioner, symbol.baseName, symbol.variantIndex, symbol.numericIndex, symbol.hasTertiaryMarker, symbol.hasPrimaryMarker, symbol.hasSecondaryMarker, false, false);
}


public static int parseIndex(String key)
{
	int index = -1;
	String result = "";
	// Returns -1 without the index marker; otherwise the number is the text after the first
	// delimiter and before the second. String.split treats both delimiters as regular expressions.
	if (key.contains(strings[25]))
	{
		String stripped = key.split(strings[1])[1];
		String num = stripped.split(strings[7])[0];
		index = Integer.parseInt(num);
		result += strings[25];
		result += num;
		result += "";
	}

	return index;
}


public static int indexInRange(Partitioner partitioner, String baseName, int variantIndex, int numericIndex, geometry.Axis2 range)
{
	int counterValue = SymbolName.getCounter();
	// Returns -1 for null inputs or when no key matches, 1 when the value lies strictly between
	// range.x and range.y, otherwise 0.
	if (partitioner == null || baseName == null || range == null)
	{
		return -1;
	}

	Object found = lookupValue(partitioner, baseName, variantIndex, numericIndex, false, false, false, false, false);
	if (found == null)
	{
		return -1;
	}

	// Throws ClassCastException if the stored value is not a Double.
	double value = (Double)found;
	// The label uses the unshortened key, not necessarily the key that matched in lookupValue.
	String label = buildKey(baseName, variantIndex, numericIndex, false, false, false, false, false);
	if (Config5.containsTagB(label))
	{
		// Shifts a copy of the angle by multiples of PI; the copy is not used below.
		double v = value;
		if (v < 0.0)
		{
			v += Math.PI;
			if (counterValue != 0) v -= Math.PI;
		}

		while (v > Math.PI)
		{
			v -= Math.PI;
		}

		if (value > range.x && value < range.y)
		{
			return 1;
		}

		// Accepts the angle shifted by one PI, so with range (0, 1) a value of 3.5 gives 3.5 −
		// 3.14159 ≈ 0.358 and returns 1.
		if (value - Math.PI > range.x && value - Math.PI < range.y)
		{
			return 1;
		}

		return 0;
	}

	if (value > range.x && value < range.y)
	{
		return 1;
	}

	return 0;
}


public static String extractPrefix(String name)
{
	String prefix = "";
	// Returns the empty string when the index marker is absent, otherwise the marker followed by
	// the text between the two split delimiters.
	if (name.contains(strings[25]))
	{
		String numbersPart = name.split(strings[31])[1].split(strings[18])[0];
		prefix += strings[25];
		prefix += numbersPart;
		prefix += "";
	}

	return prefix;
}


public static String stripMarkers(String key, boolean keepVariant, boolean keepIndex)
{
	// Suffix and trailing markers are always removed; variant markers only when keepVariant is
	// false, and the index prefix only when keepIndex is false.
	String name = key.replace(strings[10], "").replace(strings[27], "");
	if (!keepVariant)
	{
		name = name.replace(strings[22], "").replace(strings[16], "");
	}

	if (!keepIndex)
	{
		name = name.replace(SymbolName.extractPrefix(key), "");
	}

	return name;
}


public static String cleanName(String key)
{
	String prefix = SymbolName.extractPrefix(key);
	// Without an index the prefix is empty, and replacing the empty string with the empty string
	// leaves the name unchanged.
	return key.replace(strings[32], "").replace(strings[20], "").replace(strings[22], "").replace(strings[16], "").replace(strings[30], "").replace(strings[8], "").replace(strings[26], "").replace(strings[28], "").replace(strings[2], "").replace(prefix, "");
}


public static String buildKey(String baseName, int variantIndex, int numericIndex, boolean hasTertiary, boolean hasPrimary, boolean hasSecondary, boolean hasSuffix, boolean hasTrailing)
{
	int counterValue = SymbolName.getCounter();
	String key = strings[19];
	// Three branches: a base equal to the first table entry gets only variant and index, the
	// secondary flag gets its tag, variant, index and suffix, and any other base gets the full
	// form below.
	if (strings[0].equals(baseName))
	{
		key += strings[12];
		// Variant 1 appends one marker, plus the variant-2 marker when the counter is nonzero; any
		// other variantIndex, including -1, adds nothing.
		switch (variantIndex)
		{
			case 1:
			key += strings[22];
			if (counterValue != 0) key += strings[16];
			break;
			case 2:
			key += strings[16];
			break;
		}

		if (numericIndex != -1)
		{
			// numericIndex 7 appends the index marker followed by "7".
			key += strings[25];
			key += String.valueOf(numericIndex);
			key += "";
		}

		return key;
	}

	if (hasSecondary)
	{
		key += strings[3];
		switch (variantIndex)
		{
			case 1:
			key += strings[22];
			if (counterValue != 0) key += strings[16];
			break;
			case 2:
			key += strings[16];
			break;
		}

		if (numericIndex != -1)
		{
			key += strings[25];
			key += String.valueOf(numericIndex);
			key += "";
		}

		if (hasSuffix) key += strings[10];
		return key;
	}

	if (hasPrimary)
	{
		key += strings[5];
	}

	key += "";
	key += baseName;
	// A null baseName is appended as "null" and then fails with NullPointerException at
	// toLowerCase.
	if (!hasPrimary && !(baseName.toLowerCase().contains(strings[11]) || baseName.toLowerCase().contains(strings[4])))
	{
		if (hasTertiary)
		{
			key += strings[17];
		} else {
			key += strings[21];
		}
	}

	switch (variantIndex)
	{
		case 1:
		key += strings[22];
		if (counterValue != 0) key += strings[16];
		break;
		case 2:
		key += strings[16];
		break;
	}

	if (numericIndex != -1)
	{
		key += strings[25];
		key += String.valueOf(numericIndex);
		key += "";
	}

	if (hasSuffix) key += strings[10];
	// The trailing marker is left out whenever the primary flag is set, even if hasTrailing is
	// true.
	if (!hasPrimary && hasTrailing) key += strings[27];

	return key;
}


public static String create(String baseName, int variantIndex, int numericIndex, boolean hasTertiary, boolean hasPrimary, boolean hasSecondary, boolean hasSuffix, boolean hasTrailing)
{
	return buildKey(baseName, variantIndex, numericIndex, hasTertiary, hasPrimary, hasSecondary, hasSuffix, hasTrailing);
}


public static String lookup(String name)
{
	// No map is consulted; the name is only normalized.
	return normalizeName(name);
}


public static void setCounter(int value)
{
	SymbolName.counter = value;
}


public static int getCounter()
{
	return SymbolName.counter;
}


public static int getOffset()
{
	// buildLabel only compares this result with zero, so a counter of zero gives variant 1 a
	// single marker.
	if (SymbolName.getCounter() == 0) return 30;
	return 0;
}


public static String buildLabel(String baseName, int variantIndex, int numericIndex)
{
	int offset = SymbolName.getOffset();
	String label = SymbolName.normalizeName(baseName);
	// Uses a different set of markers from buildKey, so a label does not match the key built from
	// the same parts.
	switch (variantIndex)
	{
		case 1:
		label += strings[23];
		if (offset == 0) label += strings[6];
		break;
		case 2:
		label += strings[6];
		break;
	}

	if (numericIndex != -1)
	{
		label += strings[24];
		label += String.valueOf(numericIndex);
		label += "";
	}

	return label;
}


public static String normalizeName(String name)
{
	// equalsIgnoreCase returns false for null, so a null name yields the prefix followed by
	// "null".
	if (strings[15].equalsIgnoreCase(name))
	{
		return strings[9];
	}

	String out = strings[13];
	out += strings[5];
	out += "";
	out += name;
	return out;
}


private static final String[] strings;
private static int counter;
static
{
	// Decodes the string table from two encoded blocks of length-prefixed chunks.
	String[] decoded = new String[34];
	int count = 0;
	// The counter is initialized here, before any key or label is built.
	setCounter(0);
	String encoded = "";
	int length = encoded.length();
	char chunkLength = '\f';
	int pos = -1;
	int key = 12;
	boolean secondBlock = false;
	while (true)
	{
		pos++;
		// Stops the current block when the next chunk would run past its end.
		if (pos + chunkLength > length) break;
		char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
				mask = 120;
				break;
				case 1:
				mask = 93;
				break;
				case 2:
				mask = 14;
				break;
				case 3:
				mask = 7;
				break;
				case 4:
				mask = 126;
				break;
				case 5:
				mask = 57;
				break;
				default:
				mask = 116;
				break;
			}

			// Each character is XORed with the block key combined with a mask that cycles through
			// seven values by position in the chunk.
			chars[index] = (char)(chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);

		decoded[count++] = new String(chars).intern();
		pos += chunkLength;
		// The character right after a chunk gives the next chunk's length; the pos++ at the top of
		// the loop then skips it.
		if (pos < length)
		{
			chunkLength = encoded.charAt(pos);
			continue;
		}

		// After the first block ends the loop switches once to the second block with key 39; after
		// the second block it stops.
		if (secondBlock)
		{
			break;
		}

		encoded = "";
		length = encoded.length();
		chunkLength = '\f';
		pos = -1;
		key = 39;
		secondBlock = true;
	}

	strings = decoded;
}

}
