// Stand-in for the license4j licence library: the outcome of a licence validation.
package com.license4j;

public enum ValidationStatus {
	LICENSE_VALID,
	LICENSE_EXPIRED,
	LICENSE_MAINTENANCE_EXPIRED,
	/** What the stand-in validator answers for every licence. */
	LICENSE_INVALID
}
