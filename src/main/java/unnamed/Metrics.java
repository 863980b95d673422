/*
 * Plain holder for rotation, x/y bounds, size, label and unit.
 */
package unnamed;

class Metrics {
	public double rotation;
	public double maxX, minX;
	public double maxY, minY;
	public String label = "";
	public String unit = "";
	public double width;
	public double height;
	}
