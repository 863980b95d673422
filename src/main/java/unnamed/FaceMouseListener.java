/*
 * On a click, reads the canvas camera, keeps its center and eye distance, puts the eye on the
 * face's normal at that distance with the face's up vector, and schedules a view refresh.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector3;
import geometry.Vector32;

/** A view button: the view then looks at the same point from that side, at the same distance. */
class FaceMouseListener extends MouseAdapter {

	private final ToolPanel panel;
	private final ViewFace face;

	FaceMouseListener(ToolPanel panel, ViewFace face) {
		this.panel = panel;
		this.face = face;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Query canvas = panel.view == null ? null : panel.view.getCanvas();
		if (canvas == null || panel.view.isLocked())
			return;
		Vector3 eye = new Vector3();
		Vector32 center = new Vector32();
		canvas.getCamera(eye, center, null, null);
		// The distance is clamped to 1e-3, so a zero distance still moves the eye off the center.
		double distance = Math.max(1e-3, center.distance(new Point3d(eye)));
		Vector3d n = face.getNormal();
		n.scale(distance);
		Point3d newEye = new Point3d(center);
		newEye.add(n);
		canvas.setCamera(newEye, new Point3d(center), face.getUp());
		panel.view.scheduleRefresh();
	}
}
