package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the project's tables: its section, its options and its named values. The static part
 * keeps the buffer the tables leave (none unless set).
 */
public class ItemData {

	/**
	 * Static, so one buffer is shared by all entries; null until setBuffer is called.
	 */
	private static Config4[] buffer;

	private final Section section;
	private final List<Option> options = new ArrayList<>();
	private final List<NameRecord> names = new ArrayList<>();

	public ItemData(Section section) {
		this.section = section;
	}

	public static Config4[] getBuffer() {
		return buffer;
	}

	public static void setBuffer(Config4[] value) {
		buffer = value;
	}

	public Section getSection() {
		return section;
	}

	public List<Option> getOptions() {
		return options;
	}

	public List<NameRecord> getNames() {
		return names;
	}

	@Override
	public String toString() {
		// An entry without a section shows as empty text.
		return section == null ? "" : section.toString();
	}
}
