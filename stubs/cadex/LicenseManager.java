// Stand-in for the CAD Exchanger SDK's licence manager (cadex). A licence stand-in: it always refuses, so the SDK is never
// activated here and the callers take their "licence could not be activated" path.
package cadex;

public final class LicenseManager {
	private LicenseManager() {
	}

	/** Never activates: there is no SDK licence here. */
	public static boolean Activate(String key) {
		return false;
	}
}
