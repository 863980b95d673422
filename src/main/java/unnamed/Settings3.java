package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The drawing settings of the screenshot editor: line width, font size, line and fill colours. The static
 * part is the view configuration of the tree-table browser (MainWindow7): its columns, whether rows show
 * differences, row count, column sections and tree settings, the column list given as text, and whether it
 * shows the map preview. A setting not given has its default.
 */
public class Settings3 {

	/**
	 * The static fields are shared by every instance; the drawing fields below belong to each
	 * instance.
	 */
	public static boolean enabled;
	/**
	 * Starts as an empty array rather than null.
	 */
	private static String[] columns = new String[0];
	private static boolean active;
	private static int count;
	private static final ArrayList<PropertyMap> entries = new ArrayList<>();
	private static final PropertyMap section = new PropertyMap();
	private static String filePath;

	public static String[] getStringArray() {
		return columns;
	}


	public static boolean isActive() {
		return active;
	}


	public static int getCount() {
		return count;
	}


	public static ArrayList<PropertyMap> getEntries() {
		return entries;
	}

	public static PropertyMap getSection() {
		return section;
	}

	/** The columns as text, split into the filter options; none unless set. */
	public static String getFilePath() {
		return filePath;
	}


	public int strokeWidth = 3;
	public int fontSize = 16;
	public Color strokeColor = Color.RED;
	/**
	 * Alpha 0 makes the fill fully transparent white, so by default shapes are drawn as outlines
	 * only.
	 */
	public Color fillColor = new Color(255, 255, 255, 0);
}
