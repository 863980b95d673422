/*
 * Holds a named, dated list of journal entries and converts it to and from a JSON object. toJson
 * writes each entry as a small object tagged by whether its value is a Setting, then adds the
 * name, the formatted date and the array. fromJson reads the name, date and entries back and
 * builds each entry through its JSON constructor. Key names and the date pattern come from the
 * static string table.
 */
package unnamed;

import annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class Journal implements JsonConvertible {

	private String name;
	private Date date;
	/**
	 * The list belongs to this instance: setEntries copies into it, and getEntries returns the
	 * live list, so callers' changes appear here.
	 */
	private final List<JournalEntry> entries;

	public Journal() {
		entries = new ArrayList<>();
	}

	public Journal(@NonNull String name, Date date, List<JournalEntry> entries) {
		// this() creates the list before setEntries fills it.
		this();
		this.name = name;
		this.date = date;
		setEntries(entries);
	}

	public String getName() {
		return name;
	}

	public Date getDate() {
		return date;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<JournalEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<JournalEntry> entries) {
		// Clears first, so a list the helper reports as empty leaves the journal with no entries
		// rather than the old ones.
		this.entries.clear();
		if (!StringUtil.isEmpty(entries)) {
			this.entries.addAll(entries);
		}
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean toJson(JsonObjectBuilder builder) {
		JsonArrayBuilder entriesBuilder = Json.createArrayBuilder();
		Iterator iterator = this.getEntries().iterator();

		JournalEntry entry;
		while(iterator.hasNext()) {
			entry = (JournalEntry)iterator.next();
			// Each entry becomes an object holding a type tag from instanceof Setting, the value's
			// toString, the text and the kind's enum name.
			entriesBuilder.add(Json.createObjectBuilder().add(strings[1], (entry.getValue() instanceof Setting) ? strings[8] : strings[5]).add(strings[3], entry.getValue().toString()).add(strings[7], entry.getText()).add(strings[0], entry.getKind().name()));
		}

		// A null date makes format throw NullPointerException; otherwise the method always returns
		// true.
		builder.add(strings[11], this.getName()).add(strings[4], this.dateFormat.format(this.getDate())).add(strings[10], entriesBuilder.build());
		return true;
	}

	@Override
	public boolean fromJson(JsonObject object) {
        name = object.getString(strings[6]);

        try {
			// A malformed date is logged and leaves date at its earlier value, and reading carries
			// on with the entries.
			date = dateFormat.parse(object.getString(strings[2]));
        } catch (ParseException e) {
            Log.logger.error(e.getMessage());
        }

        JsonArray entriesArray = object.getJsonArray(strings[12]);
		Iterator iterator = entriesArray.getValuesAs(JsonObject.class).iterator();

		while(iterator.hasNext()) {
			JsonObject entryObject = (JsonObject)iterator.next();
			JournalEntry entry = new JournalEntry(entryObject);
			// Appends without clearing, so calling fromJson on a filled journal keeps the old
			// entries.
			entries.add(entry);
		}

		return true;
	}

	/**
	 * One formatter per instance, set up before the constructor body from the already-loaded
	 * static table. SimpleDateFormat keeps mutable state, so concurrent calls on one journal share
	 * it.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[9]);

	private static final String[] strings;

	static {
		// Uses the same chunk scheme as the other string tables, with 13 slots, its own keys and
		// its own seven masks.
		String[] decoded = new String[13];
		int count = 0;
		// two encoded blocks, each a run of chunks led by their length
		String data = "";
		int dataLength = data.length();
		int chunkLength = 8;
		int position = -1;
		int key = 16;
		boolean lastBlock = false;

		while (true) {
			if (position + 1 + chunkLength > dataLength) break;
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 123;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 20;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 4;
			position = -1;
			key = 92;
			lastBlock = true;
		}

		strings = decoded;
    }
}
