/*
 * Runnable task; calling its run method has no effect at all.
 */
package unnamed;

class IdleTaskThree implements Runnable {
	
	@Override
	public void run() {
	}
}
