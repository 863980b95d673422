package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in MainWindow6's folder field loads the folder again (which enables processing when it is
 * valid). The class also keeps the size of the block a layer item stands for (0 until one is set).
 */
class PathKeyListener3 extends KeyAdapter {

	/**
	 * Shared by every instance; all three stay 0 until setSize runs.
	 */
	private static double sizeX;
	private static double sizeY;
	private static double sizeZ;

	private final MainWindow6 owner;

	PathKeyListener3(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.loadPath();
	}

	public static double getSizeX() {
		return sizeX;
	}

	public static double getSizeY() {
		return sizeY;
	}

	public static double getSizeZ() {
		return sizeZ;
	}

	/**
	 * No checks: zero or negative sizes are kept as given.
	 */
	public static void setSize(double x, double y, double z) {
		sizeX = x;
		sizeY = y;
		sizeZ = z;
	}
}
