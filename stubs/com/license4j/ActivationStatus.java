// Stand-in for the license4j licence library: the outcome of a licence activation or deactivation.
package com.license4j;

public enum ActivationStatus {
	ACTIVATION_COMPLETED,
	ACTIVATION_NOT_REQUIRED,
	DEACTIVATION_COMPLETED,
	/** What the stand-in answers for every activation and deactivation. */
	ACTIVATION_REFUSED
}
