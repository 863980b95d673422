// Stand-in for the Cryptlex LexFloatClient licence client. There is no floating licence server here:
// no floating licence is ever leased and no meter data is handed out.
package com.cryptlex.lexfloatclient;

public final class LexFloatClient {
	private LexFloatClient() {
	}

	/** Whether this host holds a leased floating licence: never. */
	public static boolean hasLicense(String productId) {
		return false;
	}

	/** Reads a usage meter of the leased licence: there is none. */
	public static HostLicenseMeterAttribute getHostMeterAttribute(String productId, String name) throws LexFloatClientException {
		throw new LexFloatClientException("no floating licence: " + name);
	}
}
