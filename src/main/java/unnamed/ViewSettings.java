package unnamed;

/**
 * The view settings of a page (lengths in metres): the view choice of the preferences (first, second or
 * third), unit, heights, zoom, distances, spacing, thickness, the preset and the option flags. Pages use
 * the default settings until they are given their own.
 */
public class ViewSettings {

	/**
	 * One shared object: every page without its own settings reads it, and a setter called on it
	 * changes it for all of them.
	 */
	private static final ViewSettings DEFAULT = new ViewSettings();

	/**
	 * The three choice flags are set one at a time, and nothing here keeps them exclusive; only
	 * the first starts on.
	 */
	private boolean firstSelected = true;
	private boolean secondSelected;
	private boolean thirdSelected;
	private int unitIndex;
	private float height = 1.7F;
	private float zoom = 3.0F;
	private float maxDistance = 10.0F;
	private float distance = 0.5F;
	private float eyeHeightFactor = 1.0F;
	private float eyeHeight = 1.6F;
	private float thickness = 0.01F;
	private float spacing = 2.0F;
	/**
	 * Null until a preset is set.
	 */
	private String preset;
	/**
	 * Starts at 0, so neither check box is set.
	 */
	private int options;

	public static ViewSettings getDefault() {
		return DEFAULT;
	}

	public boolean isFirstSelected() {
		return firstSelected;
	}

	public void setFirstSelected(boolean firstSelected) {
		this.firstSelected = firstSelected;
	}

	public boolean isSecondSelected() {
		return secondSelected;
	}

	public void setSecondSelected(boolean secondSelected) {
		this.secondSelected = secondSelected;
	}

	public void setThirdSelected(boolean thirdSelected) {
		this.thirdSelected = thirdSelected;
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex(int unitIndex) {
		this.unitIndex = unitIndex;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(float maxDistance) {
		this.maxDistance = maxDistance;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setEyeHeightFactor(float eyeHeightFactor) {
		this.eyeHeightFactor = eyeHeightFactor;
	}

	/** The eye height as the view uses it (the height times its factor). */
	public float getEyeHeight() {
		// Height and factor are kept apart and multiplied on each read; for example 1.6 with
		// factor 0.5 gives 0.8.
		return eyeHeight * eyeHeightFactor;
	}

	public void setEyeHeight(float eyeHeight) {
		this.eyeHeight = eyeHeight;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public String getPreset() {
		return preset;
	}

	public void setPreset(String preset) {
		this.preset = preset;
	}

	/** The option flags: 1 and 2 are the two check boxes of the preferences. */
	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}
}
