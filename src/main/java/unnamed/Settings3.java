package unnamed;

import java.awt.Color;

/** The drawing settings of the screenshot editor: line width, font size, line and fill colours. */
public class Settings3 {

	public int strokeWidth = 3;
	public int fontSize = 16;
	public Color strokeColor = Color.RED;
	public Color fillColor = new Color(255, 255, 255, 0);
}
