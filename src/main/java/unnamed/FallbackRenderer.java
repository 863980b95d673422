package unnamed;

import geometry.Point2;

/** The plain projection from a sample point, for views too wide for a frustum: every node taken, eye based. */
public class FallbackRenderer extends RenderSettings {

	private final Point2 samplePoint;

	public FallbackRenderer(Point2 samplePoint, Session2 session, double focalDistance) {
		// The projection is always perspective with an eye-based frustum. Only the session and the
		// focal distance vary.
		super(Projection.PERSPECTIVE, session, focalDistance, 0d, null, FrustumMode.EYE_BASED);
		this.samplePoint = samplePoint;
	}
}
