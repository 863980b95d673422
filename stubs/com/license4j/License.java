// Stand-in for the license4j licence library: a licence as the validator hands it back. There is no
// licence library here, so every licence is refused: never valid, never activated, never modified.
package com.license4j;

import java.util.Date;

public class License {
	private final String licenseString;

	License(String licenseString) {
		this.licenseString = licenseString;
	}

	/** The licence text or key that was given to the validator. */
	public String getLicenseString() {
		return licenseString;
	}

	public ValidationStatus getValidationStatus() {
		return ValidationStatus.LICENSE_INVALID;
	}

	public ActivationStatus getActivationStatus() {
		return ActivationStatus.ACTIVATION_REFUSED;
	}

	public ModificationStatus getModificationStatus() {
		return ModificationStatus.MODIFICATION_REFUSED;
	}

	public boolean isActivationRequired() {
		return true;
	}

	public boolean isActivationCompleted() {
		return false;
	}

	/** Days left to activate: none. */
	public int getLicenseActivationDaysRemaining(Date date) {
		return 0;
	}

	/** The signed contents of the licence: none can be read from a refused licence. */
	public LicenseText getLicenseText() {
		return null;
	}
}
