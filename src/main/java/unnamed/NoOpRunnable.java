/*
 * Runnable whose run method is empty, for use wherever a task is required.
 */
package unnamed;

class NoOpRunnable implements Runnable {
    @Override
    public void run() {
    }
}
