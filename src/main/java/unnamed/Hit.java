package unnamed;

/** A picked part of a scene object: its kind, the space it was picked in and its index (-1 for none). */
public class Hit {

	public HitType type;
	public HitSpace space;
	public int index;

	public Hit(HitType type, HitSpace space, int index) {
		this.type = type;
		this.space = space;
		this.index = index;
	}

	/**
	 * Copies all three fields; later changes to either hit leave the other alone.
	 */
	public Hit(Hit other) {
		this(other.type, other.space, other.index);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Hit))
			return false;
		Hit h = (Hit) o;
		// Enum fields compare by identity; hashCode uses the same three fields, so equal hits hash
		// alike.
		return type == h.type && space == h.space && index == h.index;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(type, space, index);
	}

	@Override
	public String toString() {
		return type + "/" + space + "#" + index;
	}
}
