package unnamed;

import geometry.Vertex;

/**
 * A waypoint of a track (layer): its number in the track, its position and heading angle (radians), a name,
 * an amount of time (cost, in ms) and a note.
 */
public class Account {

	/**
	 * Shared by every waypoint.
	 */
	private static int lastId;

	private final int id;
	private int index;
	private final Layer track;
	private final Vertex position;
	private float angle;
	private String name;
	private long amount;
	private String note;

	public Account(int index, Layer track, float x, float y, float z, float angle, String name, long amount,
			String note) {
		// Ids run 1, 2, 3 in the order waypoints are created, starting over when the class is
		// loaded again.
		this.id = ++lastId;
		this.index = index;
		this.track = track;
		this.position = new Vertex(x, y, z);
		this.angle = angle;
		this.name = name;
		this.amount = amount;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Vertex getPosition() {
		return position;
	}

	public float getAngle() {
		return angle;
	}

	public String getName() {
		return name;
	}

	/** The amount of time of the waypoint, in ms. */
	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	/**
	 * The cost is the same value as the amount.
	 */
	public long getCost() {
		return amount;
	}

	public String getNote() {
		return note;
	}

	/**
	 * The description is the note.
	 */
	public String getDescription() {
		return note;
	}

	@Override
	public String toString() {
		return index + " " + name;
	}
}
