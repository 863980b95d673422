package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.jogamp.vecmath.Tuple2d;

/**
 * Sorts points into a row of cells along x (from the origin, cellSize wide) and groups the filled
 * cells: cells at most 'gap' cells apart belong to the same group.
 */
class ClusterMap {
	private final FloatPoint origin;
	private final int size;
	private final int gap;
	private final double cellSize;
	private Cluster[] cells;
	/**
	 * Insertion order keeps the keys 0, 1, 2 ... in ascending cell order.
	 */
	private final Map<Integer, List<Cluster>> groups = new LinkedHashMap<>();

	/**
	 * @param wrap whether the last and the first cell are neighbours; only open rows (false) are used
	 */
	ClusterMap(FloatPoint origin, int size, int gap, double cellSize, boolean wrap) {
		this.origin = origin;
		this.size = size;
		this.gap = gap;
		this.cellSize = cellSize;
		this.cells = new Cluster[size];
	}

	/**
	 * Adds the points, each 'weight' times.
	 * @param filter only the points it accepts, all when null
	 * @param replace drop the points added before
	 * @param clamp put points outside the map into the nearest edge cell instead of dropping them
	 */
	public void addPoints(List<? extends Tuple2d> points, int weight, Predicate<Tuple2d> filter, boolean replace, boolean clamp) {
		if (replace) {
			Arrays.fill(cells, null);
		}
		for (Tuple2d point : points) {
			if (filter != null && !filter.test(point)) continue;
			// Floor, not truncation, so a point just left of the origin gets index -1 and is
			// dropped or clamped rather than put into cell 0. Example: origin.x 0, cellSize 2, x 5
			// gives cell 2.
			int index = (int) Math.floor((point.x - origin.x) / cellSize);
			if (index < 0 || index >= size) {
				if (!clamp) continue;
				// Clamping sends index -3 to 0 and index size + 2 to size - 1.
				index = Math.max(0, Math.min(size - 1, index));
			}
			if (cells[index] == null) {
				cells[index] = new Cluster(index);
			}
			// A weight of zero or less creates the cell but adds no point; compute skips such
			// empty cells.
			for (int i = 0; i < weight; i++) {
				cells[index].getPoints().add(point);
			}
		}
	}

	/** Groups the filled cells. */
	public void compute() {
		groups.clear();
		List<Cluster> current = null;
		int last = Integer.MIN_VALUE;
		for (Cluster cell : cells) {
			if (cell == null || cell.getPoints().isEmpty()) continue;
			// Example with gap 1: cells 2, 3 and 5 form two groups, {2, 3} and {5}; with gap 2
			// they form one.
			if (current == null || cell.getPosition() - last > gap) {
				current = new ArrayList<>();
				groups.put(groups.size(), current);
			}
			current.add(cell);
			last = cell.getPosition();
		}
	}

	/** Releases the cell row; the groups stay. */
	public void finish() {
		// After this, addPoints and compute throw on the null array; getGroups and saveImage stay
		// usable.
		cells = null;
	}

	public Map<Integer, List<Cluster>> getGroups() {
		return groups;
	}

	/** Writes the map as a PNG image, one column per cell, the height of a column its share of the fullest cell. */
	public boolean saveImage(String path, int height) {
		BufferedImage image = new BufferedImage(size, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size, height);
		// Starting at 1 avoids division by zero when there are no groups.
		int max = 1;
		for (List<Cluster> group : groups.values()) {
			for (Cluster cell : group) max = Math.max(max, cell.getPoints().size());
		}
		Color[] colors = { Color.BLUE, Color.RED };
		int groupIndex = 0;
		for (List<Cluster> group : groups.values()) {
			// Groups alternate blue and red so that neighbouring groups can be told apart.
			g.setColor(colors[groupIndex++ % colors.length]);
			for (Cluster cell : group) {
				// Heights scale to the fullest cell: with height 100, max 40 and 10 points, h is
				// 25. Ceil keeps a one-point cell at least one pixel high.
				int h = (int) Math.ceil((double) cell.getPoints().size() * height / max);
				// The image is size pixels wide, so the cell index is the x coordinate; columns
				// grow up from the bottom row.
				g.drawLine(cell.getPosition(), height - 1, cell.getPosition(), height - h);
			}
		}
		g.dispose();
		try {
			// False when no PNG writer is found; an I/O failure is logged and also gives false.
			return ImageIO.write(image, "png", new File(path));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
