// Stand-in for the license4j licence library: the outcome of a licence modification.
package com.license4j;

public enum ModificationStatus {
	MODIFICATION_COMPLETED,
	MODIFICATION_COMPLETED_PREVIOUSLY,
	/** What the stand-in answers for every modification. */
	MODIFICATION_REFUSED
}
