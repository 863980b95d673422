package unnamed;

/** How a compilation's locator names the folder of its layers: legacy, the folder itself; V1, relative to the compilation file. */
public enum LocatorVersion {
	LOCATOR_LEGACY,
	LOCATOR_V1
}
