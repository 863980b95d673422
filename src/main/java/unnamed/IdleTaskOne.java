/*
 * Runnable whose run method does nothing when it is called.
 */
package unnamed;

class IdleTaskOne implements Runnable {
	
	@Override
	public void run() {
	}
}
