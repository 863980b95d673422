// Stand-in for the license4j licence library: what is shown when the floating licence server cannot be reached (a message,
// and whether the program then ends). The stand-in validator never leases or checks a licence, so it is never called.
package com.license4j;

public class DefaultFloatingLicenseServerConnectionErrorHandlerImpl {
	private final String message;
	private final boolean exit;

	public DefaultFloatingLicenseServerConnectionErrorHandlerImpl(String message, boolean exit) {
		this.message = message;
		this.exit = exit;
	}
}
