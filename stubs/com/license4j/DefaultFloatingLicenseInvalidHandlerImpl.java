// Stand-in for the license4j licence library: what is shown when a leased floating licence turns invalid (a message,
// and whether the program then ends). The stand-in validator never leases or checks a licence, so it is never called.
package com.license4j;

public class DefaultFloatingLicenseInvalidHandlerImpl {
	private final String message;
	private final boolean exit;

	public DefaultFloatingLicenseInvalidHandlerImpl(String message, boolean exit) {
		this.message = message;
		this.exit = exit;
	}
}
