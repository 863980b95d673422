package unnamed;

/** The grid of a shape's texture image: the size of one cell (in image pixels). */
public class GridInfo {

	public final double cellSize;

	public GridInfo(double cellSize) {
		this.cellSize = cellSize;
	}
}
