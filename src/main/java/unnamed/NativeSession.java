package unnamed;

/**
 * The session of the native CAD libraries, opened once they are loaded: it activates the SDK's licence
 * (refused where no licence is at hand).
 */
public class NativeSession {

	private final boolean licensed;

	public NativeSession() {
		// Activation is tried once, here, and isLicensed reports that one result.
		this.licensed = ModelFileConverter.activateLicense();
	}

	public boolean isLicensed() {
		return licensed;
	}
}
