package unnamed;

import java.awt.Color;

import app.cache.CacheMode;

/** How an axis frame is drawn: its four colours, offset, fill, visibility, label alignment and the label's look. */
public class LineStyle {

	private Color firstColor;
	private Color secondColor;
	private Color thirdColor;
	private Color fourthColor;
	public double offset;
	public boolean filled;
	/**
	 * Frames are drawn by default; labels are hidden until labelVisible is set.
	 */
	public boolean visible = true;
	public int alignment;
	public CacheMode fontStyle = CacheMode.STANDARD;
	public boolean labelVisible;
	public double labelSize;
	public double labelWeight;
	public int labelDepth;

	public void setFirstColor(Color color) {
		this.firstColor = color;
	}

	public void setSecondColor(Color color) {
		this.secondColor = color;
	}

	public void setThirdColor(Color color) {
		this.thirdColor = color;
	}

	public void setFourthColor(Color color) {
		this.fourthColor = color;
	}
}
