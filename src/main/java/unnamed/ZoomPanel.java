package unnamed;

import java.awt.Graphics;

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
		return scene != null && scene.getCamera() != null ? scene.getCamera() : camera;
	}

	public void setCamera(Camera2 camera) {
		this.camera = camera;
		repaint();
	}

	@Override
	protected double pixelsPerSecond() {
		return Math.min(maxValue, super.pixelsPerSecond() * 10);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Camera2 c = getCamera();
		if (c != null && c.getName() != null)
			g.drawString(c.getName(), LEFT_MARGIN, getHeight() - BOTTOM_MARGIN);
	}
}
