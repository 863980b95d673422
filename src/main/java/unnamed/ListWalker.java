package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import geometry.Vector32;

/**
 * A grid over the constraint items of scene objects: each item is put in every cell (of the given size)
 * its bounds meet, so that the items near a point are found by its cell.
 */
public class ListWalker {

	private final double cellSize;
	/**
	 * Lists compare by value, so equal indices find the same cell.
	 */
	private final Map<List<Long>, Walker> cells = new HashMap<>();

	/**
	 * @param objects the scene objects whose items are indexed
	 * @param cellSize the edge of a cell
	 * @param filter the items to take; null for all
	 */
	public ListWalker(List<AxisItem> objects, double cellSize, Predicate<ConstraintItem> filter) {
		// A size of zero, below zero or NaN falls back to 1.0.
		this.cellSize = cellSize > 0 ? cellSize : 1.0;
		for (AxisItem object : objects)
			for (ConstraintItem item : AxisItem.itemsOf(object)) {
				BoundingBox box = item.getBounds();
				if (!BoundingBox.isValid(box) || filter != null && !filter.test(item))
					continue;
				Vector32 lo = box.getMin(), hi = box.getMax();
				// The ranges are inclusive: a box from 0.5 to 2.5 with size 1 meets cells 0, 1 and
				// 2 on each axis, 27 cells in all.
				for (long x = cell(lo.x); x <= cell(hi.x); x++)
					for (long y = cell(lo.y); y <= cell(hi.y); y++)
						for (long z = cell(lo.z); z <= cell(hi.z); z++)
							cells.computeIfAbsent(List.of(x, y, z), k -> new Walker()).add(item);
			}
	}

	private long cell(double value) {
		// Floor sends negatives down: -0.5 with size 1 is cell -1, where a plain cast gives 0.
		return (long) Math.floor(value / cellSize);
	}

	/** The cells at the point: its own cell, or none when no item meets it. */
	public List<Walker> query(double x, double y, double z) {
		List<Walker> found = new ArrayList<>(1);
		// Only the point's own cell is looked up, never its neighbours.
		Walker walker = cells.get(List.of(cell(x), cell(y), cell(z)));
		if (walker != null)
			found.add(walker);
		return found;
	}
}
