// Stand-in for the license4j licence library: validation, activation, deactivation and modification of a
// licence. There is no licence library or licence server here: every licence comes back refused.
package com.license4j;

import java.net.InetAddress;
import java.util.Date;

public final class LicenseValidator {
	private LicenseValidator() {
	}

	/** Validates a licence text or key: refused. */
	public static License validate(String license, String publicKey, String productId, String productEdition,
			String productVersion, Date currentDate, Date releaseDate) {
		return new License(license);
	}

	/** Validates a node-locked licence: refused. */
	public static License validate(String license, String publicKey, String internalString, String nameForValidation,
			String companyForValidation, int hardwareIdMethod) {
		return new License(license);
	}

	/** Validates a licence key and checks it online at an interval: refused. */
	public static License validate(String license, String publicKey, String productId, String productEdition,
			String productVersion, Date currentDate, Date releaseDate, int checkInterval,
			DefaultOnlineLicenseKeyCheckTimerHandlerImpl timerHandler) {
		return new License(license);
	}

	/** Leases a floating licence from a licence server: none is leased. */
	public static License validate(String publicKey, String productId, String productEdition, String productVersion,
			Date currentDate, Date releaseDate, InetAddress server, int port, Object leaseHandler,
			DefaultFloatingLicenseInvalidHandlerImpl invalidHandler,
			DefaultFloatingLicenseServerConnectionErrorHandlerImpl connectionErrorHandler) {
		return new License(null);
	}

	/** Activates a licence on the activation server: refused. */
	public static License autoActivate(License license) {
		return new License(license == null ? null : license.getLicenseString());
	}

	/** Activates a licence on the given activation server: refused. */
	public static License autoActivate(License license, String serverUrl) {
		return new License(license == null ? null : license.getLicenseString());
	}

	/** Deactivates a licence on the given server: refused. */
	public static License autoDeactivate(License license, String serverUrl) {
		return new License(license == null ? null : license.getLicenseString());
	}

	/** Changes a licence to the one of a new key on the given server: refused. */
	public static License modifyLicense(License license, String serverUrl, String newLicenseKey) {
		return new License(license == null ? null : license.getLicenseString());
	}
}
