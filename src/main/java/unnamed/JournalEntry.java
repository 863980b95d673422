/*
 * One journal line holding a value, free text and a kind. The JSON form tags the value's type so
 * that fromJson can rebuild it as a PropertyKey2 constant or as an OwnedSetting tied to this
 * entry. Text defaults to empty and the kind to NONE until set.
 */
package unnamed;

import annotations.NonNull;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class JournalEntry implements JsonConvertible {

	private Entry value;
	private String text = "";
	private ItemKind kind = ItemKind.NONE;

	/**
	 * Ignores fromJson's result, so a rejected object leaves a partly filled entry whose value may
	 * be null.
	 */
	public JournalEntry(JsonObject object) {
		fromJson(object);
	}

	public JournalEntry() {
	}

	public void setValue(Entry value) {
		this.value = value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setKind(ItemKind kind) {
		this.kind = kind;
	}

	public JournalEntry(@NonNull Entry value) {
		this.value = value;
	}

	public JournalEntry(ItemKind kind, @NonNull Entry value, String text) {
		this.value = value;
		this.text = text;
		this.kind = kind;
	}

	public Entry getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public ItemKind getKind() {
		return kind;
	}

	@Override
	public String toString() {
		return value + " " + kind + " " + text;
	}

	@Override
	public boolean fromJson(JsonObject object) {

		// The kind is assigned before the type check, so a rejected object still changes it. An
		// unknown kind name makes valueOf throw IllegalArgumentException.
		kind = ItemKind.valueOf(object.getString(strings[4]));
		String valueText = object.getString(strings[3]);
		String valueType;
		// The hash picks a case and equals confirms it, since different strings can share a hash
		// code. Any mismatch logs and returns false with text unchanged.
		switch ((valueType = object.getString(strings[9])).hashCode()) {
			case 1796881382:
				if (!valueType.equals(strings[6])) {
					Log.logger.error(strings[12]);
					return false;
				}
				value = PropertyKey2.valueOf(valueText);
                break;
			case -520120186:
                if (!valueType.equals(strings[5])) {
					Log.logger.error(strings[12]);
					return false;
                }
                // The setting gets this entry as its owner.
                value = new OwnedSetting(this, valueText);
                break;
			default:
                Log.logger.error(strings[12]);
				return false;
        }

        // Text is read only after the value is rebuilt.
        text = object.getString(strings[0]);
		return true;
	}

	@Override
	public boolean toJson(JsonObjectBuilder builder) {
		try {
			// Any exception, such as a null value failing on toString, is logged and returns
			// false, but keys already added stay in the caller's builder.
			JsonObjectBuilder jsonBuilder = builder.add(strings[13], this.getValue() instanceof Setting ? strings[11] : strings[10]);
			jsonBuilder.add(strings[1], (this.getValue()).toString()).add(strings[7], this.getText()).add(strings[8], this.getKind().name());
			return true;
		} catch (Exception e) {
			Log.logger.error(strings[2]);
			return false;
		}
	}

	private static final String[] strings;

	static {
		// Uses the same chunk scheme as the other string tables, with 14 slots and its own keys
		// and masks.
		String[] decoded = new String[14];
		int count = 0;
		// two encoded blocks, each a run of chunks led by their length
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		int position = -1;
		int key = 95;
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
						mask = 101;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 123;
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
			chunkLength = 33;
			position = -1;
			key = 60;
			lastBlock = true;
		}

		strings = decoded;
    }
}
