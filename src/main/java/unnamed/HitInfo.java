package unnamed;

/**
 * What a view shows of the last pick in another view: the view cone drawn at the picked image, whether it is
 * shown (active) or kept (pinned), its opacity and its length.
 */
public class HitInfo {

	/**
	 * One shared instance; every caller of getInstance reads and writes the same state.
	 */
	private static final HitInfo INSTANCE = new HitInfo();

	private boolean active = true;
	private boolean pinned;
	private float opacity = 1.0f;
	/**
	 * A negative value means no length was set, so the default cone length applies.
	 */
	private double distance = -1;

	public static HitInfo getInstance() {
		return INSTANCE;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	/** Length of the view cone; -1 for the default. */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
