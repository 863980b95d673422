// Stand-in for the Cryptlex LexActivator licence client. There is no licence server here: every
// activation and validation is refused, and no licence or meter data is ever handed out.
package com.cryptlex.lexactivator;

public final class LexActivator {
	/** Status of a refused request. */
	public static final int REFUSED = 1;

	private LexActivator() {
	}

	/** Activates the product with a licence key: always refused. */
	public static int activate(String productId, String licenseKey) {
		return REFUSED;
	}

	/** Whether the product holds a valid activation: never. */
	public static boolean isValid(String productId) {
		return false;
	}

	/** Deactivates the product: there is nothing to deactivate. */
	public static int deactivate(String productId) {
		return REFUSED;
	}

	/** Reads a usage meter of the licence: there is no licence. */
	public static LicenseMeterAttribute getMeterAttribute(String productId, String name) throws LexActivatorException {
		throw new LexActivatorException(REFUSED, "no licence: " + name);
	}

	/** Counts uses on a meter of the licence: there is no licence. */
	public static void incrementMeter(String productId, String name, int uses) throws LexActivatorException {
		throw new LexActivatorException(REFUSED, "no licence: " + name);
	}
}
