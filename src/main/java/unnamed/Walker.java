package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A cell of a ListWalker's grid: the scene items whose bounds meet the cell. The static part keeps the
 * run's marker (none unless one is set).
 */
public class Walker {

	/**
	 * Shared by all cells, not kept per cell; null until setMarker is called.
	 */
	private static String marker;

	private final List<Object> items = new ArrayList<>();

	/** The marker of the run; null normally. */
	public static String marker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}

	void add(Object item) {
		items.add(item);
	}

	/** Hands each item of the cell to the visitor. */
	public void visit(Consumer<Object> visitor) {
		// Items come in the order they were added; an item added twice is visited twice.
		for (Object item : items)
			visitor.accept(item);
	}
}
