package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/** A flat slider look, as SliderPanel draws its own: a framed track filled up to the thumb, and a plain thumb. */
class CustomSliderUI extends BasicSliderUI {

	private static final Color FILL = new Color(145, 168, 172, 125);

	CustomSliderUI(JSlider slider) {
		super(slider);
	}

	@Override
	public void paintTrack(Graphics g) {
		Rectangle track = trackRect;
		// The track is a 6-pixel band centred vertically in trackRect; e.g. height 20 puts its top
		// at y + 7.
		int top = track.y + track.height / 2 - 3;
		g.setColor(Color.white);
		g.fillRect(track.x, top, track.width, 6);
		g.setColor(FILL);
		// Filled from the track's left edge to the thumb's centre, so the fill follows the value.
		g.fillRect(track.x, top, thumbRect.x + thumbRect.width / 2 - track.x, 6);
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(track.x, top, track.width, 6);
	}

	@Override
	public void paintThumb(Graphics g) {
		g.setColor(slider.isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
		// The thumb is a 5-pixel bar centred on thumbRect, 2 pixels in from top and bottom; grey
		// while the slider is disabled.
		g.fillRect(thumbRect.x + thumbRect.width / 2 - 2, thumbRect.y + 2, 5, thumbRect.height - 4);
	}
}
