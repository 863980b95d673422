package unnamed;

import geometry.Vertex;

/**
 * An entry of an item (a pivot or material point): its id, name, position, comment and kind, whether it
 * is active and whether the user may edit it.
 */
public class Item2 {

	/**
	 * The highest id given out or set; a new entry gets one more.
	 */
	private static long lastId;

	private long id;
	private String name = "";
	private final Vertex position = new Vertex();
	private String comment = "";
	private PivotType type = PivotType.USER_DEFINED;
	private boolean active = true;
	private boolean editable = true;

	/** A new user entry with the next free id, at the origin. */
	public Item2() {
		this.id = ++lastId;
	}

	public Item2(String name, Vertex position) {
		this();
		this.name = name;
		// A null position leaves the entry at the origin.
		if (position != null)
			this.position.set(position);
	}

	/** The default pivot: at the origin, not editable. */
	public static Item2 createDefault() {
		Item2 item = new Item2();
		item.type = PivotType.DEFAULT;
		item.editable = false;
		return item;
	}

	public Item2 copy() {
		// The copy first draws a fresh id, then copyFrom overwrites it, so both share this entry's
		// id.
		Item2 item = new Item2();
		item.copyFrom(this);
		return item;
	}

	/** Takes over all values of the other entry, its id included. */
	public void copyFrom(Item2 other) {
		if (other == this)
			return;
		this.id = other.id;
		this.name = other.name;
		this.position.set(other.position);
		this.comment = other.comment;
		this.type = other.type;
		this.active = other.active;
		this.editable = other.editable;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
		// Raising lastId keeps new entries from reusing the id: after setId(50), the next new
		// entry gets 51.
		lastId = Math.max(lastId, id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vertex getPosition() {
		return position;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public PivotType getType() {
		return type;
	}

	public void setType(PivotType type) {
		this.type = type;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public String toString() {
		return name;
	}
}
