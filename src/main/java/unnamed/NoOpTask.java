/*
 * Runnable with an empty run method, so running it has no effect.
 */
package unnamed;

class NoOpTask implements Runnable {
    @Override
    public void run() {
    }
}
