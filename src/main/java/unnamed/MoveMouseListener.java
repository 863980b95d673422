/*
 * A Swing timer ticks every 50 ms, the first tick at once, from press until release or exit. Each
 * tick moves the eye and the centre by the same offset, so the camera slides without turning.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector3;
import geometry.Vector32;

/** A navigation button: while it is held the view's camera moves that way, a step each tick. */
class MoveMouseListener extends MouseAdapter {

	/** Length of a step. */
	static final double STEP = 0.25;

	private final ToolPanel panel;
	private final MoveDirection direction;
	private final Timer timer;

	MoveMouseListener(ToolPanel panel, MoveDirection direction) {
		this.panel = panel;
		this.direction = direction;
		this.timer = new Timer(50, e -> step());
		timer.setInitialDelay(0);
	}

	/** Moves the camera of the panel's view one step. */
	void step() {
		Query canvas = panel.view == null ? null : panel.view.getCanvas();
		// Locked views and views without a canvas ignore the ticks, but the timer keeps running.
		if (canvas == null || panel.view.isLocked())
			return;
		Vector3 eye = new Vector3();
		Vector32 center = new Vector32();
		Vector3 up = new Vector3();
		canvas.getCamera(eye, center, up, null);
		Vector3d forward = new Vector3d(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		forward.normalize();
		Vector3d right = new Vector3d();
		// With forward along -z and up +y, right comes out as +x and upDir as +y; upDir is square
		// to forward, so a step up never tilts toward the view.
		right.cross(forward, up);
		right.normalize();
		Vector3d upDir = new Vector3d();
		upDir.cross(right, forward);
		Vector3d d = direction.offset(forward, right, upDir, STEP);
		Point3d e = new Point3d(eye);
		e.add(d);
		Point3d c = new Point3d(center);
		c.add(d);
		canvas.setCamera(e, c, up);
		panel.view.scheduleRefresh();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		timer.start();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		timer.stop();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		timer.stop();
	}
}
