// Stand-in for the license4j licence library: what is shown when the timed online check of a licence key fails (a message,
// and whether the program then ends). The stand-in validator never leases or checks a licence, so it is never called.
package com.license4j;

public class DefaultOnlineLicenseKeyCheckTimerHandlerImpl {
	private final String message;
	private final boolean exit;

	public DefaultOnlineLicenseKeyCheckTimerHandlerImpl(String message, boolean exit) {
		this.message = message;
		this.exit = exit;
	}
}
