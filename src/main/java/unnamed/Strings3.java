package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of values of a project item (an event of an animation is a row: its time in milliseconds and its
 * label). Rows are written as a count and the values. The static part keeps the default the tables leave.
 */
public class Strings3 {

	private static String defaultValue;

	private final List<String> values = new ArrayList<>();

	public Strings3(String... values) {
		// The values are copied into the row's own list; null elements are kept.
		this.values.addAll(Arrays.asList(values));
	}

	public static String getDefault() {
		return defaultValue;
	}

	public static void setDefault(String value) {
		defaultValue = value;
	}

	public List<String> getValues() {
		return values;
	}

	public String get(int index) {
		// An index past the end gives null; a negative index throws.
		return index < values.size() ? values.get(index) : null;
	}

	/** The first value as a time in milliseconds; -1 when it is not a number. */
	public long getTime() {
		try {
			// The value is trimmed; a decimal such as 1.5, or an empty text, gives -1.
			return values.isEmpty() ? -1 : Long.parseLong(values.get(0).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The label: the second value (the first when there is only one). */
	public String getLabel() {
		return values.size() > 1 ? values.get(1) : get(0);
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(values.size());
		for (String v : values)
			out.writeUTF(v == null ? "" : v);
	}

	public static Strings3 read(DataReader in) throws IOException {
		int n = in.readInt();
		// A negative count means the data is damaged; a count of zero gives an empty row.
		if (n < 0)
			throw new IOException("bad row size " + n);
		Strings3 row = new Strings3();
		for (int i = 0; i < n; i++)
			row.values.add(in.readUTF());
		return row;
	}

	@Override
	public String toString() {
		// Null values print as null.
		return String.join(" ", values);
	}
}
