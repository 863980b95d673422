package unnamed;

import java.awt.GraphicsEnvironment;

/**
 * The switchable features and modes of the application. Licensed features are off until a valid
 * licence turns them on; modes (safe mode, debug mode, ...) are turned on by startup options.
 */
public enum DeviceType {
	EVAL(true),
	SMART_ONLY(true),
	MSCREATOR(true),
	MSCREATOR_SCAN(true),
	ProtectedProjectReading(true),
	MY4D_EXTENDED(true),
	PLATINE_DETECTION(true),
	COLLISION(true),
	DEMOL_VIEW(true),
	DEMOL_EDIT(true),
	CloudSegmentation(true),
	ObjectConstruction(true),
	AutoDetection(true),
	VolumeObjectCreation(true),
	RFTAG(true),
	Sharing2All(true),
	ExportFormat_STEP(true),
	SafeMode(false),
	POCFeatures(false),
	DebugMode(false),
	TOUCH_SCREEN(false),
	view3D(false);

	/** True for the features a licence grants. */
	private final boolean licensed;
	/**
	 * Volatile so a switch made on one thread is seen by the others without locking.
	 */
	private volatile boolean enabled;

	DeviceType(boolean licensed) {
		this.licensed = licensed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether this machine can run the feature at all. */
	public boolean isSupported() {
		// Only view3D depends on the machine: it is unsupported without a display.
		return this != view3D || !GraphicsEnvironment.isHeadless();
	}

	public boolean isAvailable() {
		// A feature can be enabled and still not available, e.g. view3D on a headless machine.
		return isSupported() && enabled;
	}

	public boolean isActive() {
		return isAvailable();
	}

	/** Listed first: the features that are on. */
	public boolean isListed() {
		return enabled;
	}

	/** Exported into the feature table: the licensed features. */
	public boolean isExported() {
		return licensed;
	}

	public boolean d() {
		return isEnabled();
	}

	public String getName() {
		return name();
	}

	public String label() {
		// "DEMOL_VIEW" becomes "DEMOL VIEW".
		return name().replace('_', ' ');
	}

	public String getDescription() {
		return label();
	}

	public static boolean isEnabled(DeviceType type) {
		// Null counts as disabled.
		return type != null && type.isEnabled();
	}

	/**
	 * Checks availability, unlike anyEnabled(); no types gives false.
	 */
	public static boolean anyOf(DeviceType... types) {
		for (DeviceType type : types)
			if (type.isAvailable())
				return true;
		return false;
	}

	public static boolean anyEnabled(DeviceType... types) {
		for (DeviceType type : types)
			if (type.isEnabled())
				return true;
		return false;
	}

	static {
		/* The 3D view is a capability of the display, not a licensed feature. */
		view3D.enabled = true;
	}
}
