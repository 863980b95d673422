package unnamed;

import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JScrollPane;

/**
 * The detail (zoom) view of the hub's timeline: the same rows, ten times closer around the current time,
 * with the camera sequence the project follows.
 */
public class ZoomPanel extends TimelinePanel {
	private static final long serialVersionUID = 1L;

	private Camera2 camera;

	public ZoomPanel(MainWindow3 frame, Camera2 camera) {
		super(frame);
		this.camera = camera;
	}

	public Camera2 getCamera() {
		// The scene's camera wins; the one set here is used only when there is no scene or the
		// scene has none.
		return scene != null && scene.getCamera() != null ? scene.getCamera() : camera;
	}

	public void setCamera(Camera2 camera) {
		this.camera = camera;
		repaint();
	}

	@Override
	protected double pixelsPerSecond() {
		// A zoom set by scrollTo wins; until then ten times the overview's scale, capped at
		// maxValue.
		if (viewport.zoom > 0)
			return viewport.zoom;
		return Math.min(maxValue, super.pixelsPerSecond() * 10);
	}

	// the shown part, as the node actions move it

	private final Viewport viewport = new Viewport(0, 0);
	private final Selection2 selection = new Selection2();

	/** The time shown at the middle of the view. */
	public Calendar getCalendar() {
		return getDisplayTime();
	}

	/** The zoom (pixels per second; 0 until set) and the width of the view. */
	public Viewport getViewport() {
		// The width is read at each call, so it follows resizes.
		viewport.span = getWidth();
		return viewport;
	}

	public Object getSelection() {
		return selection;
	}

	/** Shows the time at the given zoom, moved by offset pixels. */
	public void scrollTo(Calendar time, double zoom, int offset) {
		viewport.zoom = zoom;
		// Pixels to milliseconds: offset 50 at zoom 10 goes back 5000 ms; zoom must not be 0.
		getDisplayTime().setTimeInMillis(time.getTimeInMillis() - Math.round(offset * 1000.0 / zoom));
		repaint();
	}

	public void setScrollPane(JScrollPane scrollPane) {
		attachScrollPane(scrollPane);
	}

	public int getContentHeight() {
		return computeHeight();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Camera2 c = getCamera();
		// Drawn after the timeline, so the camera name sits on top of it in the bottom-left
		// margin.
		if (c != null && c.getName() != null)
			g.drawString(c.getName(), LEFT_MARGIN, getHeight() - BOTTOM_MARGIN);
	}
}
