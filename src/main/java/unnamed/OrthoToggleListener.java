/*
 * Each click switches the canvas between orthographic and perspective projection, sets the
 * matching Java 3D view policy, updates the panel and schedules a refresh.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.View;

/** The projection button: switches the view between perspective and orthographic. */
class OrthoToggleListener extends MouseAdapter {

	private final ToolPanel panel;

	OrthoToggleListener(ToolPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Query canvas = panel.view == null ? null : panel.view.getCanvas();
		// With no view or canvas yet, the click does nothing.
		if (canvas == null)
			return;
		// Anything but orthographic becomes orthographic.
		Projection next = canvas.getProjection() == Projection.ORTHOGRAPHIC ? Projection.PERSPECTIVE
				: Projection.ORTHOGRAPHIC;
		canvas.setProjection(next);
		View view = canvas.getView();
		if (view != null)
			view.setProjectionPolicy(next == Projection.ORTHOGRAPHIC ? View.PARALLEL_PROJECTION
					: View.PERSPECTIVE_PROJECTION);
		panel.setProjection(next);
		panel.view.scheduleRefresh();
	}
}
