package unnamed;

/** Which images a scan or a view takes: scans, UHD images, or both. */
public enum ScanMode {
	/**
	 * Code that keeps ordinals depends on this order; adding a value between others shifts them.
	 */
	SCAN,
	UHD,
	SCANUHD,
	BOTH,
	SCAN_ONLY,
	UHD_ONLY
}
