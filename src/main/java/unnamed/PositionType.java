package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A kind of position (coordinate format) that positions are given in or converted to. Every
 * format made is listed by {@link #values()}, in the order made.
 */
public abstract class PositionType {

	private static final List<PositionType> formats = new CopyOnWriteArrayList<>();

	private final String name;

	protected PositionType(String name) {
		this.name = name;
		// Every instance registers itself when made, even one with a duplicate name; nothing
		// removes it, so values() lists it from then on.
		formats.add(this);
	}

	public static PositionType[] values() {
		return formats.toArray(new PositionType[0]);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
