package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** The header of the hub's data files (a mark, a version and named entries), and small conversions. */
public final class ControlFactory {

	/** Marks the start of a data file. */
	public static final int MAGIC = 0x48554231;
	/**
	 * readHeader accepts this version and older ones; a header with a higher version is refused.
	 */
	public static final int VERSION_NUMBER = 1;
	/** Header keys of an export: its format and version. */
	public static final String FORMAT = "format";
	public static final String VERSION = "version";
	public static final String TITLE = "title";
	public static final String KIND = "kind";

	private ControlFactory() {
	}

	public static void writeHeader(DataOutputStream out) throws IOException {
		writeHeader(out, null);
	}

	public static void writeHeader(DataOutputStream out, PropertyMap entries) throws IOException {
		out.writeInt(MAGIC);
		out.writeInt(VERSION_NUMBER);
		// The count comes first so readHeader knows how many pairs follow; null entries write a
		// count of 0.
		out.writeInt(entries == null ? 0 : entries.size());
		if (entries != null)
			for (Map.Entry<Object, Object> e : entries.entrySet()) {
				// Keys and values are stored as text, so they come back as strings, and a null
				// value comes back as "null". writeUTF throws when one encodes to more than 65535
				// bytes.
				out.writeUTF(String.valueOf(e.getKey()));
				out.writeUTF(String.valueOf(e.getValue()));
			}
	}

	/** The entries of the header; null when the data does not start with one. */
	public static PropertyMap readHeader(DataInput in) throws IOException {
		if (in.readInt() != MAGIC)
			return null;
		int version = in.readInt();
		// A newer version gives null, like a missing mark; the entries are then not read.
		if (version > VERSION_NUMBER)
			return null;
		PropertyMap entries = new PropertyMap();
		// A zero or negative count gives an empty map.
		for (int n = in.readInt(); n > 0; n--)
			entries.put(in.readUTF(), in.readUTF());
		return entries;
	}

	public static Duration fromMillis(long millis) {
		return Duration.ofMillis(millis);
	}

	/** The text of a mode: the name of an enum constant, else the value as text. */
	public static String describe(Object mode) {
		return mode instanceof Enum ? ((Enum<?>) mode).name() : String.valueOf(mode);
	}

	/** A control for a dock: its title and the kind of what it shows. */
	public static PropertyMap create(Object dockable) {
		PropertyMap control = new PropertyMap();
		// Anything but a Dockable gives an empty control.
		if (dockable instanceof bibliothek.gui.Dockable) {
			bibliothek.gui.Dockable d = (bibliothek.gui.Dockable) dockable;
			control.put(TITLE, d.getTitleText());
			control.put(KIND, d.getComponent().getClass().getSimpleName());
		}
		return control;
	}
}
