/*
 * Runnable with an empty run method, so running it does nothing.
 */
package unnamed;

class IdleTaskTwo implements Runnable {
	
	@Override
	public void run() {
	}
}
